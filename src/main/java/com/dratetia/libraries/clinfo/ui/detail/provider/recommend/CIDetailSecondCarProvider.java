/*
 * Shows a nested, sideways-scrolling list of used cars inside one row of the outer list. Each
 * Holder owns the RecyclerView from ci_item_detail_send_car, with its own ClDetailSecondCarAdapter
 * and horizontal LinearLayoutManager set up once in the constructor. bindHolder builds a fresh
 * MultiTypeList from the model's cars followed by its more entry. It hands that list to the
 * adapter through replaceItems.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondCarModel;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondCarItemModel;
import com.dratetia.libraries.clinfo.ui.detail.adapter.recommend.ClDetailSecondCarAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.Collection;
import java.util.List;

public final class CIDetailSecondCarProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindHolder((Holder) holder, (CIDetailSecondCarModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(LayoutInflater inflater,
                                  ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ci_item_detail_send_car, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new Holder(view);
    }

    protected void bindHolder(Holder holder, CIDetailSecondCarModel model) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(model, "model");
        // A new list is built on every bind rather than changing the adapter's current items in
        // place.
        MultiTypeList items = new MultiTypeList();
        List<CIDetailSecondCarItemModel> list = model.getList();
        // When getList is null the adapter is not touched, so the nested list keeps whatever items
        // it held from an earlier bind. With three cars, the adapter receives four entries and the
        // more entry sits at index 3.
        if (list != null) {
            items.addAll((Collection) list);
            // The "more" entry comes after the cars
            items.add(model.getMore());
            holder.getAdapter().replaceItems(items);
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {

        private final RecyclerView recyclerView;
        /**
         * The adapter is created once per holder, so a recycled holder reuses the same adapter and
         * nested RecyclerView across binds.
         */
        private final ClDetailSecondCarAdapter adapter;

        public final ClDetailSecondCarAdapter getAdapter() {
            return adapter;
        }

        public Holder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View recyclerContent = itemView.findViewById(R.id.recyclerContent);
            Intrinsics.checkExpressionValueIsNotNull(recyclerContent, "itemView.findViewById(R.id.recyclerContent)");
            recyclerView = (RecyclerView) recyclerContent;
            adapter = new ClDetailSecondCarAdapter();
            // Orientation 0 is LinearLayoutManager.HORIZONTAL and false means not reversed, so the
            // cars scroll sideways in list order.
            recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(itemView.getContext(), 0, false));
            recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        }
    }
}
