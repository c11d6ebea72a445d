/*
 * Opens the category screen when a category tile is tapped: the context and category captured at
 * construction are reused on every click, passing the category's name and id to
 * InfoActivity.start.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.libraries.clinfo.model.info.SecondCategoryModel;
import com.dratetia.libraries.clinfo.ui.info.InfoActivity;

final class CategoryClickListener implements View.OnClickListener {
    final SecondCategoryModel  category;
    final Context    contextc;

    CategoryClickListener(Context contextc, SecondCategoryModel category) {
        this.contextc = contextc;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        InfoActivity.start(this.contextc, this.category.getName(), this.category.getId());
    }
}
