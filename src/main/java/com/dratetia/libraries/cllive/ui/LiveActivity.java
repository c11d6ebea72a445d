/*
 * Runs a live room screen that hosts a LiveFragment, shows room details from LiveViewModel and
 * keeps a collapsible comment list under it. initViews reads the room and live ids from the intent
 * first, because bindViews hands roomId to the fragment and input dialog, and the list and shrink
 * button need the views bindViews finds. While resumed, PollRunnable repeats on the inherited
 * handler: each run fetches the next comment page with the lastCommentId cursor and reloads the
 * room. EventBus events either show a new-content tip or trigger an extra comment fetch.
 */
package com.dratetia.libraries.cllive.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.holder.Defaults;
import com.dratetia.libraries.cllive.holder.IntHolder;
import com.dratetia.libraries.cllive.model.DataResponse;
import com.dratetia.libraries.cllive.model.LiveCommentModel;
import com.dratetia.libraries.cllive.model.LiveRoomStatusModel;
import com.dratetia.libraries.cllive.model.PageResult;
import com.dratetia.libraries.cllive.ui.adapter.LiveCommentAdapter;
import com.dratetia.libraries.cllive.ui.share.TopicSharePresenter;
import com.dratetia.libraries.cllive.ui.view.ClToolbar;
import com.dratetia.libraries.cllive.ui.view.InputDialog;
import com.dratetia.libraries.cllive.ui.view.LiveHeadView;
import com.dratetia.libraries.cllive.ui.view.MaxHeightLinearLayout;
import com.dratetia.libraries.cllive.ui.vm.LiveViewModel;
import com.dratetia.libraries.cllive.utils.LiveUtils;
import com.dratetia.libraries.cllive.utils.OffNullObserver;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播间详情
 */
