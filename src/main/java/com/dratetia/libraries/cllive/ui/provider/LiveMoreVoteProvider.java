/*
 * Renders a vote card inside a live list. The provider binds each LiveVoteModel to a holder that
 * hosts a nested RecyclerView of options, and a nested adapter draws each option's title and
 * selected state, plus its percentage once any option is selected. Binding also reloads room info
 * through LiveRoomLoaderKt when the model's stored update time is stale. Tapping an option first
 * passes a login check through LiveUtils, then submits the vote through the live user service and
 * reports loading, success or failure in one shared TipDialog. The adapter's tid and id must be
 * set during binding, because a click later reads them to submit and reload.
 */
package com.dratetia.libraries.cllive.ui.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.event.LiveEvent;
import com.dratetia.libraries.cllive.model.BaseResponse;
import com.dratetia.libraries.cllive.model.LiveVoteModel;
import com.dratetia.libraries.cllive.model.VoteItem;
import com.dratetia.libraries.cllive.ui.adapter.LiveAdapter;
import com.dratetia.libraries.cllive.utils.LiveUtils;
import com.dratetia.libraries.ui.live.provider.TextHolder;
import com.dratetia.support.http.ParamMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Item provider for vote rows; it holds the room id and event callback that every room-info reload
 * is given.
 */
public final class LiveMoreVoteProvider extends ItemProvider {
    private final LiveAdapter.EventCallback callback;
    private final String roomId;
    /**
     * A single dialog built from the constructor's context and shared by every option click in
     * every row this provider binds.
     */
    private TipDialog tips;

    public LiveMoreVoteProvider(LiveAdapter.EventCallback callback, String roomId, Context ctx) {
        super();
        this.callback = callback;
        this.roomId = roomId;

        tips = new TipDialog(ctx);
    }

    public final LiveAdapter.EventCallback getCallback() {
        return callback;
    }

    public final String getRoomId() {
        return roomId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        // The casts assume this provider is registered only for LiveVoteModel items whose holders
        // come from inflateHolder.
        bindVote((ViewHolder) holder, (LiveVoteModel) model);
    }

    /**
     * The option list goes to LiveUtils.ifNotEmpty with a block that loads the nested adapter and
     * may trigger a reload; bindLive runs afterwards whatever that block does.
     */
    protected void bindVote(final ViewHolder holder, final LiveVoteModel vote) {
        LiveUtils.ifNotEmpty(vote.getVote(), new Function1<List<VoteItem>, Unit>() {
            @Override
            public Unit invoke(List<VoteItem> options) {
                // tid and id are stored on the row's own adapter so that a later click can submit
                // the vote and reload the room without the model.
                holder.getAdapter().setItems(options);
                holder.getAdapter().setTid(vote.getTid());
                holder.getAdapter().setId(vote.getId());
                long currentTimeMillis = System.currentTimeMillis();
                // The divisor turns milliseconds into seconds, so the result can be compared with
                // the update time, which is kept in seconds.
                long l = 1000;
                // Reload the room info once the stored update time (in seconds) is more than 10000 seconds old
                if (currentTimeMillis / l - vote.getUpdateTime() > 10000L) {
                    // Example: stored time 5000 and current time 16000 seconds gives 11000, so a
                    // reload runs and the stored time becomes 16000; rebinds over the next 10000
                    // seconds then skip it.
                    vote.setUpdateTime(System.currentTimeMillis() / l);
                    LiveRoomLoaderKt.loadRoomInfo(vote.getId(), getRoomId(), getCallback());
                }
                return Unit.INSTANCE;
            }
        });
        LiveRoomLoaderKt.bindLive(holder, vote);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    /**
     * Inflates the row layout without attaching it to the parent; protected so a subclass can
     * supply another holder.
     */
    protected ViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = LiveUtils.inflateViewWithDefaults(parent, R.layout.live_row_live_more_vote, false, 2, null);
        return new ViewHolder(view);
    }

