// Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
// (android-gpuimage): saturation 0 is grey, 1 the picture as it is, above 1 stronger colours, as a
// colour matrix.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private final float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }
}
