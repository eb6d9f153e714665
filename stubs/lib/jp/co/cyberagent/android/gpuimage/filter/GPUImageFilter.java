// Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter (android-gpuimage). The real
// filter is an OpenGL ES shader; here a filter is a colour matrix that GPUImage applies on the CPU.
// This plain filter is the identity: the picture stays as it is.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageFilter {

    public ColorMatrix getColorMatrix() {
        return new ColorMatrix();
    }
}
