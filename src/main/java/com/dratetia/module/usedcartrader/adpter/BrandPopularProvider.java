/*
 * Renders popular-brand cells. createViewHolder inflates the item layout and wraps it in a
 * BrandViewHolder, and bindItem fills that holder from one BrandInfo. Each bind sets the brand
 * name, loads the logo only when there is one, and attaches a click handler for that brand.
 */
package com.dratetia.module.usedcartrader.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.BrandInfo;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.views.BaseItemAdapter;

public final class BrandPopularProvider extends BaseItemAdapter<BrandInfo, BrandViewHolder> {
    @Override
    public BrandViewHolder createViewHolder(LayoutInflater inflater) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.cluct_popular_brands_item, null);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…opular_brands_item, null)");
        return new BrandViewHolder(view);
    }

    @Override
    public void bindItem(BrandViewHolder holder, BrandInfo c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        String logo = c.getLogo();
        // A null logo skips the image call entirely, so the image view is not touched for that
        // brand.
        if (logo != null) {
            // mask 6: the last two parameters keep their default values
            ViewExtKt.show(holder.getLogoView(), logo, true, 0);
        }

        holder.getNameView().setText(c.getName());
        // A new listener is created on every bind and replaces any earlier one on the view, so a
        // tap always acts on the brand bound most recently.
        holder.getItemView().setOnClickListener((View.OnClickListener)(new BrandClickListener(c)));
    }

    public BrandPopularProvider(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
