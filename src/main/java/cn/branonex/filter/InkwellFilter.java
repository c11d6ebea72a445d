package cn.branonex.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/**
 * The "Inkwell" photo look: black and white.
 */
public class InkwellFilter extends GPUImageGrayscaleFilter {
    public InkwellFilter(Context context) {
        super();
    }
}
