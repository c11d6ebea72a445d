/*
 * Shows the comment list for one topic as a dialog anchored to the bottom of the screen.
 * onCreateView sizes the window, reads tid and uid from the arguments, builds a VideoPostViewModel
 * through VideoListModelFactory, and wires pull-to-refresh, the load-more footer and the reply
 * button to it. Three LiveData streams (first load, next page, refresh) drive the tips view, the
 * footer and the adapter, which is created lazily and shared with the EventBus handlers. Handlers
 * for deleted and added replies, nickname changes and ReservedEvent update the adapter or replay
 * the reply button; registration starts in onCreateView and ends in onDestroy. newInstance packs
 * tid and uid into the arguments that onCreateView requires.
 */
package com.dratetia.libries.clvideolist;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.event.DelReplyEvent;
import com.dratetia.libraries.clcommunity.event.NickEvent;
import com.dratetia.libraries.clcommunity.event.ReservedEvent;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.base.UserKey;
import com.dratetia.libraries.clcommunity.ui.detail.helper.ManagerTipsBinder;
import com.dratetia.libraries.clcommunity.widget.permission.PermissionViewModel;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libries.clvideolist.adapter.VideoPostAdapter;
import com.dratetia.libries.clvideolist.helper.AdminHelper;
import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.helper.ResourceStatus;
import com.dratetia.libries.clvideolist.model.UserInfo;
import com.dratetia.libries.clvideolist.vm.VideoListModelFactory;
import com.dratetia.libries.clvideolist.vm.VideoPostViewModel;
import com.dratetia.libries.clvideolist.widget.DratetiaPtrRefresh;
import com.dratetia.libries.clvideolist.widget.VideoReplyDecoration;
import com.dratetia.support.clchelunhelper.event.AddReplyEvent;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ViewUtils;

import cn.branonex.common.account.user.AccountManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 视频评论页
 */
public final class VideoReplyFragment extends DialogFragment {

