/*
 * Renders a single title row in a multi-type list. onCreateViewHolder inflates
 * ci_item_detail_recommend_title into a Holder that looks up its TextView once. onBindViewHolder
 * casts the item to CIDetailTitleModel and copies its title into that view. Any other item type,
 * or a holder made by another provider, makes the casts throw ClassCastException.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailTitleModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class CIDetailRecommendTitleProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindHolder((Holder) holder, (CIDetailTitleModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(LayoutInflater inflater,
                                  ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // The view is inflated with an inflater taken from the parent's context, and the passed
        // one is only null-checked. attachToRoot false gives the view the parent's layout params
        // but leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ci_item_detail_recommend_title, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new Holder(view);
    }

    protected void bindHolder(Holder holder, CIDetailTitleModel model) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(model, "model");
        holder.getTitleView().setText(model.getTitle());
    }

    public static final class Holder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        public final TextView getTitleView() {
            return titleView;
        }

        public Holder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            // The view is resolved once per holder, so a rebind only sets text. The check fails
            // fast in the constructor if the layout has no tvTitle.
            View tvTitleView = itemView.findViewById(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(tvTitleView, "itemView.findViewById(R.id.tvTitle)");
            titleView = (TextView) tvTitleView;
        }
    }
}
