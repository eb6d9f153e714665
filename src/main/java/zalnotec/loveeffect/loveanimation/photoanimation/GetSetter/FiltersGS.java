/*
 * Pairs a bitmap with a GPUImage filter, starting with no image and a plain GPUImageFilter.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.GetSetter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FiltersGS {
    public Bitmap image=null;
    public GPUImageFilter filter =new GPUImageFilter();

    public FiltersGS() {
    }
}
