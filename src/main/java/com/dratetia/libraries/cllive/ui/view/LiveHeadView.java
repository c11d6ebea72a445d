/*
 * Renders the header of a live room: a status badge, the online count and a subscribe button. The
 * constructor inflates the live_head layout and caches its five child views, and bindRoom must run
 * after that to fill them from a LiveRoomStatusModel. bindRoom also wires the button to an
 * activity-scoped LiveViewModel and observes its subscribe result and state, tied to the activity
 * lifecycle. A one-element array shared by the click listener and the result observer holds the
 * current subscription flag, so each successful request flips it and redraws the button.
 */
package com.dratetia.libraries.cllive.ui.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.data.ResultState;
import com.dratetia.libraries.cllive.model.BaseResponse;
import com.dratetia.libraries.cllive.model.LiveRoomStatusModel;
import com.dratetia.libraries.cllive.ui.vm.LiveViewModel;
import com.dratetia.libraries.cllive.utils.LiveUtils;
import com.dratetia.libraries.cllive.utils.OffNullObserver;
import com.dratetia.libraries.clui.tips.Tips;

public final class LiveHeadView extends ConstraintLayout {
    public static final Companion Companion = new Companion(null);

    private final TextView statusText;
    private final TextView numText;
    private final TextView subscribeButton;
    private final View statusBackground;
    private final ImageView statusIcon;

    public LiveHeadView(Context context) {
        // Mask 6 sets bits 2 and 4, so both attrs and the style fall back to their defaults.
        this(context, null, 0, 6, null);
    }

