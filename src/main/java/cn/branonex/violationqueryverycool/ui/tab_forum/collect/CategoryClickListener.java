/*
 * Opens the info screen for one second-level category when its image is tapped, using the context
 * of the row that holds the image and the category's name and id.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.dratetia.libraries.clinfo.model.info.SecondCategoryModel;
import com.dratetia.libraries.clinfo.ui.info.InfoActivity;

final class CategoryClickListener implements View.OnClickListener {

    final InformationSecondCategoryProvider.SecondCategoryViewHolder holder;

    final SecondCategoryModel category;

    @Override
    public final void onClick(View it) {
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue((Object) view, "holder.itemView");
        // The context comes from the row's itemView and not from the tapped view.
        InfoActivity.start(view.getContext(), category.getName(), category.getId());
    }

    CategoryClickListener(InformationSecondCategoryProvider.SecondCategoryViewHolder holder, SecondCategoryModel category) {
        this.holder = holder;
        this.category = category;
    }
}
