/*
 * Binds a post status row, covering the admire state, an adopt button, an ActionView and a
 * relative time. User actions go to a ReplyViewModel scoped to the fragment. The admire callback
 * calls requestPage or requestReply depending on its flag. An adopt click passes a requestFloor
 * action through LoginUtils.loginWithAction. The adopt button is shown only when the admire model
 * allows it and mode is 1, and the time text is derived from the reply model's ctime.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.dratetia.AdmirePostModel;
import com.dratetia.libraries.clcommunity.model.dratetia.PostStatusModel;
import com.dratetia.libraries.clcommunity.ui.detail.provider.forum.AdmireBinder;
import com.dratetia.libraries.clcommunity.ui.detail.provider.forum.AdmireHolder;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ReplyViewModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.TimeFormatter;
import com.dratetia.libraries.clcommunity.widget.permission.ActionView;
import com.dratetia.libraries.clui.LikeAnimationHelper;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.util.LoginUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.TrackUtil;
import com.dratetia.support.clutils.util.ViewUtils;

public final class PostStatusProvider extends com.dratetia.libraries.clui.multitype.ItemProvider {

    public static final Companion Companion = new Companion();
    private final Fragment fragment;
    /**
     * Only the value 1 is tested, and it enables the adopt button.
     */
    private final int mode;
    private final ReplyViewModel replyViewModel;

    public PostStatusProvider(Fragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
        // ViewModelProviders scopes the model to the fragment, so every provider built with the
        // same fragment shares one ReplyViewModel.
        ViewModel model = ViewModelProviders.of(fragment).get(ReplyViewModel.class);
        this.replyViewModel = (ReplyViewModel) model;
    }

    public final Fragment getFragment() {
        return this.fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts require that this provider is registered for PostStatusModel items and that
        // holders come from createHolder.
        bindHolder((PostStatusProvider.Holder) holder, (PostStatusModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected Holder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // The inflater argument is ignored and the parent's context is used instead; attachToRoot
        // is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(com.dratetia.libraries.clcommunity.R.layout.cc_item_post_status, parent, false);
        return new PostStatusProvider.Holder(v);
    }

    protected void bindHolder(PostStatusProvider.Holder holder, PostStatusModel model) {
        // AdmireBinder receives null when the post has no admire or reply model. The callback
        // hands back a flag, tid, pid and the tapped view.
        AdmireBinder.INSTANCE.bind(model.getAdmire() != null ? model.getAdmire().getModel() : null, (AdmireHolder) holder, new Function4<Boolean, String, String, View, Unit>() {
            @Override
            public Unit invoke(Boolean flag, String tid, String pid, View view) {
                // When the flag is true, the like animation plays only if the fragment still has
                // an activity, and requestPage always runs. When the flag is false, only
                // requestReply runs.
                if (flag) {
                    FragmentActivity fragmentActivity = getFragment().getActivity();
                    if (fragmentActivity != null) {
                        LikeAnimationHelper.playLikeAnimation(fragmentActivity, view);
                    }
                    replyViewModel.requestPage(tid, pid);
                } else {
                    replyViewModel.requestReply(tid, pid);
                }
                return Unit.INSTANCE;
            }
        });

        // The listener is replaced on every bind, so a recycled holder acts on the model it
        // currently shows.
        holder.getAdoptView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // The action is handed to LoginUtils.loginWithAction with the holder's context,
                // and ids are read from the model when the action runs rather than at bind time.
                LoginUtils.loginWithAction(CommunityExtKt.getViewHolderContext(holder), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        AdmirePostModel admire = model.getAdmire();
                        if (admire != null) {
                            ReplyToMeModel replyToMeModel = admire.getModel();
                            // If the admire model or its reply model is null, the action does
                            // nothing.
                            if (replyToMeModel != null) {
                                String tid = replyToMeModel.tid;
                                String pid = replyToMeModel.pid;
                                replyViewModel.requestFloor(tid, pid);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                });
            }
        });
        // The adopt button is only offered in mode 1
        AdmirePostModel admire = model.getAdmire();
        // Both branches are needed because holders are recycled; GONE also removes the button's
        // space from the layout.
        if (admire != null && admire.isAdoptShow() && this.mode == 1) {
            holder.getAdoptView().setVisibility(View.VISIBLE);
        } else {
            holder.getAdoptView().setVisibility(View.GONE);
        }

        // Both touch areas grow by 10dp on three sides and by 6dp on one side; the two calls
        // differ only in which argument position gets the 6dp.
        ViewUtils.expandTouchArea(holder.getAdmireView(), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(6.0F));
        ViewUtils.expandTouchArea(holder.getAdoptView(), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(6.0F), DensityUtils.dpToPx(10.0F));
        // The ActionView gets the fragment along with the post's action model.
        holder.getActionView().bind(this.fragment, model.getAction());
        TextView timeView = holder.getTimeView();
        TimeFormatter.Helper timeFormatter = TimeFormatter.Helper;
        AdmirePostModel admirePost = model.getAdmire();
        // strTime stays null when no admire or reply model exists; toLong then reads it as 0.
        String strTime = null;
        if (admirePost != null) {
            ReplyToMeModel replyModel = admirePost.getModel();
            if (replyModel != null) {
                strTime = replyModel.ctime;
            }
        }

        // getRelativeTime receives the parsed long as is, with no unit conversion here.
        timeView.setText(timeFormatter.getRelativeTime(TrackUtil.toLong(strTime)));
    }

    /**
     * Extends AdmireHolder so AdmireBinder can bind it, and adds three views looked up by id.
     */
    public static final class Holder extends AdmireHolder {
        private final ActionView actionView;
        private final TextView timeView;
        private final TextView adoptView;

        public final ActionView getActionView() {
            return this.actionView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public final TextView getAdoptView() {
            return this.adoptView;
        }

        public Holder(View itemView) {
            // The super call runs first so the admire views are set up; the casts throw if the
            // layout's views have other types.
            super(itemView);
            View view = itemView.findViewById(com.dratetia.libraries.clcommunity.R.id.actionView);
            this.actionView = (ActionView) view;
            view = itemView.findViewById(com.dratetia.libraries.clcommunity.R.id.tvTime);
            this.timeView = (TextView) view;
            view = itemView.findViewById(com.dratetia.libraries.clcommunity.R.id.tvAdopt);
            this.adoptView = (TextView) view;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
