/*
 * Renders a home-feed row of recommended users: a title above a nested horizontal RecyclerView
 * whose TopicUser items are drawn by MainRecommendUserRowProvider. It reuses the forum row layout,
 * so bindData hides that layout's close button. The nested adapter, layout manager and decoration
 * are set up only once per holder. Partial updates arrive as Pair payloads keyed by user id, and
 * bindPayloads forwards each one to the nested cards with that id, so only those user cards
 * refresh.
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
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.flag.MainRecommendUserModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.ui.main.util.HForumItemDecoration;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public final class MainRecommendUserProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume the outer adapter uses this provider only for MainRecommendUserModel
        // items.
        bindData((ViewHolder) holder, (MainRecommendUserModel) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List payloads) {
        bindPayloads((ViewHolder) holder, (MainRecommendUserModel) item, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    /**
     * Uses the same layout as MainChelunhuiProvider, which is why the holder has a close button
     * this row never shows.
     */
    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // 后两个参数供默认参数版本使用
        return new ViewHolder(CommunityExtKt.inflateViewWithDefaults(parent, R.layout.clcom_row_main_chelunhui, false, 2, null));
    }

    protected void bindData(@NonNull final ViewHolder holder, @NonNull final MainRecommendUserModel c) {
        RecyclerView.Adapter adapter = holder.getContentView().getAdapter();
        // The close button is hidden on every bind; this row offers no close action.
        holder.getCloseButton().setVisibility(View.GONE);
        // The nested setup runs only when the recycled holder has no adapter yet. Later binds just
        // swap the user list, and a null list keeps the previous users.
        if (adapter == null) {
            adapter = new MainRecommendUserAdapter();
            holder.getContentView()
                    .setLayoutManager(new LinearLayoutManager(CommunityExtKt.getViewHolderContext(holder), RecyclerView.HORIZONTAL, false));
            holder.getContentView().setAdapter(adapter);
            holder.getContentView().addItemDecoration(new HForumItemDecoration());
        }
        ((MainRecommendUserAdapter) adapter).setUsers(c.getUsers());

        holder.getTitleView().setText(c.getTitle());
    }

    protected void bindPayloads(@NonNull ViewHolder holder, @NonNull MainRecommendUserModel c, @NonNull List<Object> payloads) {
        for (Object payload : payloads) {
            // Only androidx Pair payloads are handled, and others are ignored. The first element
            // must be a String user id, or reading it throws ClassCastException; the second
            // element is not read here.
            if (payload instanceof Pair) {
                String uid = ((Pair<String, String>) payload).first;

                RecyclerView.Adapter adapter = holder.getContentView().getAdapter();
                // If the nested RecyclerView holds no adapter of this type, itemCount becomes 0
                // and the scan is skipped.
                adapter = adapter instanceof MainRecommendUserAdapter ? adapter : null;

                MainRecommendUserAdapter mainRecommendUserAdapter = (MainRecommendUserAdapter) adapter;
                int itemCount = mainRecommendUserAdapter != null ? mainRecommendUserAdapter.getItemCount() : 0;

                // A linear scan of the nested items. For example, with users whose uids are "7"
                // and "42" and a payload whose first element is "42", only notifyItemChanged(1,
                // payload) runs. Every matching position is notified, so duplicate ids all
                // refresh.
                for (int i = 0; i < itemCount; i++) {
                    Object item = mainRecommendUserAdapter != null ? mainRecommendUserAdapter.getItem(i) : null;
                    item = item instanceof TopicUser ? item : null;
                    TopicUser item1 = (TopicUser) item;

                    // areEqual treats two nulls as equal, so a null uid matches users whose uid is
                    // null.
                    if (Intrinsics.areEqual(uid, item1 != null ? item1.uid : null) && mainRecommendUserAdapter != null) {
                        mainRecommendUserAdapter.notifyItemChanged(i, payload);
                    }
                }
            }
        }
    }

    /**
     * Same three lookups as the forum row's holder, against the same layout ids; each lookup fails
     * fast if its view is missing.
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
     * Nested adapter whose TopicUser items are drawn by MainRecommendUserRowProvider. It keeps the
     * list it is given, and a null list leaves the current users in place and skips the refresh.
     */
    private static final class MainRecommendUserAdapter extends MultiTypeAdapter {
        private List<? extends TopicUser> users = new ArrayList<TopicUser>();

        public MainRecommendUserAdapter() {
            super();
            register(TopicUser.class, new MainRecommendUserRowProvider());
        }

        @Nullable
        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        public final void setUsers(List<? extends TopicUser> users) {
            if (users != null) {
                this.users = users;
                notifyDataSetChanged();
            }
        }
    }
}
