/*
 * Acts as the lazy initializer for the activity's animator. The shared INSTANCE is passed to
 * LazyKt.lazy, and each invoke creates a fresh ImageCloseAnimator, so each activity's Lazy builds
 * one.
 */
package com.dratetia.libraries.clinfo.ui.detail;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview.ImageCloseAnimator;

final class TouchCloseHelperFactory extends Lambda implements Function0 {
    public static final TouchCloseHelperFactory INSTANCE;

    @Override
    public java.lang.Object invoke() {
        return this.createTouchCloseHelper();
    }

    public final ImageCloseAnimator createTouchCloseHelper() {
        return new ImageCloseAnimator();
    }

    static {
        INSTANCE = new TouchCloseHelperFactory();
    }

    TouchCloseHelperFactory() {
        super(0);
    }

}
