/*
 * Caches four views of a subscription header row: the title, the manage label, a LinearLayout
 * container and the subscribe label. All four are found once in the constructor, and the getters
 * only hand them out. The holder itself neither sets text nor adds children, so each bind has to
 * refresh every view it uses.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class SubscribeViewHolder extends RecyclerView.ViewHolder {

    private final TextView subscribeTitle;

    private final TextView manage;

    private final LinearLayout subscribeLayout;

    private final TextView subscribe;

    public SubscribeViewHolder(View itemView) {
        super(itemView);
        // Every lookup below must succeed, and each view must have the type it is cast to, or the
        // holder cannot be built.
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        View findViewById = itemView.findViewById(R.id.subscribeTitle);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.subscribeTitle)");
        this.subscribeTitle = (TextView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.manage);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.manage)");
        this.manage = (TextView) findViewById2;

        // The id is subscribeLL while the field is named subscribeLayout; the view has to be a
        // LinearLayout, and this holder adds no children to it.
        View findViewById3 = itemView.findViewById(R.id.subscribeLL);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.subscribeLL)");
        this.subscribeLayout = (LinearLayout) findViewById3;

        View findViewById4 = itemView.findViewById(R.id.subscribe);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.id.subscribe)");
        this.subscribe = (TextView) findViewById4;
    }

    public final TextView getSubscribeTitle() {
        return subscribeTitle;
    }

    public final TextView getManage() {
        return manage;
    }

    public final LinearLayout getSubscribeLayout() {
        return subscribeLayout;
    }

    public final TextView getSubscribe() {
        return subscribe;
    }
}