    /**
     * Each row holder owns its own ContentAdapter on a LinearLayoutManager, which lays options out
     * vertically by default, so tid, id and selection state are kept per row.
     */
    public final class ViewHolder extends TextHolder {
        private RecyclerView recyclerView;
        private ContentAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.recyclerContent);
            recyclerView = (RecyclerView) view;
            adapter = new ContentAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            recyclerView.setAdapter(adapter);
        }

        public final ContentAdapter getAdapter() {
            return adapter;
        }
    }

    /**
     * A non-static inner class, so its click handlers can reach the provider's tips, room id and
     * callback.
     */
    public final class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<VoteItem> items = (List) new ArrayList();
        // Percentages are shown once any option has been selected
        private boolean hasSelected;

        private String tid;

        private String id;

        public final String getTid() {
            return tid;
        }

        public final void setTid(String tid) {
            this.tid = tid;
        }

        public final String getId() {
            return id;
        }

        public final void setId(String id) {
            this.id = id;
        }

        /**
         * The list reference is replaced rather than copied. The scan stops at the first selected
         * option, and notifyDataSetChanged rebinds every option so all percentages are shown or
         * hidden together.
         */
        public final void setItems(List<VoteItem> items) {
            this.items = items;
            Iterator it = items.iterator();
            while (it.hasNext()) {
                if (((VoteItem) it.next()).is_select()) {
                    this.hasSelected = true;
                    break;
                }
            }
            notifyDataSetChanged();
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LiveUtils.inflateViewWithDefaults(parent, R.layout.live_row_sub_live_more_vote, false, 2, null);
            return new SubViewHolder(view);
        }

        public int getItemCount() {
            return this.items.size();
        }

        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final VoteItem option = this.items.get(position);
            SubViewHolder subVH = (SubViewHolder) holder;
            // vote_percentage is treated as a fraction and scaled by 100, so 0.25 becomes 25.0
            // before formatting; with no selection the text is cleared so recycled views show no
            // stale value.
            subVH.getPercentageView().setText(this.hasSelected ? LiveUtils.formatDecimalWithDefaults(option.getVote_percentage() * ((double) 100), 2, null, "", 2, null) : "");
            subVH.getTitleView().setText(option.getContent());
            // Marks the chosen option through the view's selected state rather than through a
            // separate view.
            subVH.getRootLayout().setSelected(option.is_select());
            subVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Submission is wrapped so it runs only through LiveUtils.runAfterLogin, using
                    // the context taken from this holder.
                    LiveUtils.runAfterLogin(LiveUtils.getContext(holder), new Function0<Unit>() {

                        @Override
                        public Unit invoke() {
                            submit();
                            return Unit.INSTANCE;
                        }

                        public final void submit() {
                            Map params = new ParamMap();
                            // The request carries only the tapped option's oid; the vote itself is
                            // addressed by the adapter's tid.
                            params.put("", option.getOid());
                            tips.showLoading("");
                            // The loading dialog is shown before the asynchronous enqueue; each
                            // callback branch then replaces it with a success or failure state.
                            LiveUtils.getLiveUserService().addVote(null, getTid(), params).enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onFailure(Call<BaseResponse> call, Throwable t) {
                                    // Called when the request could not complete, for example on a
                                    // network error, so there is no response to inspect.
                                    LiveEvent event = (LiveEvent) LiveEvent.Ended.INSTANCE;
                                    tips.showFail("");
                                }

                                @Override
                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                    // Retrofit returns a null body for non-success HTTP codes, and
                                    // that case goes to the final else branch.
                                    BaseResponse body = response != null ? response.body() : null;
                                    if (body != null) {
                                        // A code of 1 means the vote was accepted; the room is
                                        // then reloaded with the adapter's id, and a null id skips
                                        // the reload.
                                        if (body.getCode() == 1) {
                                            tips.showSuccess("");
                                            String id = getId();
                                            if (id != null) {
                                                LiveRoomLoaderKt.loadRoomInfo(id, getRoomId(), getCallback());
                                            }
                                        } else {
                                            String message = body.getMessage();
                                            String text = "";
                                            // The server message is kept only when it has at least
                                            // one character.
                                            if (message != null && message.length() > 0) {
                                                text = message;
                                            }
                                            LiveEvent event = (LiveEvent) new LiveEvent.Text(text);
                                            tips.showFail("");
                                        }
                                    } else {
                                        LiveEvent event = (LiveEvent) LiveEvent.Idle.INSTANCE;
                                        tips.showFail("");
                                    }
                                }
                            });
                        }
                    });

                }
            });
        }
    }

    /**
     * A static holder that looks up its three views once, so rebinding an option does not search
     * the view tree again.
     */
    public static final class SubViewHolder extends RecyclerView.ViewHolder {
        private TextView percentageView;
        private ConstraintLayout rootLayout;
        private TextView titleView;

        public SubViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tvPercentage);
            percentageView = (TextView) view;
            view = itemView.findViewById(R.id.root);
            rootLayout = (ConstraintLayout) view;
            view = itemView.findViewById(R.id.tvTitle);
            titleView = (TextView) view;
        }

        public final TextView getPercentageView() {
            return percentageView;
        }

        public final ConstraintLayout getRootLayout() {
            return rootLayout;
        }

        public final TextView getTitleView() {
            return titleView;
        }
    }
}
