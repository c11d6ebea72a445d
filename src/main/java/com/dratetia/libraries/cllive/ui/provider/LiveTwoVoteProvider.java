/*
 * Binds a list row for a two-option vote, with the first VoteItem shown as red and the second as
 * blue. Both contents are always shown; the counts and a split progress bar appear only once
 * either option is selected. Binding may refresh room info, and it attaches click listeners whose
 * actions submit a vote and, on success, reload room info with the same roomId and callback. The
 * TipDialog made in the constructor is shared by every row and is reached by the listener, action
 * and callback classes through the static getters.
 */
package com.dratetia.libraries.cllive.ui.provider;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.model.LiveVoteModel;
import com.dratetia.libraries.cllive.model.VoteItem;
import com.dratetia.libraries.cllive.ui.adapter.LiveAdapter;
import com.dratetia.libraries.cllive.utils.LiveUtils;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.ui.live.provider.TextHolder;

import java.util.List;

/**
 * 二选一投票消息的列表项
 */
public final class LiveTwoVoteProvider extends ItemProvider {
    public static final Companion Companion = new Companion(null);

    /**
     * There is one TipDialog per provider, used for the loading, success and fail tips of every
     * vote sent from its rows.
     */
    private TipDialog tips;
    /**
     * This field is shared by all rows, not kept per row; bindVote resets it first, so it
     * describes only the row being bound in that call.
     */
    private boolean hasVoted;
    private final LiveAdapter.EventCallback callback;
    private final String roomId;

    public LiveTwoVoteProvider(Context ctx, LiveAdapter.EventCallback callback, String roomId) {
        this.callback = callback;
        this.roomId = roomId;
        this.tips = new TipDialog(ctx);
    }

    /**
     * These static accessors let the package's listener, action and callback classes read a
     * provider's private fields.
     */
    public static final TipDialog getTips(LiveTwoVoteProvider provider) {
        return provider.tips;
    }

    public static final String getRoomId(LiveTwoVoteProvider provider) {
        return provider.roomId;
    }

