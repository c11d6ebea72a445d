package cn.branonex.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The "Hudson" photo look: brighter and cool, blue raised and red lowered.
 */
public class HudsonFilter extends GPUImageColorMatrixFilter {
    public HudsonFilter(Context context) {
        super(1.0f, new float[]{
                0.9f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.05f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.2f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
