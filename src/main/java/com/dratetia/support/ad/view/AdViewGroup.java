package com.dratetia.support.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 承载广告的容器控件
 */
public abstract class AdViewGroup extends FrameLayout implements AdViewController {

    public AdViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
