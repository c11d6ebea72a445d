package cn.branonex.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The "Sierra" photo look: faded and warm, colours mixed a little toward each other.
 */
public class SierraFilter extends GPUImageColorMatrixFilter {
    public SierraFilter(Context context) {
        super(1.0f, new float[]{
                0.9f, 0.1f, 0.05f, 0.0f,
                0.05f, 0.85f, 0.05f, 0.0f,
                0.05f, 0.05f, 0.75f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
