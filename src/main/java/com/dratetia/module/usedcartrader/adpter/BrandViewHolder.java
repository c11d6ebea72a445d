package com.dratetia.module.usedcartrader.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import O00000Oo.O0000O0o.O00000Oo.O0000o;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.views.ItemViewHolder;

public final class BrandViewHolder extends ItemViewHolder {
    private final ImageView logoView;
    private final TextView nameView;

    public final ImageView getLogoView() {
        return this.logoView;
    }

    public final TextView getNameView() {
        return this.nameView;
    }

    /**
     * Both child views are looked up once here and cached for later binds. The check calls on each
     * lookup result come before the casts.
     */
    public BrandViewHolder(View itemView) {
        super(itemView);


        O0000o.O00000Oo(itemView, "itemView");
        View view = itemView.findViewById(R.id.brand_img);
        O0000o.O000000o(view, "itemView.findViewById(R.id.brand_img)");
        this.logoView = (ImageView)view;
        view = itemView.findViewById(R.id.brand_name);
        O0000o.O000000o(view, "itemView.findViewById(R.id.brand_name)");
        this.nameView = (TextView)view;
    }
}
