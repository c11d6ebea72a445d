/*
 * Defines the base RecyclerView holder for banner pages; the constructor calls initView right
 * after super, so subclasses look up their child views before bind supplies data.
 */
package com.dratetia.module.usedcartrader.views.banner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 创建布局ViewHolder
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {
    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化view
     */
    protected abstract void initView(View itemView);

    /**
     * 更新UI
     */
    public abstract void bind(T data);
}