    public LiveHeadView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and only defaults the style to 0.
        this(context, attrs, 0, 4, null);
    }

    // mask bit 2 falls back to no attrs, bit 4 to the default style
    public LiveHeadView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LiveHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflating into this view must happen before the lookups below, which find children by id
        // in the inflated layout.
        View.inflate(context, R.layout.live_head, this);
        View tvStatus = findViewById(R.id.tvStatus);
        Intrinsics.checkExpressionValueIsNotNull(tvStatus, "findViewById(R.id.tvStatus)");
        this.statusText = (TextView) tvStatus;
        View tvNum = findViewById(R.id.tvNum);
        Intrinsics.checkExpressionValueIsNotNull(tvNum, "findViewById(R.id.tvNum)");
        this.numText = (TextView) tvNum;
        View tvOrder = findViewById(R.id.tvOrder);
        Intrinsics.checkExpressionValueIsNotNull(tvOrder, "findViewById(R.id.tvOrder)");
        this.subscribeButton = (TextView) tvOrder;
        View viewStatus = findViewById(R.id.viewStatus);
        Intrinsics.checkExpressionValueIsNotNull(viewStatus, "findViewById(R.id.viewStatus)");
        this.statusBackground = viewStatus;
        View ivStatus = findViewById(R.id.ivStatus);
        Intrinsics.checkExpressionValueIsNotNull(ivStatus, "findViewById(R.id.ivStatus)");
        this.statusIcon = (ImageView) ivStatus;
    }

    public final void bindRoom(final LiveRoomStatusModel data, final FragmentActivity activity, final String id) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(id, "id");
        // Maps statuses 0 to 4 to a background, icon and label; any other value leaves the badge
        // as it was.
        if (data.getStatus() == 0) {//直播未开始
            statusBackground.setBackgroundResource(R.drawable.live_shape_grey_corner);
            statusIcon.setImageResource(R.drawable.live_shape_white_circle);
            statusText.setText("直播未开始");
        } else if (data.getStatus() == 1) {//直播预告
            statusText.setText("直播预告");
            statusBackground.setBackgroundResource(R.drawable.live_shape_orange_corner);
            statusIcon.setImageResource(R.drawable.live_svg_status_init);
        } else if (data.getStatus() == 2) {//直播中
            statusText.setText("直播中");
            statusBackground.setBackgroundResource(R.drawable.live_shape_green_corner);
            statusIcon.setImageResource(R.drawable.live_shape_status_living);
        } else if (data.getStatus() == 3) {//直播暂停中
            statusBackground.setBackgroundResource(R.drawable.live_shape_orange_corner);
            statusIcon.setImageResource(R.drawable.live_svg_status_pause);
            statusText.setText("直播暂停中");

        } else if (data.getStatus() == 4) {//直播结束
            statusBackground.setBackgroundResource(R.drawable.live_shape_grey_corner);
            statusIcon.setImageResource(R.drawable.live_shape_white_circle);
            statusText.setText("直播已结束");
        }
        // For example, an online count of 25 shows "25人在线".
        numText.setText(data.getOnline_num() + "人在线");
        // Any value other than 1 counts as not subscribed; for example, 2 shows the "+ 订阅" state.
        updateSubscribeButton(data.getSubscribed() == 1 ? 1 : 0);
        // A one-element array lets the anonymous classes below both read and change the flag,
        // since captured locals must be effectively final.
        final int[] subscribed = {data.getSubscribed() == 1 ? 1 : 0};

        // Scoping to the activity returns the same LiveViewModel instance for every caller in that
        // activity.
        ViewModel viewModel = ViewModelProviders.of(activity).get(LiveViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(ac…iveViewModel::class.java]");

        final LiveViewModel liveViewModel = (LiveViewModel) viewModel;
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LiveUtils.runAfterLogin(LiveHeadView.this.getContext(), (Function0<Unit>)((Function0<Unit>)(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // The request asks for the opposite of the current status, 1 to 0 or 0 to 1,
                        // and is sent only after login.
                        liveViewModel.subscribe(subscribed[0] == 1 ? 0 : 1, id);
                        return Unit.INSTANCE;
                    }
                })));

            }
        });
        LiveData<BaseResponse> baseLiveData = liveViewModel.getSubscribeResult();
        // FragmentActivity implements LifecycleOwner, so this cast succeeds, and LiveData drops
        // the observer once the activity is destroyed.
        LifecycleOwner owner = (LifecycleOwner) activity;
        OffNullObserver<BaseResponse> observerData = new OffNullObserver<>(new Function1<BaseResponse, Unit>() {
            @Override
            public Unit invoke(BaseResponse baseResponse) {
                // Each success flips the current status of this room and shows the new state.
                subscribed[0] = subscribed[0] == 1 ? 0 : 1;
                // Redraws through the static helper, which calls updateSubscribeButton on this
                // view.
                updateSubscribed(LiveHeadView.this, subscribed[0]);
                return Unit.INSTANCE;
            }
        });
        baseLiveData.observe(owner, observerData);
        LiveData<ResultState> stateLiveData = liveViewModel.getSubscribeState();
        LifecycleOwner owner2 = (LifecycleOwner) activity;
        OffNullObserver<ResultState> observerState = new OffNullObserver<>(new Function1<ResultState, Unit>() {
            @Override
            public Unit invoke(ResultState resultState) {
                showConnectionTip(activity, resultState);
                return Unit.INSTANCE;
            }
        });
        stateLiveData.observe(owner2, observerState);
    }

    /**
     * A Loading state shows "网络无法连接" and a Failure shows "订阅失败"; any other state shows no tip.
     */
    private void showConnectionTip(final FragmentActivity activity, ResultState resultState) {
        if (Intrinsics.areEqual(resultState, ResultState.Loading.INSTANCE)) {
            Tips.show(activity, "网络无法连接");
        } else if (resultState instanceof ResultState.Failure) {
            Tips.show(activity, "订阅失败");
        }
    }

    /**
     * Static entry point so code holding a LiveHeadView can redraw its button.
     */
    public static final void updateSubscribed(LiveHeadView view, int subscribed) {
        view.updateSubscribeButton(subscribed);
    }

    /**
     * 0 gives a blue "+ 订阅" button; any other value gives a grey "已订阅" one.
     */
    private void updateSubscribeButton(int subscribed) {
        if (subscribed == 0) {
            subscribeButton.setText("+ 订阅");
            subscribeButton.setBackgroundResource(R.drawable.live_shape_blue_corner);
        } else {
            subscribeButton.setText("已订阅");
            subscribeButton.setBackgroundResource(R.drawable.live_shape_grey_corner);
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
