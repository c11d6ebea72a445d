/*
 * Shows one forum topic, found by the topic id in the launching intent. initViews sets up toolbars
 * and views, reads the intent, then binds view models and sends the first requestReply. From then
 * on, LiveData emissions for topic detail, view state and refreshing decide which header, bottom
 * bar and fragment appear. The activity is registered on the default EventBus from setUpPage until
 * onDestroy, for edit, nickname and reply events. Share taps set pendingShare and ask
 * ShareViewModel for a configuration, which the share observer uses only while the flag is set.
 * Touch positions are kept across dispatchTouchEvent calls to drive a left-edge swipe.
 */
package com.dratetia.libraries.clcommunity.ui.detail;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.clshare.core.ShareClient;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.EditTypeEvent;
import com.dratetia.libraries.clcommunity.event.NickEvent;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel;
import com.dratetia.libraries.clcommunity.model.forum.ExInfoModel;
import com.dratetia.libraries.clcommunity.ui.ShareActivity;
import com.dratetia.libraries.clcommunity.ui.detail.helper.TopicActionHelper;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ForumTopicWrapper;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ShareViewModel;
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicViewModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.InfoRouter;
import com.dratetia.libraries.clcommunity.widget.ForumQuestionHeadView;
import com.dratetia.libraries.clcommunity.widget.QuestionAnswerView;
import com.dratetia.libraries.clcommunity.widget.SendView;
import com.dratetia.libraries.clcommunity.widget.TopicAuthorHeadView;
import com.dratetia.libraries.clui.LikeAnimationHelper;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clchelunhelper.event.AddReplyEvent;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.skeleton.SkeletonRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ForumSingleActivity extends ShareActivity {
    /**
     * Shared launcher instance. The null argument picks the public constructor, which only
     * delegates to the private one.
     */
    public static final Launcher launcher = new Launcher(null);

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts only the topic id in the "tid" extra. parseIntent closes the page when that id is
         * empty.
         */
        public final void start(Context context, String tid) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(tid, "tid");
            Intent intent = new Intent(context, ForumSingleActivity.class);
            intent.putExtra("tid", tid);
            context.startActivity(intent);
        }

        /**
         * The extras are copied after tid is written, so a "tid" key inside extras replaces the
         * given id. showTopicFragment later merges all these extras into the topic fragment's
         * arguments.
         */
        public final void startWithExtras(Context context, String tid, Bundle extras) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(tid, "tid");
            Intent intent = new Intent(context, ForumSingleActivity.class);
            intent.putExtra("tid", tid);
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
        }

        /**
         * The "pid" extra is stored by parseIntent as quoteId and passed to both topic fragment
         * factories.
         */
        public final void startWithPid(Context context, String tid, String pid) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(tid, "tid");
            Intrinsics.checkParameterIsNotNull(pid, "pid");
            Intent intent = new Intent(context, ForumSingleActivity.class);
            intent.putExtra("tid", tid);
            intent.putExtra("pid", pid);
            context.startActivity(intent);
        }
    }

    private String pushFrom;

    private String tid;

    private String quoteId;

    private ClToolbar headToolbar;

    private TopicAuthorHeadView userView;

    private ForumQuestionHeadView questionHeadView;

    private QuestionAnswerView answerView;

    private SendView sendView;

    private SkeletonRecyclerView skeletonView;

    private TopicViewModel viewModel;

    private ShareViewModel shareViewModel;

    private TopicActionHelper topicShareHelper;

    /**
     * Set by a share tap and cleared once a configuration is used, so a share configuration that
     * arrives without a tap is ignored.
     */
    private boolean pendingShare;

    /**
     * X of the last ACTION_DOWN. Later MOVE and UP events read it to decide whether a swipe began
     * at the edge.
     */
    private float touchStartX;

    /**
     * Minimum rightward drag, in pixels, before the window follows the finger or the page closes.
     */
    private int swipeDistance = DensityUtils.dpToPx(20.0F);

    /**
     * Width, in pixels, of the left strip where a swipe must begin.
     */
    private int edgeWidth = DensityUtils.dpToPx(30.0F);

    @Override
    public int getLayoutResId() {
        return R.layout.clcom_activity_forum_single;
    }

    /**
     * Overrides the base handler with nothing beyond the non-null check.
     */
    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
    }

    @Override
    public void initViews() {
        // setUpPage must run first because the observers in bindViewModels use the views it finds.
        // parseIntent must come before bindViewModels because the first request reads tid. A
        // finish() inside parseIntent does not return early, so bindViewModels still runs.
        setUpPage();
        parseIntent();
        bindViewModels();
    }

    private final void setUpPage() {
        // Created before any share can be requested, because the share observer calls it.
        this.topicShareHelper = new TopicActionHelper((FragmentActivity) this);
        // Portrait is locked on every API level except Android O (26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Paired with unregister in onDestroy. The @Subscribe methods receive events only between
        // the two calls.
        EventBus.getDefault().register(this);
        View view = findViewById(R.id.head_navigationBar);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.head_navigationBar)");
        // headToolbar is the bar shown while refreshing is false. The refreshing observer swaps it
        // with the second toolbar.
        this.headToolbar = (ClToolbar) view;
        ClToolbar clToolbar1 = this.headToolbar;
        if (clToolbar1 == null)
            Intrinsics.throwUninitializedPropertyAccessException("headToolbar");
        clToolbar1.setNavigationIcon(R.drawable.clcom_selector_generic_back_btn);
        ClToolbar clToolbar2 = this.headToolbar;
        if (clToolbar2 == null)
            Intrinsics.throwUninitializedPropertyAccessException("headToolbar");
        clToolbar2.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ClToolbar clToolbar3 = this.headToolbar;
        if (clToolbar3 == null)
            Intrinsics.throwUninitializedPropertyAccessException("headToolbar");
        clToolbar3.setMenu(R.menu.clcom_topic_menu);
        ClToolbar clToolbar4 = this.headToolbar;
        if (clToolbar4 == null)
            Intrinsics.throwUninitializedPropertyAccessException("headToolbar");
        // The listener ignores which item was tapped, so any menu item starts a share.
        clToolbar4.setOnMenuItemClickListener((Toolbar.OnMenuItemClickListener) new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                pendingShare = true;
                shareViewModel.loadShare(tid);
                return true;
            }
        });
        // Second toolbar, held by the base class through setToolbar and getToolbar. It carries the
        // author or question header. getToolbar may return null, so each use is guarded.
        setToolbar((ClToolbar) findViewById(R.id.navigationBar));
        ClToolbar clToolbar5 = getToolbar();
        if (clToolbar5 != null)
            clToolbar5.setNavigationIcon(R.drawable.clcom_selector_generic_back_btn);
        ClToolbar clToolbar6 = getToolbar();
        if (clToolbar6 != null)
            clToolbar6.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        View sendViewFound = findViewById(R.id.send_view);
        Intrinsics.checkExpressionValueIsNotNull(sendViewFound, "findViewById(R.id.send_view)");
        this.sendView = (SendView) sendViewFound;
        View tvAnswer = findViewById(R.id.tvAnswer);
        Intrinsics.checkExpressionValueIsNotNull(tvAnswer, "findViewById(R.id.tvAnswer)");
        this.answerView = (QuestionAnswerView) tvAnswer;
        View view4 = findViewById(R.id.skeleton);
        Intrinsics.checkExpressionValueIsNotNull(view4, "findViewById(R.id.skeleton)");
        this.skeletonView = (SkeletonRecyclerView) view4;
        SkeletonRecyclerView skeletonRecyclerView1 = this.skeletonView;
        if (skeletonRecyclerView1 == null)
            Intrinsics.throwUninitializedPropertyAccessException("skeleton");
        // Placeholder rows stay until the topic state observer reports Ready or Empty.
        skeletonRecyclerView1.showSkeletonResource(R.layout.cc_item_detail_skeleton);
    }

    private final void parseIntent() {
        // A missing tid or pid becomes an empty string so later code never holds null for them,
        // while push_from may stay null.
        String extra = getIntent().getStringExtra("tid");
        if (extra == null)
            extra = "";
        this.tid = extra;
        extra = getIntent().getStringExtra("pid");
        if (extra == null)
            extra = "";
        this.quoteId = extra;
        this.pushFrom = getIntent().getStringExtra("push_from");
        extra = this.tid;
        if (extra == null)
            Intrinsics.throwUninitializedPropertyAccessException("tid");
        // An empty tid, for example a launch without the extra, finishes the page.
        if (extra.length() == 0)
            finish();
    }

    @Subscribe
    public final void editTopic(EditTypeEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        TopicViewModel topicViewModel = this.viewModel;
        if (topicViewModel == null)
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        ForumTopicWrapper forumTopicWrapper = (ForumTopicWrapper) topicViewModel.getTopicDetail().getValue();
        ForumTopicModel forumTopicModel = null;
        int i = 0;
        if (forumTopicWrapper != null) {
            forumTopicModel = forumTopicWrapper.getModel();
            if (forumTopicModel != null)
                i = forumTopicModel.type;
        }
        if (ForumTopicModel.isPkType(i)) {
            topicViewModel = this.viewModel;
            if (topicViewModel == null)
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            forumTopicWrapper = (ForumTopicWrapper) topicViewModel.getTopicDetail().getValue();
            if (forumTopicWrapper != null) {
                forumTopicModel = forumTopicWrapper.getModel();
                ForumTopicModel forumTopicModel1 = forumTopicModel;
                if (forumTopicModel1 != null && forumTopicModel1.isAskType())
                    return;
            }
        }
        // Example: a PK topic that is not an ask type with an event iType of 32 reaches here and
        // sets the event's type on the send bar. An iType of 5 changes nothing.
        if (event.getIType() == 32 || event.getIType() == -33) {
            SendView sendView1 = this.sendView;
            if (sendView1 == null)
                Intrinsics.throwUninitializedPropertyAccessException("sendView");
            sendView1.setTopicType(event.getType());
        }
    }

    @Subscribe
    public final void onChangeNick(NickEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        String userId = AccountManager.getUserId(this);
        TopicViewModel topicViewModel = this.viewModel;
        if (topicViewModel == null)
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        ForumTopicWrapper forumTopicWrapper = (ForumTopicWrapper) topicViewModel.getTopicDetail().getValue();
        ForumTopicModel forumTopicModel = null;
        if (forumTopicWrapper != null)
            forumTopicModel = forumTopicWrapper.getModel();
        if (Intrinsics.areEqual(userId, forumTopicModel != null ? forumTopicModel.uid : null) &&
                this.userView != null) {
            TopicAuthorHeadView authorHeadView = this.userView;
            if (authorHeadView == null)
                Intrinsics.throwUninitializedPropertyAccessException("userView");
            authorHeadView.setNick(event.getNick());
        }
    }

    @Subscribe
    public final void onAddEvent(AddReplyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        QuestionAnswerView questionAnswerView = this.answerView;
        if (questionAnswerView == null)
            Intrinsics.throwUninitializedPropertyAccessException("tvAnswer");
        questionAnswerView.showAnswerState();
    }

    private final void bindViewModels() {
        // Both view models come from this activity's provider. They outlive configuration changes
        // and are shared with fragments that ask the same provider for this activity.
        ViewModel viewModel = ViewModelProviders.of((FragmentActivity) this).get(TopicViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…picViewModel::class.java]");
        this.viewModel = (TopicViewModel) viewModel;
        viewModel = ViewModelProviders.of((FragmentActivity) this).get(ShareViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…areViewModel::class.java)");
        this.shareViewModel = (ShareViewModel) viewModel;
        TopicViewModel topicViewModel = this.viewModel;
        if (topicViewModel == null)
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        // A null wrapper or null model falls through to the retry view at the end of this
        // callback.
        topicViewModel.getTopicDetail().observe((LifecycleOwner) this, (Observer) new OffNullObserver(new Function1<ForumTopicWrapper, Unit>() {
            @Override
            public Unit invoke(ForumTopicWrapper wrapper) {
                if (wrapper != null) {
                    ForumTopicModel topic = wrapper.getModel();
                    if (topic != null) {
                        String headTitle = null;
                        // topics flagged 0x400 are opened through InfoRouter instead of this page
                        if ((topic.type & 0x400) > 0) {
                            // The second argument is null. Finishing right away leaves the other
                            // screen in place of this page.
                            InfoRouter.openInfoDetail(ForumSingleActivity.this, null, topic.tid);
                            finish();
                            return Unit.INSTANCE;
                        }
                        // topics flagged 0x100 get the question header and answer bar
                        if ((topic.type & 0x100) > 0) {
                            // The null check makes the header, menu, answer bar and question
                            // fragment set up once. Later emissions only refresh the title and
                            // post count.
                            if (questionHeadView == null) {
                                questionHeadView = new ForumQuestionHeadView(ForumSingleActivity.this, null, 0, 6, null);
                                questionHeadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                ClToolbar clToolbar = getToolbar();
                                if (clToolbar != null)
                                    clToolbar.addCenterView(questionHeadView, Gravity.CENTER);
                                ClToolbar clToolbar1 = getToolbar();
                                if (clToolbar1 != null)
                                    clToolbar1.setMenu(R.menu.clcom_topic_menu);
                                ClToolbar clToolbar2 = getToolbar();
                                if (clToolbar2 != null)
                                    clToolbar2.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem item) {
                                            pendingShare = true;
                                            shareViewModel.loadShare(tid);
                                            return true;
                                        }
                                    });
                                answerView.setVisibility(View.VISIBLE);
                                ExInfoModel exInfo = wrapper.getExInfo();
                                Integer oldDriver = exInfo != null ? exInfo.is_old_driver() : null;
                                // Example: is_old_driver 1 with posts "0" or null gives true.
                                // is_old_driver 1 with posts "3" gives false. A null exInfo gives
                                // false.
                                boolean isOldDriver = oldDriver != null && oldDriver.intValue() == 1
                                        && (Intrinsics.areEqual(wrapper.getModel().posts, "0")
                                        || wrapper.getModel().posts == null);
                                ExInfoModel exInfo1 = wrapper.getExInfo();
                                // The third argument is true only when exInfo exists and allow_img
                                // equals 1.
                                answerView.bind(isOldDriver, wrapper.getModel(),
                                        exInfo1 != null && exInfo1.getAllow_img() == 1, pushFrom);
                                // Goes through showTopicFragment, so the intent extras are merged
                                // into the fragment's arguments.
                                showTopicFragment((FragmentSingleTopic) FragmentQuestionTopic.Companion.newInstance(tid, quoteId));
                            }
                            // The title falls back to content when it is null or empty. For
                            // example, title "" with content "abc" gives headTitle "abc".
                            String title = topic.title;
                            if (title != null) {
                                if (title.length() > 0)
                                    headTitle = title;
                                if (headTitle == null)
                                    headTitle = topic.content;
                            } else {
                                headTitle = topic.content;
                            }
                            questionHeadView.setQuestion(new Pair<>(headTitle, topic.posts));
                            return Unit.INSTANCE;
                        }
                        // Same one-time setup as the question branch. The author header, forum
                        // fragment and send bar are created on the first non-null topic that has
                        // neither flag.
                        if (userView == null) {
                            userView = new TopicAuthorHeadView(ForumSingleActivity.this);
                            userView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            ClToolbar clToolbar = getToolbar();
                            if (clToolbar != null)
                                clToolbar.addCenterView(userView, Gravity.CENTER);
                            showTopicFragment((FragmentSingleTopic) FragmentForumTopic.Companion.newInstance(tid, quoteId));
                            sendView.setOnLike(new Function1<View, Unit>() {
                                @Override
                                public Unit invoke(View it) {
                                    // Plays the like animation at the view passed in by the send
                                    // bar.
                                    LikeAnimationHelper.show(ForumSingleActivity.this, it);
                                    return Unit.INSTANCE;
                                }
                            });
                            sendView.bind(ForumSingleActivity.this, pushFrom);
                            sendView.setVisibility(View.VISIBLE);
                            // PK topics get a fixed middle title and lose the share menu. Other
                            // topics show the hot-reply tip above the comment input.
                            if (ForumTopicModel.isPkType(topic.type)) {
                                headToolbar.setMiddleTitle("\u8bdd\u9898PK");
                                // Clearing the header toolbar's menu removes the share item added
                                // in setUpPage.
                                headToolbar.getMenu().clear();
                            } else {
                                // showTopicFloat runs 200 ms later on the send bar's message
                                // queue.
                                sendView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendView.showTopicFloat();
                                    }
                                }, 200L);
                            }
                        }
                        // Runs on every emission, so the author info and input hint refresh after
                        // the first setup too.
                        userView.bind(wrapper.getUser());
                        sendView.setInputHint("\u5199\u8bc4\u8bba...");
                        return Unit.INSTANCE;
                    }
                }
                // The retry action sends requestReply again with the same tid and pushFrom.
                skeletonView.showNoNetRetry(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ForumSingleActivity.this.viewModel.requestReply(tid, pushFrom);
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        }));
        topicViewModel = this.viewModel;
        if (topicViewModel == null)
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        topicViewModel.getTopicState().observe((LifecycleOwner) this, (Observer) new OffNullObserver(new Function1<ViewState, Unit>() {
            @Override
            public Unit invoke(ViewState state) {
                // Error shows a failure tip and finishes the page when the tip is dismissed. Busy
                // hides the second toolbar and shows the skeleton. Ready hides the skeleton. Empty
                // shows retry. Any other state is ignored. Ready does not restore the toolbar; the
                // refreshing observer does that.
                if (state instanceof ViewState.Error) {
                    getTipDialog().showFail(((ViewState.Error) state).getMessage(), true);
                    getTipDialog().setDismissListener(new TipDialog.DismissListener() {
                        @Override
                        public void handDismiss() {
                            finish();
                        }
                    });
                } else if (Intrinsics.areEqual(state, ViewState.Ready.INSTANCE)) {
                    skeletonView.hideSkeleton();
                } else if (Intrinsics.areEqual(state, ViewState.Busy.INSTANCE)) {
                    ClToolbar clToolbar = getToolbar();
                    if (clToolbar != null)
                        clToolbar.setVisibility(View.INVISIBLE);
                    skeletonView.showSkeleton();
                } else if (Intrinsics.areEqual(state, ViewState.Empty.INSTANCE)) {
                    skeletonView.showNoNetRetry(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            ForumSingleActivity.this.viewModel.requestReply(tid, pushFrom);
                            return Unit.INSTANCE;
                        }
                    });
                }
                return Unit.INSTANCE;
            }
        }));
        topicViewModel = this.viewModel;
        if (topicViewModel == null)
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        topicViewModel.getRefreshing().observe((LifecycleOwner) this, (Observer) new OffNullObserver(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isShow) {
                // True shows the second toolbar and hides the header bar, and false does the
                // reverse. After each emission, at most one of the two is visible.
                if (isShow) {
                    ClToolbar clToolbar = getToolbar();
                    if (clToolbar != null)
                        clToolbar.setVisibility(View.VISIBLE);
                    headToolbar.setVisibility(View.GONE);
                } else {
                    ClToolbar clToolbar = getToolbar();
                    if (clToolbar != null)
                        clToolbar.setVisibility(View.GONE);
                    headToolbar.setVisibility(View.VISIBLE);
                }
                return Unit.INSTANCE;
            }
        }));
        ShareViewModel shareViewModel1 = this.shareViewModel;
        if (shareViewModel1 == null)
            Intrinsics.throwUninitializedPropertyAccessException("shareViewModel");
        // A plain Observer, unlike the others, so a null configuration can reach shareTopic. The
        // flag check ignores values delivered without a pending tap, such as the latest value
        // LiveData hands to an observer when it is attached.
        shareViewModel1.getShare().observe((LifecycleOwner) this, (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                ShareConfigurationModel config = (ShareConfigurationModel) o;
                if (pendingShare) {
                    ForumTopicWrapper wrapper = (ForumTopicWrapper) ForumSingleActivity.this.viewModel.getTopicDetail().getValue();
                    topicShareHelper.shareTopic(wrapper != null ? wrapper.getModel() : null, config);
                    // Cleared after sharing, so one tap gives at most one share.
                    pendingShare = false;
                }
            }
        });
        shareViewModel1 = this.shareViewModel;
        if (shareViewModel1 == null)
            Intrinsics.throwUninitializedPropertyAccessException("shareViewModel");
        shareViewModel1.getLoadingState().observe((LifecycleOwner) this, (Observer) new OffNullObserver(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isLoading) {
                if (isLoading) {
                    // The loading tip has an empty message and is dismissed when loading turns
                    // false.
                    getTipDialog().showLoading("");
                } else {
                    getTipDialog().dismiss();
                }
                return Unit.INSTANCE;
            }
        }));
        topicViewModel = this.viewModel;
        if (topicViewModel == null)
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        String topicId = this.tid;
        if (topicId == null)
            Intrinsics.throwUninitializedPropertyAccessException("tid");
        // First load, sent after every observer above is attached, so they all receive its
        // results.
        topicViewModel.requestReply(topicId, this.pushFrom);
    }

    private final void showTopicFragment(FragmentSingleTopic<?> fragment) {
        // Merges the intent extras into the fragment's arguments through whenAllNotNull before the
        // fragment is shown. Bundle.putAll replaces keys that already exist, so intent values such
        // as tid, pid or push_from override the factory's values with the same key.
        Bundle arguments = fragment.getArguments();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        CommunityExtKt.whenAllNotNull(arguments, intent.getExtras(), (Function2) ForumSingleExtrasMerger.INSTANCE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(fragmentTransaction, "fragmentManager.beginTransaction()");
        // replace removes any fragment already in the container. commit schedules the change
        // rather than running it at once.
        fragmentTransaction.replace(R.id.container, (Fragment)fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Releases the shared ShareClient instance each time the page comes back to the
        // foreground.
        ShareClient.Companion.getInstance().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share client after the base class has handled them.
        ShareClient.Companion.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    // a swipe starting at the left edge drags the window and closes the page when long enough
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A null event skips all handling.
        Integer action = ev != null ? Integer.valueOf(ev.getAction()) : null;
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            this.touchStartX = ev.getX();
        } else if (action != null && action == MotionEvent.ACTION_MOVE) {
            // Only drags that start inside edgeWidth count. Example: with swipeDistance 60 px, a
            // start at x 10 and a move to x 100 give dragX 90, and the decor view scrolls to -90,
            // shifting the content right.
            if (this.touchStartX < this.edgeWidth) {
                float dragX = ev.getX() - this.touchStartX;
                if (dragX > this.swipeDistance) {
                    Window window = getWindow();
                    Intrinsics.checkExpressionValueIsNotNull(window, "window");
                    window.getDecorView().scrollTo((int)(-1 * dragX), 0);
                }
            }
        } else if (action != null && action == MotionEvent.ACTION_UP) {
            // On release, a drag longer than swipeDistance closes the page. A shorter drag puts
            // the decor view back at 0.
            if (this.touchStartX < this.edgeWidth)
                if (ev.getX() - this.touchStartX > this.swipeDistance) {
                    finish();
                } else {
                    Window window = getWindow();
                    Intrinsics.checkExpressionValueIsNotNull(window, "window");
                    window.getDecorView().scrollTo(0, 0);
                }
        }
        // The event is always passed on, so child views still receive the touches of a swipe.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static entry point to the private showTopicFragment, taking a raw FragmentSingleTopic.
     */
    public static final void showTopicFragmentOf(ForumSingleActivity activity, FragmentSingleTopic fragment) {
        activity.showTopicFragment((FragmentSingleTopic<?>)fragment);
    }

}
