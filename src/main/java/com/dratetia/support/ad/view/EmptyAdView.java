/*
 * An AdViewGroup whose controller hooks are empty: updateVisibility and onDetached do nothing, and
 * getCurrentAd always returns null. It therefore never changes its own visibility, pauses nothing
 * and never reports an ad.
 */
package com.dratetia.support.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.ad.data.AdData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyAdView extends AdViewGroup {

    public EmptyAdView(@NotNull Context context) {
        this(context, null);
    }

    public EmptyAdView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyAdView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateVisibility() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public AdData getCurrentAd() {
        return null;
    }
}
