package com.branonex.libries.topic.model;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 一个照片滤镜：名称、GPUImage 滤镜、是否选中、图标与 id。
 */
public class PhotoFilter {
    private String name;
    private GPUImageFilter filter;
    private boolean select;
    private int icon;
    private long id;

    public PhotoFilter(String name, GPUImageFilter filter, boolean select, int icon, long id) {
        this.name = name;
        this.filter = filter;
        this.select = select;
        this.icon = icon;
        this.id = id;
    }

    /** id 缺省（mask 第 5 位）时为 0 */
    public PhotoFilter(String name, GPUImageFilter filter, boolean select, int icon, long id, int mask, DefaultConstructorMarker marker) {
        this(name, filter, select, icon, (mask & 16) != 0 ? 0L : id);
    }

    public String getName() {
        return name;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }
}
