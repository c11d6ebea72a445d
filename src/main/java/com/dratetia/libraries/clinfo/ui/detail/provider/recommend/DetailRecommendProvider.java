/*
 * Binds a row that holds a nested horizontal list of recommended items. Each Holder owns one
 * DetailRecommendAdapter and RecyclerView, wired together once at construction. bindHolder copies
 * the model's list into a fresh MultiTypeList and hands it to that adapter through replaceItems.
 * Both callbacks cast without checking, so this provider must only receive its own Holder and
 * DetailRecommendModel.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.info.DetailRecommendModel;
import com.dratetia.libraries.clinfo.ui.detail.adapter.recommend.DetailRecommendAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;

public final class DetailRecommendProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        bindHolder((Holder) viewHolder, (DetailRecommendModel) obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return (RecyclerView.ViewHolder) createHolder(layoutInflater, viewGroup);
    }

    protected Holder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ci_detail_recommend, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "view");
        return new Holder(inflate);
    }

    /**
     * A new list is built on every bind, so replaceItems never receives the model's own list
     * object. The call is never skipped: when getList() is null, it receives an empty list.
     */
    protected void bindHolder(Holder holder, DetailRecommendModel detailRecommendModel) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(detailRecommendModel, "model");
        MultiTypeList multiTypeList = new MultiTypeList();
        if (detailRecommendModel.getList() != null) {
            multiTypeList.addAll(detailRecommendModel.getList());
        }
        holder.getAdapter().replaceItems(multiTypeList);
    }

    /**
     * The adapter lives as long as the holder, so one adapter serves every model bound to this row
     * over time.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        private final DetailRecommendAdapter adapter;
        private final RecyclerView recyclerView;

        public Holder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            View recyclerContent = view.findViewById(R.id.recyclerContent);
            Intrinsics.checkExpressionValueIsNotNull((Object) recyclerContent, "itemView.findViewById(R.id.recyclerContent)");
            this.recyclerView = (RecyclerView) recyclerContent;
            this.adapter = new DetailRecommendAdapter();
            // Orientation 0 is LinearLayoutManager's horizontal value, and reverseLayout false
            // keeps the first item at the start edge.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), 0, false));
            this.recyclerView.setAdapter(this.adapter);
        }

        public final DetailRecommendAdapter getAdapter() {
            return this.adapter;
        }
    }
}
