/*
 * Opens the shop detail page for the model it was created with when the detail view is tapped.
 */
package com.dratetia.module.ownservice.ui.shoplist;

import android.view.View;

import androidx.annotation.NonNull;

import com.dratetia.module.ownservice.model.CLOSShopModel;
import com.dratetia.module.ownservice.ui.shopdetail.CLOSShopDetailActivity;

final class ShopDetailClickListener implements View.OnClickListener {

    @NonNull
    final CLOSShopModel model;

    ShopDetailClickListener(@NonNull CLOSShopModel model) {
        this.model = model;
    }

    @Override
    public final void onClick(@NonNull View it) {
        // Models without a shop id do nothing on tap. The name goes along with the id, and the
        // last two arguments are fixed to null and false.
        if (model.getShopId() != null) {
            CLOSShopDetailActivity.Companion.launch(
                    it.getContext(),
                    model.getShopId(),
                    model.getShopName(),
                    null,
                    false);
        }
    }
}
