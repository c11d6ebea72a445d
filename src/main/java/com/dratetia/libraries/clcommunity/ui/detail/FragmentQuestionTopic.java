/*
 * Shows a question-type forum topic by extending the single-topic fragment with a question
 * adapter, an extra reply view model and an invite dialog. initViewModel must run before
 * observeViewModel, because the second reads replyViewModel. The topic-detail observer renders the
 * topic, its forum and its author, and may open the invite dialog. The page-status observer turns
 * reply states into tips or a loading dialog. EventBus handlers either reload the detail for the
 * current tid or show the invite dialog with the posted model.
 */
package com.dratetia.libraries.clcommunity.ui.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import org.greenrobot.eventbus.Subscribe;

import com.dratetia.libraries.clcommunity.event.AdoptTopicEvent;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.forum.ExInfoModel;
import com.dratetia.libraries.clcommunity.model.forum.InvitationModel;
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.ui.detail.adapter.TopicReplyAdapter;
import com.dratetia.libraries.clcommunity.ui.detail.adapter.QuestionForumAdapter;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ForumTopicWrapper;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ReplyViewModel;
import com.dratetia.libraries.clui.tips.Tips;

/**
 * 问答中问题贴的内容展示
 *
 */
public final class FragmentQuestionTopic extends FragmentSingleTopic {

    /**
     * Holds newInstance, which packs tid and pid into the fragment arguments before the fragment
     * is attached.
     */
    public static final FragmentQuestionTopicCompanion Companion = new FragmentQuestionTopicCompanion();
    /**
     * Null until initViewModel runs, so observeViewModel would fail if it were called first.
     */
    private ReplyViewModel replyViewModel;
    /**
     * Kept across topic updates so the detail observer opens the invite dialog at most once; the
     * InvitationModel event handler reuses the same instance.
     */
    private DriverInviteDialogFragment driverFragment;


    @Override
    public TopicReplyAdapter getReplyAdapter() {
        // Each call builds a new QuestionForumAdapter bound to this fragment and returns it as the
        // base reply adapter type.
        return (TopicReplyAdapter) createQuestionAdapter();
    }

    public QuestionForumAdapter createQuestionAdapter() {
        return new QuestionForumAdapter(this);
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        // ViewModelProviders.of(this) scopes the ReplyViewModel to this fragment, so it outlives
        // configuration changes.
        ViewModel viewModel = ViewModelProviders.of(this).get(ReplyViewModel.class);
        replyViewModel = (ReplyViewModel) viewModel;
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        getViewModel().getTopicDetail().observe(this, new OffNullObserver<>(new Function1<ForumTopicWrapper, Unit>() {

            public void handleState(ForumTopicWrapper wrapper) {
                // The topic is rendered first: it adds the header rows and sets the reply model
                // before the forum and author are applied.
                FragmentQuestionTopic.this.renderTopicModel(wrapper.getModel());

                FragmentQuestionTopic.this.setForum(wrapper.getForum());
                TopicUser user = wrapper.getUser();
                if (user != null) {
                    FragmentQuestionTopic.this.renderTopicUser(user);
                }

                ExInfoModel exInfoModel = wrapper.getExInfo();
                if (exInfoModel != null) {
                    InvitationModel invitationModel = exInfoModel.getInvitation_old_driver();
                    if (invitationModel != null) {
                        // the invite dialog is only shown once
                        invitationModel = driverFragment == null ? invitationModel : null;
                        if (invitationModel != null) {
                            // Assigning the field here makes later detail updates skip the dialog,
                            // even when they carry a new invitation.
                            driverFragment = new DriverInviteDialogFragment();
                            driverFragment.setInvitationModel(invitationModel);
                            driverFragment.show(getChildFragmentManager(), "driver");
                        }
                    }
                }
            }

            @Override
            public Unit invoke(ForumTopicWrapper wrapper) {
                handleState(wrapper);
                return Unit.INSTANCE;
            }
        }));
        replyViewModel.observePageStatus().observe(this, new OffNullObserver<>(new Function1<ViewState, Unit>() {

            public void handleTip(ViewState state) {
                // Empty and Error states show a tip, Busy shows the loading dialog and Ready
                // dismisses it; any other state changes nothing.
                if (state instanceof ViewState.Empty) {
                    Tips.show(getContext(), "");
                } else if (state instanceof ViewState.Error) {
                    Tips.show(getContext(), ((ViewState.Error) state).getMessage());
                } else if (state instanceof ViewState.Busy) {
                    getTipDialog().showLoading("");
                } else if (state instanceof ViewState.Ready) {
                    getTipDialog().dismiss();
                }
            }

            @Override
            public Unit invoke(ViewState state) {
                handleTip(state);
                return Unit.INSTANCE;
            }
        }));

    }

    @Subscribe
    public final void onEvent(AdoptTopicEvent event) {
        // Re-requests the detail for this tid, so the detail observer renders the topic again,
        // including its good_answer flag.
        getViewModel().requestDetail(getTid());
    }


    @Subscribe
    public final void onEvent(InvitationModel event) {
        // Unlike the detail observer, this handler shows the dialog on every event, creating the
        // fragment only once and reusing it with the new model.
        if (driverFragment == null) {
            driverFragment = new DriverInviteDialogFragment();
        }
        driverFragment.setInvitationModel(event);
        driverFragment.show(getChildFragmentManager(), "driver");
    }


    private void renderTopicUser(TopicUser user) {
        // The author view also stays hidden while the permission helper is not ready, even if a
        // user is present.
        if (user == null || !isPermissionHelperReady()) {
            getHeadView().getUserView().setVisibility(View.GONE);
            return;
        }
        getHeadView().getUserView().setVisibility(View.VISIBLE);
        getHeadView().getUserView().bind(user, this);
        // The author is handed to the permission helper as its user info.
        getMTopicPermissionHelper().setUserInfo((UserInfo) user);
    }

    private void renderTopicModel(ForumTopicModel model) {
        ((QuestionForumAdapter) getTieAdapter()).addHeaders();
        setTopicModel(model);
        // good_answer is mapped to a boolean, so 1 gives true and any other value, such as 0,
        // gives false.
        ReplyForumModel replyForumModel = new ReplyForumModel(model.tid, model.good_answer == 1, model.uid, model.type, model.posts, null);
        setReplyModel(replyForumModel);
    }


    public static final class FragmentQuestionTopicCompanion {
        private FragmentQuestionTopicCompanion() {
        }

        public final FragmentQuestionTopic newInstance(String tid, String pid) {
            // tid must be non-null; pid may be null and is stored under "pid".
            Intrinsics.checkParameterIsNotNull(tid, "");
            Bundle arg = new Bundle();
            arg.putString("", tid);
            arg.putString("pid", pid);
            FragmentQuestionTopic fragment = new FragmentQuestionTopic();
            fragment.setArguments(arg);
            return fragment;
        }
    }

}
