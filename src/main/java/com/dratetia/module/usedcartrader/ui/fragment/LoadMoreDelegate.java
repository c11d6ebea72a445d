/*
 * Adapts a Kotlin no-argument function to LoadMoreView.OnMoreListener: each getMore call invokes
 * the function once and discards its result.
 */
package com.dratetia.module.usedcartrader.ui.fragment;

import com.dratetia.libraries.clui.multitype.list.LoadMoreView;

import kotlin.jvm.functions.Function0;

final class LoadMoreDelegate implements LoadMoreView.OnMoreListener {
    private final Function0 delegate;

    LoadMoreDelegate(Function0 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void getMore() {
        this.delegate.invoke();
    }
}