    public static final LiveAdapter.EventCallback getCallback(LiveTwoVoteProvider provider) {
        return provider.callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts require LiveVoteModel items and holders made by createViewHolder; any other
        // type throws ClassCastException.
        bindVote((ViewHolder) holder, (LiveVoteModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = LiveUtils.inflateView(parent,
                R.layout.live_row_live_two_vote,
                false);
        return new ViewHolder(view);
    }

    protected void bindVote(ViewHolder holder, final LiveVoteModel model) {
        hasVoted = false;
        // bindLive runs before the vote check, so rows with a null vote list still get this common
        // binding.
        LiveRoomLoaderKt.bindLive(holder, model);

        List<VoteItem> vote = model.getVote();
        if (vote != null) {
            // Times are in seconds. Room info is reloaded when more than 2 * 5000 = 10000 s have
            // passed since updateTime: with updateTime 1000, a time of 11001 reloads and 11000
            // does not. updateTime is set to now first, so the binds that follow skip the reload.
            if (((System.currentTimeMillis() / 1000) - model.getUpdateTime()) > 2 * 5000) {
                model.setUpdateTime(System.currentTimeMillis() / 1000);
                LiveRoomLoaderKt.loadRoomInfo(model.getId(), roomId, callback);
            }

            // Only lists of exactly two items go on, because the red/blue split below reads
            // indexes 0 and 1. Any other size returns with only the common binding done.
            if (model.getVote().size() != 2) return;
            // One selected item is enough to count the vote as cast; both buttons are then
            // disabled and the counts are shown.
            for (VoteItem o : vote) {
                if (o.is_select()) {
                    hasVoted = true;
                }
            }

            final VoteItem red = vote.get(0);
            final VoteItem blue = vote.get(1);

            LiveRoomLoaderKt.bindLive(holder, model);

            // Before a vote, both buttons are enabled with their unselected images. After a vote,
            // both are disabled and only the selected option shows its selected image.
            if (!hasVoted) {
                holder.getIvRed().setEnabled(true);
                holder.getIvBlue().setEnabled(true);
                holder.getIvBlue().setImageResource(R.drawable.live_svg_live_two_blue_un);
                holder.getIvRed().setImageResource(R.drawable.live_svg_live_two_red_un);
            } else {
                holder.getIvBlue().setEnabled(false);
                holder.getIvRed().setEnabled(false);
                holder.getIvBlue().setImageResource(blue.is_select() ? R.drawable.live_svg_live_blue_admire :
                        R.drawable.live_svg_live_two_blue_un);
                holder.getIvRed().setImageResource(red.is_select() ? R.drawable.live_svg_live_red_admire :
                        R.drawable.live_svg_live_two_red_un);
            }
            // Listeners are replaced on every bind, so a recycled holder submits for the item
            // bound now and not an earlier one.
            holder.getIvBlue().setOnClickListener(new BlueVoteClickListener(blue, this, model, holder));
            holder.getIvRed().setOnClickListener(new RedVoteClickListener(red, this, model, holder));

            // Counts stay blank until a vote is cast.
            holder.getNumRed().setText(hasVoted ? String.valueOf(red.getVote_num()) : "");
            holder.getNumBlue().setText(hasVoted ? String.valueOf(blue.getVote_num()) : "");

            holder.getContentBlue().setText(blue.getContent());
            holder.getContentRed().setText(red.getContent());

            if (hasVoted) {
                holder.getProgress().setProgressDrawable(LiveUtils.getContext(holder).getResources().
                        getDrawable(R.drawable.live_progress_live_two));
                // Red's share drives the bar; for example, a vote_percentage of 0.427 gives 42,
                // because the int cast truncates.
                int process = (int) (red.getVote_percentage() * 100);
                holder.getProgress().setProgress(process);
                // The secondary progress sits one step past the primary progress, giving a marker
                // between the two colours. It is skipped at 0 and 99 and is cleared in those
                // cases.
                if (process != 0 && process != 99) {
                    holder.getProgress().setSecondaryProgress(process + 1);
                } else {
                    holder.getProgress().setSecondaryProgress(0);
                }
                holder.getProgress().setProgressDrawable(LiveUtils.getContext(holder).getResources().
                        getDrawable(R.drawable.live_progress_live_two));
            } else {
                // Before a vote, the bar uses the other drawable and both progress values are
                // cleared, so a recycled holder shows no earlier split.
                holder.getProgress().setProgressDrawable(LiveUtils.getContext(holder).getResources().
                        getDrawable(R.drawable.live_progress_live));
                holder.getProgress().setSecondaryProgress(0);
                holder.getProgress().setProgress(0);
            }
        }
    }

    /**
     * Each child view is looked up once, when the row is created, so binding does not search the
     * view tree again.
     */
    public static final class ViewHolder extends TextHolder {
        private final TextView titleRed;
        private final TextView titleBlue;
        private final TextView contentRed;
        private final TextView contentBlue;
        private final ImageView ivRed;
        private final ImageView ivBlue;
        private final TextView numRed;
        private final TextView numBlue;
        private final ProgressBar progress;

        public ViewHolder(View itemView) {
            super(itemView);

            View titleRedView = itemView.findViewById(R.id.tvTitleRed);
            titleRed = (TextView) titleRedView;

            View titleBlueView = itemView.findViewById(R.id.tvTitleBlue);
            titleBlue = (TextView) titleBlueView;

            View contentRedView = itemView.findViewById(R.id.tvContentRed);
            contentRed = (TextView) contentRedView;

            View contentBlueView = itemView.findViewById(R.id.tvContentBlue);
            contentBlue = (TextView) contentBlueView;

            View ivRedView = itemView.findViewById(R.id.ivRed);
            ivRed = (ImageView) ivRedView;

            View ivBlueView = itemView.findViewById(R.id.ivBlue);
            ivBlue = (ImageView) ivBlueView;

            View numRedView = itemView.findViewById(R.id.tvNumRed);
            numRed = (TextView) numRedView;

            View numBlueView = itemView.findViewById(R.id.tvNumBlue);
            numBlue = (TextView) numBlueView;

            View progressView = itemView.findViewById(R.id.progress);
            progress = (ProgressBar) progressView;
        }

        public final TextView getContentRed() {
            return contentRed;
        }

        public final TextView getContentBlue() {
            return contentBlue;
        }

        public final ImageView getIvRed() {
            return ivRed;
        }

        public final ImageView getIvBlue() {
            return ivBlue;
        }

        public final TextView getNumRed() {
            return numRed;
        }

        public final TextView getNumBlue() {
            return numBlue;
        }

        public final ProgressBar getProgress() {
            return progress;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
