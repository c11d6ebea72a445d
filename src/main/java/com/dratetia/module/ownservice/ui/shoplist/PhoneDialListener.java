/*
 * Opens the phone dialer, prefilled with the shop's number, when the contact view is tapped.
 */
package com.dratetia.module.ownservice.ui.shoplist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.dratetia.module.ownservice.model.CLOSShopModel;

final class PhoneDialListener implements View.OnClickListener {

    final CLOSShopModel model;

    PhoneDialListener(CLOSShopModel model) {
        this.model = model;
    }

    @Override
    public final void onClick(@NonNull View it) {
        // ACTION_DIAL only fills in the number. The user still has to place the call.
        Intent intent = new Intent("android.intent.action.DIAL");
        // The number follows "tel:" directly and is used as given.
        intent.setData(Uri.parse("tel:" + model.getPhone()));
        // NEW_TASK allows the start even when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.getContext().startActivity(intent);
    }
}