public final class LiveActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Delay in milliseconds between poll runs: 10 * 1000 is 10 seconds.
     */
    private static long pollInterval = 10 * 1000;
    public static final Companion Companion = new Companion();
    private LiveFragment fragment;
    private TextView tvShrink;
    private String roomId;
    private String liveId;
    /**
     * Running total of new items reported by IntHolder events, shown in tvTips; an event with
     * value 0 resets it.
     */
    private int newCommentCount;
    private MaxHeightLinearLayout commentBg;
    private View viewBottom;
    private LiveHeadView headView;
    private Group group;
    /**
     * Cursor for the next comment page: null until a page arrives whose last comment has a
     * non-empty id, then that id.
     */
    private String lastCommentId;
    private RecyclerView recyclerComment;
    private InputDialog inputDialog;
    private TextView tvInput;
    private TextView tvTips;
    private LiveCommentAdapter commentAdapter = new LiveCommentAdapter();
    /**
     * One instance is reused, so removing handler callbacks stops the whole polling chain.
     */
    private PollRunnable pollTask = new PollRunnable();

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_live;
    }

    @Override
    protected void initViews() {
        readIntentExtras();
        setupToolbar();
        bindViews();
        setupRecyclerView();
        setupShrinkButton();
        setupViewModel();
    }

    private void setupToolbar() {
        getToolbar().setMenu(R.menu.menu_share);
        MenuItem item = getToolbar().getMenu().findItem(R.id.menuShare);
        item.setVisible(false);

        getToolbar().setOnMenuItemClickListener(item1 -> {
            liveShareHelper.share();
            return true;
        });
    }

    /**
     * A missing extra becomes "", so roomId and liveId are never null in later calls.
     */
    private void readIntentExtras() {
        String room = getIntent().getStringExtra("room_id");
        roomId = room == null ? "" : room;
        String live = getIntent().getStringExtra("liveId");
        liveId = live != null ? live : "";
    }

    private void setupShrinkButton() {
        // Sets the starting label from the list's current visibility, before the first click
        // toggles it.
        tvShrink.setText(recyclerComment.getVisibility() == View.VISIBLE ? "收起" : "展开评论");
        tvShrink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The comment list and viewBottom are hidden or shown together, and the label and end icon
        // are then set from the new list visibility.
        if (v.getId() == R.id.tvShrink) {
            int visibility;
            if (recyclerComment.getVisibility() == View.VISIBLE) {
                visibility = View.GONE;
                viewBottom.setVisibility(View.GONE);
            } else {
                visibility = View.VISIBLE;
                viewBottom.setVisibility(View.VISIBLE);
            }
            recyclerComment.setVisibility(visibility);
            tvShrink.setText(recyclerComment.getVisibility() == View.VISIBLE ? "收起" : "展开");
            tvShrink.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    recyclerComment.getVisibility() == View.VISIBLE ? R.drawable.live_svg_open_wrapper : R.drawable
                            .live_svg_shrink_wrapper, 0);
            return;
        }
        if (v.getId() == R.id.tvTips) {
            fragment.scrollToTop();
            return;
        }
        if (v.getId() == R.id.tvInput) {
            // Opens the input dialog only through LiveUtils.runAfterLogin; the Function0 must
            // return Unit.INSTANCE to fit the Kotlin callback type.
            LiveUtils.runAfterLogin(this, new Function0<Unit>() {
                public final void show() {
                    inputDialog.show();
                }

                @Override
                public Unit invoke() {
                    show();
                    return Unit.INSTANCE;
                }
            });
            return;
        }
    }

    private void bindViews() {
        this.group = (Group) this.findViewById(R.id.group);
        this.tvInput = (TextView) this.findViewById(R.id.tvInput);
        this.tvShrink = (TextView) this.findViewById(R.id.tvShrink);
        this.viewBottom = this.findViewById(R.id.viewBottom);
        this.tvTips = (TextView) this.findViewById(R.id.tvTips);
        this.headView = (LiveHeadView) this.findViewById(R.id.head);
        this.commentBg = (MaxHeightLinearLayout) this.findViewById(R.id.llCommentBg);
        this.recyclerComment = (RecyclerView) this.findViewById(R.id.recyclerComment);
        this.tvTips.setOnClickListener(this);
        // After a recreation the fragment is already in flContent and is reused; only a newly
        // created one is committed, so the container never gets a second copy.
        Fragment restored = this.getSupportFragmentManager().findFragmentById(R.id.flContent);
        this.fragment = restored != null ? (LiveFragment) restored : LiveFragment.Companion.newInstance(this.roomId);
        InputDialog inputDialog = new InputDialog(this);
        this.inputDialog = inputDialog;
        // roomId is already set here because readIntentExtras runs before bindViews.
        inputDialog.setRoomId(this.roomId);
        // Registered here and unregistered in onDestroy; the @Subscribe onEvent methods receive
        // events between those two calls.
        EventBus.getDefault().register(this);
        if (restored == null) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.flContent, this.fragment).commitAllowingStateLoss();
        }
        this.tvInput.setOnClickListener(this);
    }

    private LiveViewModel vm;

    private void setupViewModel() {
        // Each room emission replaces the share presenter, updates the title and binds the header
        // view. The share item is made visible only in the same callback after liveShareHelper is
        // set, so the menu click listener runs only after the presenter exists.
        this.vm = ViewModelProviders.of(this).get(LiveViewModel.class);
        this.vm.getRoomLiveData().observe(LiveActivity.this, new OffNullObserver<LiveRoomStatusModel>(new Function1<LiveRoomStatusModel, Unit>() {
            @Override
            public Unit invoke(LiveRoomStatusModel room) {
                liveShareHelper = new TopicSharePresenter(LiveActivity.this, room);
                // the share menu only shows once the room has a share link
                NullSafeKt.ifNotEmptyString(room.getShare_link(), new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String link) {
                        ClToolbar toolbar = getToolbar();
                        toolbar.getMenu().findItem(R.id.menuShare).setVisible(true);
                        return Unit.INSTANCE;
                    }
                });
                getToolbar().setTitle(room.getRoom_name());
                headView.bindRoom(room, LiveActivity.this, roomId);
                return Unit.INSTANCE;
            }
        }));
        // First room load; PollRunnable repeats this call on every poll.
        this.vm.loadRoom(this.liveId);
    }

    private TopicSharePresenter liveShareHelper;

    private void setupRecyclerView() {
        this.recyclerComment.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerComment.setAdapter(this.commentAdapter);
    }

    private void fetchComments() {
        // Keeps the cursor used for this request, so a response that arrives after another
        // response has moved lastCommentId is dropped instead of adding the same page twice.
        final String cursor = this.lastCommentId;
        LiveUtils.getLiveService().getComments(this.lastCommentId, this.roomId).enqueue(new Callback<DataResponse<PageResult<LiveCommentModel>>>() {
            @Override
            public void onResponse(Call<DataResponse<PageResult<LiveCommentModel>>> call, Response<DataResponse<PageResult<LiveCommentModel>>> response) {
                if (!TextUtils.equals(cursor, LiveActivity.this.lastCommentId))
                    return;
                DataResponse body = response.body();
                if (body == null || body.getData() == null)
                    return;
                PageResult d = (PageResult) body.getData();
                if (d != null) {
                    List<LiveCommentModel> les = d.getData();
                    if (les != null && !les.isEmpty()) {
                        MultiTypeList list = new MultiTypeList();
                        list.addAll(les);
                        // The first non-empty page replaces the adapter contents and later pages
                        // are appended, keeping comments in arrival order.
                        if (LiveActivity.this.commentAdapter.getItemCount() == 0) {
                            LiveActivity.this.commentAdapter.replaceItems(list);
                        } else {
                            LiveActivity.this.commentAdapter.addItems(list);
                        }

                        // An empty page is skipped by the check above, so the last element
                        // always exists here.
                        LiveCommentModel comment = les.get(les.size() - 1);
                        String id = comment.getId();
                        // An empty id is treated as missing, so the cursor stays where it was and
                        // the next fetch asks for the same page again.
                        id = id.length() != 0 ? id : null;
                        if (id != null) {
                            LiveActivity.this.lastCommentId = id;
                        }
                        // Scrolls to the newest comment, the last adapter item.
                        LiveActivity.this.recyclerComment.scrollToPosition(LiveActivity.this.commentAdapter.getItemCount() - 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse<PageResult<LiveCommentModel>>> call, Throwable t) {
            }
        });
    }

    @Subscribe
    public final void onEvent(IntHolder event) {
        // Nonzero values add up: events of 2 and then 3 give "有5条新内容，点击查看". Each one shows the tip
        // and posts its own 3-second hide, so the earliest pending hide can close a tip that a
        // later event refreshed.
        if (event.getValue() != 0) {
            this.newCommentCount += event.getValue();
            this.tvTips.setText("有" + this.newCommentCount + "条新内容，点击查看");
            this.tvTips.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    LiveActivity.this.tvTips.setVisibility(View.GONE);
                }
            }, 3 * 1000L);
        } else {
            this.newCommentCount = 0;
        }
    }

    @Subscribe
    public final void onEvent(Defaults eventLive) {
        // A Defaults event fetches comments at once, outside the poll timer, and uses the same
        // cursor check as polled fetches.
        fetchComments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing every callback before posting keeps a single poll chain running even after
        // repeated resumes. The first run starts at once instead of after pollInterval.
        handler.removeCallbacksAndMessages(null);
        handler.post(this.pollTask);
        resumeTime = LiveUtils.currentTimeSeconds() / 1000;
    }

    private long resumeTime;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling and also drops any pending tip-hide runnables while the screen is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Values 2 and 1 are Configuration's landscape and portrait orientations: the group is
        // hidden in landscape and shown again in portrait.
        if (newConfig.orientation == 2) {
            this.group.setVisibility(View.GONE);
            return;
        }
        if (newConfig.orientation == 1) {
            this.group.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait and only a second back press leaves the
        // activity.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The extra keys "room_id" and "liveId" must match the keys readIntentExtras reads.
         */
        public final void start(Context context, String roomId, String liveId) {
            Intent intent = new Intent(context, LiveActivity.class);
            intent.putExtra("room_id", roomId);
            intent.putExtra("liveId", liveId);
            context.startActivity(intent);
        }

    }

    public final class PollRunnable implements Runnable {

        @Override
        public void run() {
            // Each run fetches comments, reloads the room and then reschedules itself pollInterval
            // later. The chain ends only when onPause or onDestroy removes all handler callbacks.
            LiveActivity.this.fetchComments();
            LiveActivity.this.vm.loadRoom(LiveActivity.this.liveId);
            LiveActivity.this.handler.postDelayed(this, LiveActivity.pollInterval);
        }

    }
}
