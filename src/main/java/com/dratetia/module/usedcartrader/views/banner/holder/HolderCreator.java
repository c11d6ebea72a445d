/*
 * Pairs a holder factory with the layout resource that each banner page inflates.
 */
package com.dratetia.module.usedcartrader.views.banner.holder;

import android.view.View;

public interface HolderCreator<T> {

    /**
     * 创建Holder
     */
    Holder<T> createHolder(View itemView);

    /**返回显示的布局*/
    int getLayoutId();
}
