/*
 * Renders a home-feed row made of a title, an optional close button and a nested horizontal
 * RecyclerView of forum cards. The outer multitype adapter creates the holder through
 * onCreateViewHolder and binds a MainChelunhuiModel through onBindViewHolder. bindData then hands
 * the model's forum list to a private nested adapter, whose cards are drawn by
 * MainChelunhuiRowProvider. The close button removes this row from the outer list when that list
 * is an AnyAdapter, and the optional source labels the close event.
 */
package com.dratetia.libraries.clcommunity.ui.main.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.flag.MainChelunhuiModel;
import com.dratetia.libraries.clcommunity.model.flag.ForumsItem;
import com.dratetia.libraries.clcommunity.ui.adapter.AnyAdapter;
import com.dratetia.libraries.clcommunity.ui.main.util.HForumItemDecoration;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐论坛的横向列表
 */
public final class MainChelunhuiProvider extends ItemProvider {
    /**
     * Set once at construction; only the close-button event reads it.
     */
    private final String source;

    public MainChelunhuiProvider() {
        // The no-argument form leaves source null, so close events use the default label.
        this(null);
    }

    public MainChelunhuiProvider(String source) {
        super();
        this.source = source;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume the outer adapter uses this provider only for MainChelunhuiModel items;
        // any other item type throws ClassCastException.
        bindData((ViewHolder) holder, (MainChelunhuiModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // 后两个参数供默认参数版本使用
        return new ViewHolder(CommunityExtKt.inflateViewWithDefaults(parent, R.layout.clcom_row_main_chelunhui, false, 2, null));
    }

    protected void bindData(@NonNull ViewHolder holder, @NonNull final MainChelunhuiModel c) {
        // A recycled holder keeps its nested adapter, layout manager and decoration, so they are
        // created only on the first bind. Adding the decoration on every bind would stack another
        // decoration instance each time. After that the model's forums replace the card list on
        // every bind, and a null list keeps the previous cards.
        RecyclerView.Adapter adapter = holder.getContentView().getAdapter();
        if (adapter == null) {
            adapter = new MainChelunhuiAdapter();
            holder.getContentView()
                    .setLayoutManager(new LinearLayoutManager(CommunityExtKt.getViewHolderContext(holder), RecyclerView.HORIZONTAL, false));
            holder.getContentView().setAdapter(adapter);
            holder.getContentView().addItemDecoration(new HForumItemDecoration());
        }
        ((MainChelunhuiAdapter) adapter).setForums(c.getForums());

        holder.getTitleView().setText(c.getTitle());
        // The close button shows only when close_button is exactly 1. Any other value hides it and
        // frees its space.
        holder.getCloseButton().setVisibility(c.getClose_button() == 1 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind so that it captures the current model and holder.
        holder.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityExtKt.reportEvent(CommunityExtKt.getViewHolderContext(holder), source == null ? "384_homepage" : source, "推荐车轮会“x”");
                MultiTypeAdapter mAdapter = MainChelunhuiProvider.this.adapter;
                // Removal works only when the outer adapter is an AnyAdapter; otherwise the tap
                // only logs the event. The position is read at click time because earlier rows may
                // have been removed since this row was bound.
                if (mAdapter instanceof AnyAdapter) {
                    ((AnyAdapter) mAdapter).removeItem(c, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * 获取source
     *
     * @return 统计事件的来源，为 null 时使用默认值
     */
    public final String getSource() {
        return source;
    }

    /**
     * Looks up the three child views of clcom_row_main_chelunhui once per holder. Each lookup
     * fails fast if the layout lacks the id, and MainRecommendUserProvider uses the same layout.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView    titleView;
        private final ImageView   closeButton;
        private final RecyclerView contentView;

        public ViewHolder(View view) {
            super(view);
            View tempView = view.findViewById(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(tempView, "view.findViewById(R.id.tvTitle)");
            this.titleView = (TextView) tempView;

            tempView = view.findViewById(R.id.ivClose);
            Intrinsics.checkExpressionValueIsNotNull(tempView, "view.findViewById(R.id.ivClose)");
            this.closeButton = (ImageView) tempView;

            tempView = view.findViewById(R.id.recyclerContent);
            Intrinsics.checkExpressionValueIsNotNull(tempView, "view.findViewById(R.id.recyclerContent)");
            this.contentView = (RecyclerView) tempView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final ImageView getCloseButton() {
            return closeButton;
        }

        public final RecyclerView getContentView() {
            return contentView;
        }
    }

    /**
     * Nested adapter behind the horizontal strip; each ForumsItem is drawn by
     * MainChelunhuiRowProvider. It keeps the list it is given rather than a copy, so membership
     * flips on those items are visible through the model too.
     */
    private static final class MainChelunhuiAdapter extends MultiTypeAdapter {
        private List<ForumsItem> forums = new ArrayList<ForumsItem>();

        public MainChelunhuiAdapter() {
            super();
            register(ForumsItem.class, new MainChelunhuiRowProvider());
        }

        @Nullable
        @Override
        public Object getItem(int position) {
            // RecyclerView only asks for positions below getItemCount, so get stays within the
            // list.
            return forums.get(position);
        }

        @Override
        public int getItemCount() {
            return forums.size();
        }

        public final void setForums(List<ForumsItem> forumsItem) {
            if (forumsItem != null) {
                this.forums = forumsItem;
                // Whole-strip refresh: every card rebinds after a non-null list is set.
                notifyDataSetChanged();
            }
        }
    }
}
