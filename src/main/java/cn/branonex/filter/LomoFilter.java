package cn.branonex.filter;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The "Lomo" photo look: strong contrast with darkened corners.
 */
public class LomoFilter extends GPUImageFilterGroup {
    public LomoFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(new GPUImageContrastFilter(1.5f), new GPUImageVignetteFilter()));
    }
}
