/*
 * Draws one forum card in the horizontal strip: a circular icon, the forum name and a join/joined
 * action. Tapping the action flips the item's membership flag at once and sends the matching join
 * or quit request. It then asks the adapter to rebind the card with the "join" payload, which
 * bindPayloads answers by redrawing only the action. Tapping elsewhere on the card opens the forum
 * through ForumClickListener. updateJoinState maps the flag to text, selection and icon for both
 * full and partial binds.
 */
package com.dratetia.libraries.clcommunity.ui.main.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.flag.ForumsItem;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.image.ImageRequest;

import java.util.List;

public final class MainChelunhuiRowProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume this provider is registered only for ForumsItem, as
        // MainChelunhuiProvider's nested adapter does.
        bindData((MainChelunhuiRowProvider.ViewHolder) holder, (ForumsItem) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List payloads) {
        bindPayloads((MainChelunhuiRowProvider.ViewHolder) holder, (ForumsItem) item, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    @NonNull
    protected MainChelunhuiRowProvider.ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                                   @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_main_h_forum_layout, parent, false);
        return new MainChelunhuiRowProvider.ViewHolder(view);
    }

    protected void bindData(@NonNull final MainChelunhuiRowProvider.ViewHolder holder,
                            @NonNull final ForumsItem c) {
        CommunityExtKt.showImageWith(holder.getIconView(), c.getPicture(), new ImageRequest.ImageRequestBuilder().circle());
        holder.getNameView().setText(c.getName());
        updateJoinState(holder, c);

        // Listeners are replaced on every bind so that they refer to the card's current item.
        holder.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommunityExtKt.reportEvent(CommunityExtKt.getViewHolderContext(holder), "384_homepage", "推荐车轮会_加入");
                // The flag flips before the request returns, so the redrawn button shows the new
                // state without waiting for the network.
                toggleMembership(c);
                MultiTypeAdapter mAdapter = MainChelunhuiRowProvider.this.adapter;
                // The position is read at click time. bindPayloads reacts to the "join" payload by
                // redrawing only the action view, so the name and icon are not rebound.
                mAdapter.notifyItemChanged(holder.getAdapterPosition(), "join");
            }
        });

        holder.itemView.setOnClickListener(new ForumClickListener(holder, c));
    }

    protected void bindPayloads(@NonNull MainChelunhuiRowProvider.ViewHolder holder, @NonNull ForumsItem c, @NonNull List<Object> payloads) {
        // Payloads other than "join" are ignored, and repeated "join" payloads just redraw the
        // same state.
        for (Object payload : payloads) {
            if (Intrinsics.areEqual(payload, "join")) {
                updateJoinState(holder, c);
            }
        }
    }

    private void updateJoinState(@NonNull MainChelunhuiRowProvider.ViewHolder holder, ForumsItem item) {
        // Only isMember == 1 counts as joined; 0 or any other value shows the join label and
        // leaves the view unselected.
        holder.getActionView().setText((item.isMember() == 1) ? "已加入" : "加入");
        holder.getActionView().setSelected(item.isMember() == 1);
        // A drawable id of 0 sets no drawable, so joined cards show no add icon. The top, right
        // and bottom drawables are always cleared.
        holder.getActionView().setCompoundDrawablesWithIntrinsicBounds((item.isMember() == 1) ? 0 : R.drawable.clcom_svg_main_forum_add_wrapper, 0, 0, 0);
    }

    private void toggleMembership(@NonNull ForumsItem forumsItem) {
        // For an item with isMember 1, the flag becomes 0 and a quit request goes out. Otherwise
        // the flag becomes 1 and a join request goes out. Both callbacks treat response code 1 as
        // success.
        if (forumsItem.isMember() == 1) {
            forumsItem.setMember(0);
            CommunityExtKt.getCommunityService().quitForum(forumsItem.getFid())
                    .enqueue(new LeaveCallback(1));
        } else {
            forumsItem.setMember(1);
            CommunityExtKt.getCommunityService().joinForum(forumsItem.getFid())
                    .enqueue(new JoinCallback(1));
        }
    }

    /**
     * Holds the card's icon, name and action views, found once in clcom_main_h_forum_layout. Each
     * lookup fails fast when its id is missing.
     */
    public final static class ViewHolder extends BaseHolder {
        @NonNull
        private ImageView iconView;
        @NonNull
        private TextView  nameView;
        @NonNull
        private TextView  actionView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            View tempView = itemView.findViewById(R.id.h_icon);
            Intrinsics.checkExpressionValueIsNotNull(tempView, "itemView.findViewById(R.id.h_icon)");
            iconView = (ImageView) tempView;

            tempView = itemView.findViewById(R.id.h_name);
            Intrinsics.checkExpressionValueIsNotNull(tempView, "itemView.findViewById(R.id.h_name)");
            nameView = (TextView) tempView;

            tempView = itemView.findViewById(R.id.h_action);
            Intrinsics.checkExpressionValueIsNotNull(tempView, "itemView.findViewById(R.id.h_action)");
            actionView = (TextView) tempView;
        }

        @NonNull
        public final ImageView getIconView() {
            return iconView;
        }

        @NonNull
        public final TextView getNameView() {
            return nameView;
        }

        @NonNull
        public final TextView getActionView() {
            return actionView;
        }
    }

}