    /**
     * Kotlin property metadata for the adapter and smoothScroller delegates; getAdapter reads
     * entry 0 and getSmoothScroller entry 1, but neither uses the entry to get its value.
     */
    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoReplyFragment.class),
                    "adapter", "getAdapter()Lcom/dratetia/libries/clvideolist/adapter/VideoPostAdapter;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoReplyFragment.class),
                    "smoothScroller", "getSmoothScroller()Landroidx/recyclerview/widget/RecyclerView$SmoothScroller;"))};

    /**
     * The adapter is built on the first getAdapter call and then reused, so the list, the footer
     * wiring, the LiveData observers and the event handlers all share one instance; Kotlin's lazy
     * initializes under a lock by default.
     */
    private final Lazy adapterLazy = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return this.createAdapter();
        }

        public final VideoPostAdapter createAdapter() {
            return new VideoPostAdapter((Fragment) VideoReplyFragment.this);
        }
    });
    /**
     * One scroller is built on first use and reused for every scroll started by the AddReplyEvent
     * handler, which resets its target position before each start.
     */
    private final Lazy smoothScrollerLazy = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return this.createSmoothScroller();
        }

        public final RecyclerView.SmoothScroller createSmoothScroller() {
            return new LinearSmoothScroller(VideoReplyFragment.this.getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    // -1 is LinearSmoothScroller.SNAP_TO_START, so the target row ends aligned
                    // with the top of the list instead of just being brought into view.
                    return -1;
                }
            };
        }
    });
    /**
     * 刷新控件
     */
    private DratetiaPtrRefresh ptrFrame;
    /**
     * 评论列表
     */
    private RecyclerView postList;
    /**
     * 底部分页
     */
    private LoadMoreView footView;
    /**
     * 提示控件
     */
    private LoadingDataTipsView alertView;
    /**
     * 操作视图
     */
    private TextView action;
    /**
     * 提示弹窗
     */
    private TipDialog tipDialog;
    /**
     * 权限检测
     */
    private PermissionViewModel permissionViewModel;
    /**
     * 逻辑处理
     */
    private VideoPostViewModel viewModel;

    public static final VideoReplyFragment.Companion companion = new VideoReplyFragment.Companion((DefaultConstructorMarker) null);

    /**
     * These static accessors let the anonymous listeners read fields assigned late in
     * onCreateView; each one throws Kotlin's UninitializedPropertyAccessException when the field
     * is still null, for example if a callback fires before its field was assigned.
     */
    public static final TipDialog tipDialogOf(VideoReplyFragment fragment) {
        TipDialog dialog = fragment.tipDialog;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipDialog");
        }
        return dialog;
    }

    public static final VideoPostViewModel viewModelOf(VideoReplyFragment fragment) {
        VideoPostViewModel model = fragment.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return model;
    }

    public static final LoadMoreView footViewOf(VideoReplyFragment fragment) {
        LoadMoreView moreView = fragment.footView;
        if (moreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        return moreView;
    }

    public static final LoadingDataTipsView alertViewOf(VideoReplyFragment fragment) {
        LoadingDataTipsView tipsView = fragment.alertView;
        if (tipsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertView");
        }
        return tipsView;
    }

    /**
     * Unlike the other accessors this goes through the lazy getter, so it never finds the adapter
     * unset; the first call creates it.
     */
    public static final VideoPostAdapter adapterOf(VideoReplyFragment fragment) {
        return fragment.getAdapter();
    }

    public static final DratetiaPtrRefresh ptrFrameOf(VideoReplyFragment fragment) {
        DratetiaPtrRefresh refresh = fragment.ptrFrame;
        if (refresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ptrFrame");
        }
        return refresh;
    }

    /**
     * 适配器
     *
     * @return 评论适配器
     */
    private final VideoPostAdapter getAdapter() {
        Lazy lazy = this.adapterLazy;
        // The property entry is fetched but not used; the result comes from lazy.getValue, which
        // builds the adapter on the first call and returns that same instance afterwards.
        KProperty property = delegatedProperties[0];
        return (VideoPostAdapter) lazy.getValue();
    }

    private final RecyclerView.SmoothScroller getSmoothScroller() {
        Lazy lazy = this.smoothScrollerLazy;
        KProperty property = delegatedProperties[1];
        return (RecyclerView.SmoothScroller) lazy.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The dialog sits along the bottom edge of the screen.
        Dialog dialog = this.getDialog();
        // getDialog returns null when the fragment is not being shown as a dialog, so every window
        // change here is guarded.
        if (dialog != null) {
            Window gravityWindow = dialog.getWindow();
            if (gravityWindow != null) {
                gravityWindow.setGravity(Gravity.BOTTOM);
            }
        }
        Dialog touchDialog = this.getDialog();
        if (touchDialog != null) {
            // A tap outside the window cancels the dialog.
            touchDialog.setCanceledOnTouchOutside(true);
        }
        // The metrics give the pixel height and the density used by the height formula below.
        Resources resources = this.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                Intrinsics.checkExpressionValueIsNotNull(window, "it");
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The height is the screen height minus 201dp, which leaves the top of the screen
                // uncovered. For example, 1920px high at density 3.0 gives 1920 - 603 = 1317px.
                attributes.height = (int) ((float) displayMetrics.heightPixels - 201.0F * displayMetrics.density);
                // The width always spans the full screen, while the height comes from the formula
                // above.
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
            }
        }
        // The permission view model is fetched only while the field is null, so a second
        // onCreateView keeps the same instance; ViewModelProviders scopes it to this fragment.
        if (this.permissionViewModel == null) {
            ViewModel permissionModel = ViewModelProviders.of((Fragment) this).get(PermissionViewModel.class);
            Intrinsics.checkExpressionValueIsNotNull(permissionModel, "ViewModelProviders.of(th…ionViewModel::class.java]");
            this.permissionViewModel = (PermissionViewModel) permissionModel;
        }

        View view = inflater.inflate(R.layout.cl_video_list_comment_layout, container, false);
        // A new TipDialog is made for each view, and the permission callback reaches it through
        // tipDialogOf.
        this.tipDialog = new TipDialog(this.getContext());
        PermissionViewModel permission = this.permissionViewModel;
        if (permission == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permissionViewModel");
        }
        // Permission results arrive as a status code and a message: 1 shows loading, 2 success, 3
        // failure and 4 a plain message, while any other code does nothing.
        permission.observeResult((Fragment) this, (Function2) new Function2() {
            @Override
            public Object invoke(Object t, Object u) {
                handleStatus(((Number) t).intValue(), (String) u);
                return Unit.INSTANCE;
            }

            public final void handleStatus(int r, String msg) {
                switch (r) {
                    case 1:
                        VideoReplyFragment.tipDialogOf(VideoReplyFragment.this).showLoading(msg);
                        break;
                    case 2:
                        VideoReplyFragment.tipDialogOf(VideoReplyFragment.this).showSuccess(msg);
                        break;
                    case 3:
                        VideoReplyFragment.tipDialogOf(VideoReplyFragment.this).showFail(msg);
                        break;
                    case 4:
                        VideoReplyFragment.tipDialogOf(VideoReplyFragment.this).showMessage(msg);
                }

            }
        });
        permission = this.permissionViewModel;
        if (permission == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permissionViewModel");
        }
        LiveData<BaseResponse> statusData = permission.getPermission();
        LifecycleOwner owner = (LifecycleOwner) this;
        // The permission data is observed for this fragment's lifecycle with an observer that
        // discards each value.
        statusData.observe(owner, (Observer) NoopObserver.INSTANCE);
        // This pairs with the unregister call in onDestroy; the @Subscribe handlers below receive
        // events only between the two.
        EventBus.getDefault().register((Object) this);
        View closeView = view.findViewById(R.id.video_reply_close);
        closeView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // dismissAllowingStateLoss avoids the exception that dismiss throws once the
                // host's state has been saved.
                VideoReplyFragment.this.dismissAllowingStateLoss();
            }
        }));
        // The close button's touch area grows by 16dp on every side, with the dp value converted
        // to pixels once.
        int touchPadding = DensityUtils.dpToPx(16.0F);
        ViewUtils.expandTouchArea(closeView, touchPadding, touchPadding, touchPadding, touchPadding);
        // The arguments Bundle may be absent; a null Bundle yields null tid and uid, which then
        // fail the check below.
        Bundle tidArguments = this.getArguments();
        String tid = tidArguments != null ? tidArguments.getString("tid") : null;
        Bundle uidArguments = this.getArguments();
        String uid = uidArguments != null ? uidArguments.getString("uid") : null;

        // invalidArguments is true when either tid or uid is null or empty; uid is checked only
        // after tid passes.
        boolean invalidArguments;
        CharSequence tidText = tid;
        if (tidText == null || tidText.length() == 0) {
            invalidArguments = true;
        } else {
            CharSequence uidText = uid;
            invalidArguments = uidText == null || uidText.length() == 0;
        }

        // With bad arguments a tip is shown and the host activity is finished; the views, view
        // model and observers below are not set up.
        if (invalidArguments) {
            Tips.show((Context) this.getActivity(), "参数错误");
            // 在fragment内获取activity会出现空
            FragmentActivity hostActivity = this.getActivity();
            if (hostActivity != null) {
                hostActivity.finish();
            }
        } else {
            // The four views are assigned before the activity check, so they are set even when no
            // host activity is present.
            View foundView = view.findViewById(R.id.video_reply_list_frame);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.video_reply_list_frame)");
            this.ptrFrame = (DratetiaPtrRefresh) foundView;
            foundView = view.findViewById(R.id.video_reply_list);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.video_reply_list)");
            this.postList = (RecyclerView) foundView;
            foundView = view.findViewById(R.id.video_reply_action);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.video_reply_action)");
            this.action = (TextView) foundView;
            foundView = view.findViewById(R.id.video_alertView);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.video_alertView)");
            this.alertView = (LoadingDataTipsView) foundView;
            FragmentActivity activity = this.getActivity();
            // Everything from the view model to the first load needs the host activity for its
            // Application and Context; without one, only the views above are assigned.
            if (activity != null) {
                Intrinsics.checkExpressionValueIsNotNull(activity, "notNullActivity");
                Application application = activity.getApplication();
                Intrinsics.checkExpressionValueIsNotNull(application, "notNullActivity.application");
                // The factory gets tid and uid, so the view model is tied to this topic; a later
                // call for the same fragment returns the existing instance from its store.
                ViewModel postModel = ViewModelProviders.of((Fragment) this, (ViewModelProvider.Factory) (new VideoListModelFactory(tid, uid, application))).get(VideoPostViewModel.class);
                Intrinsics.checkExpressionValueIsNotNull(postModel, "ViewModelProviders.of(th…ostViewModel::class.java]");
                this.viewModel = (VideoPostViewModel) postModel;
                DratetiaPtrRefresh refresh = this.ptrFrame;
                if (refresh == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ptrFrame");
                }

                // Pulling down calls viewModel.refresh, and the refresh observer below ends the
                // pull animation when a result arrives.
                refresh.setPtrHandler((PtrHandler) (new PtrHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        Intrinsics.checkParameterIsNotNull(frame, "frame");
                        VideoReplyFragment.viewModelOf(VideoReplyFragment.this).refresh();
                    }

                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                        Intrinsics.checkParameterIsNotNull(frame, "frame");
                        Intrinsics.checkParameterIsNotNull(content, "content");
                        Intrinsics.checkParameterIsNotNull(header, "header");
                        // A pull starts a refresh only when the library's default check allows it,
                        // which is when the content cannot scroll further up.
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                    }
                }));
                RecyclerView list = this.postList;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("postList");
                }

                Context context = (Context) activity;
                list.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(context)));
                int itemBackground = R.drawable.selector_list_item_white_gray;
                list = this.postList;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("postList");
                }

                // The footer is given the list and the white and gray item selector as its
                // background.
                LoadMoreView moreView = new LoadMoreView(context, itemBackground, list);
                this.footView = moreView;
                if (moreView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("footView");
                }

                // The footer's more callback asks the view model for the next page; results come
                // back through getMoreStatus.
                moreView.setOnMoreListener((LoadMoreView.OnMoreListener) (new LoadMoreView.OnMoreListener() {
                    @Override
                    public final void getMore() {
                        VideoReplyFragment.viewModelOf(VideoReplyFragment.this).more();
                    }
                }));
                VideoPostAdapter postAdapter = this.getAdapter();
                moreView = this.footView;
                if (moreView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("footView");
                }

                // The footer goes into the adapter before the adapter is attached to the list.
                postAdapter.addFooter((View) moreView);
                list = this.postList;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("postList");
                }

                list.setAdapter((RecyclerView.Adapter) this.getAdapter());
                list = this.postList;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("postList");
                }

                list.addItemDecoration((RecyclerView.ItemDecoration) (new VideoReplyDecoration()));
                TextView actionView = this.action;
                if (actionView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("action");
                }

                // The reply button runs ReplyClickListener, which checks login before opening the
                // composer; the ReservedEvent handler replays this same click.
                actionView.setOnClickListener((View.OnClickListener) (new ReplyClickListener(activity, this, tid, uid)));
                VideoPostViewModel postViewModel = this.viewModel;
                if (postViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                // First-load results: LOADING shows the tips view's loading state, SUCCESS hides
                // it and fills the list, FAILED offers a retry, and any other status is ignored.
                postViewModel.getLoadStatus().observe(owner, (Observer) (new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        this.onResource((Resource<List<Object>>) o);
                    }

                    public final void onResource(Resource<List<Object>> resource) {
                        // A null resource is ignored and leaves the screen as it was.
                        if (resource == null) {
                            return;
                        }

                        ResourceStatus.LoadStatus status = resource.getStatus();
                        switch (status) {
                            case LOADING:
                                VideoReplyFragment.alertViewOf(VideoReplyFragment.this).showLoading();
                                break;
                            case SUCCESS:
                                VideoReplyFragment.alertViewOf(VideoReplyFragment.this).hide();
                                List<Object> data = (List<Object>) resource.getData();
                                if (data != null && !data.isEmpty()) {
                                    // Seven or more items keep the footer offering more, and fewer
                                    // mean the first page was the last; for example 7 posts call
                                    // showMore(false), while 6 posts call showNoMore.
                                    if (data.size() >= 7) {
                                        VideoReplyFragment.footViewOf(VideoReplyFragment.this).showMore(false);
                                    } else {
                                        VideoReplyFragment.footViewOf(VideoReplyFragment.this).showNoMore("");
                                    }

                                    VideoReplyFragment.adapterOf(VideoReplyFragment.this).setItems(resource.getData());
                                } else {
                                    VideoReplyFragment.adapterOf(VideoReplyFragment.this)
                                            .setItems((List) kotlin.collections.CollectionsKt.mutableListOf(new Object[]{new UserKey(uid)}));
                                    VideoReplyFragment.footViewOf(VideoReplyFragment.this).showNoMore("");
                                }
                                break;
                            case FAILED:
                                VideoReplyFragment.alertViewOf(VideoReplyFragment.this).showNoNetRetry((LoadingDataTipsView.NoNetTouchListener) (new LoadingDataTipsView.NoNetTouchListener() {
                                    @Override
                                    public final void onNoNetTouch() {
                                        // The retry repeats the first load rather than a refresh.
                                        VideoReplyFragment.viewModelOf(VideoReplyFragment.this).load();
                                    }
                                }));
                        }

                    }
                }));
                postViewModel = this.viewModel;
                if (postViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                // Next-page results: LOADING shows progress in the footer, SUCCESS appends any new
                // items, FAILED turns the footer into a reload prompt, and any other status
                // restores the more state.
                postViewModel.getMoreStatus().observe(owner, (Observer) (new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        this.onResource((Resource<List<Object>>) o);
                    }

                    public final void onResource(Resource<List<Object>> resource) {
                        if (resource == null) {
                            return;
                        }

                        ResourceStatus.LoadStatus status = resource.getStatus();
                        switch (status) {
                            case LOADING:
                                VideoReplyFragment.footViewOf(VideoReplyFragment.this).showLoading();
                                break;
                            case SUCCESS:
                                VideoReplyFragment.alertViewOf(VideoReplyFragment.this).hide();
                                List<Object> data = (List<Object>) resource.getData();
                                // A non-empty page is appended and more is offered again whatever
                                // its size, while an empty page ends paging; the seven-item
                                // threshold of the first load does not apply here.
                                if (data != null && !data.isEmpty()) {
                                    VideoReplyFragment.adapterOf(VideoReplyFragment.this).appendItems(resource.getData());
                                    VideoReplyFragment.footViewOf(VideoReplyFragment.this).showMore(false);
                                } else {
                                    VideoReplyFragment.footViewOf(VideoReplyFragment.this).showNoMore("");
                                }
                                break;
                            case FAILED:
                                // The footer swaps its more state for a reload prompt.
                                VideoReplyFragment.footViewOf(VideoReplyFragment.this).showMessage("点击重新加载", true);
                                break;
                            default:
                                VideoReplyFragment.footViewOf(VideoReplyFragment.this).showMore(false);
                        }

                    }
                }));
                postViewModel = this.viewModel;
                if (postViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                postViewModel.getRefreshStatus().observe(owner, (Observer) (new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        this.onResource((Resource<List<Object>>) o);
                    }

                    public final void onResource(Resource<List<Object>> resource) {
                        // The pull animation is completed before the null check, so it stops
                        // whenever any refresh result arrives, even a null one.
                        VideoReplyFragment.ptrFrameOf(VideoReplyFragment.this).refreshComplete();
                        if (resource == null) {
                            return;
                        }

                        ResourceStatus.LoadStatus status = resource.getStatus();
                        // Only SUCCESS changes the list; a failed refresh just ends the animation
                        // and keeps the current items.
                        switch (status) {
                            case SUCCESS:
                                List<Object> data = (List<Object>) resource.getData();
                                // The footer follows the same seven-item rule as the first load,
                                // with null data counted as 0 items, so a null result shows no
                                // more.
                                if ((data != null ? data.size() : 0) >= 7) {
                                    VideoReplyFragment.footViewOf(VideoReplyFragment.this).showMore(false);
                                } else {
                                    VideoReplyFragment.footViewOf(VideoReplyFragment.this).showNoMore("");
                                }

                                data = (List<Object>) resource.getData();
                                // An empty refresh result leaves the old items in place instead of
                                // clearing the list, although the footer has already switched to
                                // no more.
                                if (data != null && !data.isEmpty()) {
                                    VideoReplyFragment.adapterOf(VideoReplyFragment.this).setItems(resource.getData());
                                }
                        }

                    }
                }));
                moreView = this.footView;
                if (moreView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("footView");
                }

                // The footer starts in the no-more state until the first load result decides
                // whether paging is offered.
                moreView.showNoMore("");
                postViewModel = this.viewModel;
                if (postViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                // Starts the first load now that all three observers are attached.
                postViewModel.load();
            }
            // The binder runs whenever the arguments were valid, whether or not a host activity
            // was found.
            ManagerTipsBinder.instance.bind((Fragment) this);
        }

        return view;
    }

    @Subscribe
    public final void onEvent(DelReplyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // The adapter is told which reply (pid) of which topic (tid) was deleted.
        this.getAdapter().markDeleted(event.getPid(), event.getTid());
    }

    @Subscribe
    public final void onEvent(AddReplyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Nothing happens while the fragment has no activity, since the user info lookup needs it
        // as a Context.
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            VideoPostAdapter postAdapter = this.getAdapter();
            ReplyToMeModel model = event.getModel();
            AdminHelper adminHelper = AdminHelper.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(activity, "it");
            UserInfo userInfo = adminHelper.loadUserInfo((Context) activity);
            Bundle arguments = this.getArguments();
            // The reply is added with the UserInfo from AdminHelper and this dialog's uid
            // argument.
            postAdapter.addReply(model, userInfo, arguments != null ? arguments.getString("uid") : null);
            // Only replies whose quote_pid is empty or "0" trigger the scroll; replies that carry
            // a quote are added without moving the list.
            if (TextUtils.isEmpty(event.getModel().quote_pid)
                    || Intrinsics.areEqual(event.getModel().quote_pid, "0")) {
                String pid = event.getModel().pid;
                if (pid != null) {
                    int postIndex = this.getAdapter().indexOfPost(pid);
                    RecyclerView list = this.postList;
                    if (list == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("postList");
                    }
                    RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
                    LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                    // Without a LinearLayoutManager both bounds fall back to 0. For example, with
                    // rows 3 to 8 visible, postIndex 12 scrolls, postIndex 5 does not, and a
                    // negative index is skipped.
                    int currentStartVisibleItemPos = linearLayoutManager != null ? linearLayoutManager.findFirstVisibleItemPosition() : 0;
                    int currentEndVisibleItemPos = linearLayoutManager != null ? linearLayoutManager.findLastVisibleItemPosition() : 0;
                    if (postIndex >= 0 && (postIndex < currentStartVisibleItemPos || postIndex > currentEndVisibleItemPos)) {
                        // The shared scroller needs its target set before each start, and it snaps
                        // the row to the top.
                        this.getSmoothScroller().setTargetPosition(postIndex);
                        RecyclerView scrollList = this.postList;
                        if (scrollList == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("postList");
                        }
                        RecyclerView.LayoutManager scrollManager = scrollList.getLayoutManager();
                        if (scrollManager != null) {
                            scrollManager.startSmoothScroll(this.getSmoothScroller());
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public final void onEvent(NickEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // The adapter gets the new nick together with the current account's user id, read from
        // AccountManager for the host activity.
        this.getAdapter().updateNick(event.getNick(), AccountManager.getUserId((Context) this.getActivity()));
    }

    @Subscribe
    public final void onEvent(ReservedEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // This replays a tap on the reply button, running the same login check and composer
        // launch; action is assigned only after the arguments pass, so otherwise this throws.
        TextView actionView = this.action;
        if (actionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("action");
        }

        actionView.performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, and setStyle has to run here, before the
        // dialog is created.
        this.setStyle(1, R.style.ClVideo_Dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, no more events reach the handlers, which touch the adapter and
        // views.
        EventBus.getDefault().unregister((Object) this);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * tid and uid must be non-null here, but onCreateView still rejects empty values, and the
         * "tid" and "uid" keys must match the ones it reads.
         */
        public final VideoReplyFragment newInstance(String tid, String uid) {
            Intrinsics.checkParameterIsNotNull(tid, "tid");
            Intrinsics.checkParameterIsNotNull(uid, "uid");
            VideoReplyFragment fragment = new VideoReplyFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tid", tid);
            bundle.putString("uid", uid);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
