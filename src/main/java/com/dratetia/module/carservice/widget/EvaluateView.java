/*
 * Shows a full-width service-evaluation button for one service record and keeps it in step with
 * the server. requestEvaluate stores the service id and type, fetches the evaluation notice, and
 * passes it to bindEvaluate. bindEvaluate sets whether the view is visible and whether the button
 * is clickable. While the view is attached, it listens on the default EventBus. When an evaluation
 * is reported done, it repeats the last request so the button switches to its evaluated look. A
 * click logs an analytics event when a tag was given and opens the notice URL through the courier
 * module.
 */
package com.dratetia.module.carservice.widget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.CarServiceNotice;
import cn.branonex.analytics.Analytics;
import com.dratetia.support.clwebview.MembershipEvent;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EvaluateView extends LinearLayout {
    private TextView button;
    /**
     * Starts at -1 so onEvent can tell that no request has been made yet; requestEvaluate
     * overwrites it along with serviceId.
     */
    private int evaluateType = -1;
    private String serviceId;

    public EvaluateView(Context context) {
        super(context);
        initView();
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs only for the evaluation-done action, and only after requestEvaluate has stored a
     * non-empty id and a type of 0 or more. A null tag is passed so the refreshed button does not
     * log a second exposure event.
     */
    @Subscribe
    public void onEvent(final MembershipEvent event) {
        if (TextUtils.equals("action_user_evaluate_done", event.action)) {
            if (!TextUtils.isEmpty(serviceId)&&evaluateType>=0) {
                requestEvaluate(serviceId, evaluateType, null);
            }
        }
    }

    /**
     * Registration is tied to the attach and detach pair so events stop once the view leaves the
     * window. The isRegistered guard matters because EventBus throws when the same subscriber
     * registers twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The view starts GONE and stays hidden until a server notice with is_show "1" arrives. The
     * single TextView child gets 15dp of vertical padding and fills the width.
     */
    private void initView() {
        this.setVisibility(GONE);
        button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(Color.WHITE);
        button.setPadding(0, DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        button.setLayoutParams(layoutParams);
        addView(button);
    }

    /**
     * The id and type are saved before the call, so a later evaluation-done event can replay the
     * same request. A failed call is ignored, which leaves the view in whatever state it last had
     * (GONE at first).
     */
    public void requestEvaluate(final String serviceId, int type, final String eventTag) {
        this.serviceId = serviceId;
        this.evaluateType = type;
        CarServiceApi call = ApiClient.createService(CarServiceApi.class);
        call.getOrderDetailStatus(serviceId, type).enqueue(new Callback<ApiResponse<CarServiceNotice>>() {
            @Override
            public void onResponse(
                    Call<ApiResponse<CarServiceNotice>> call,
                    Response<ApiResponse<CarServiceNotice>> response) {
                // The reply can arrive after the hosting screen is gone, and binding then would
                // touch a dead UI.
                if (LifecycleUtils.isContextDestroyed(getContext())) {
                    return;
                }

                if (response.body() != null && response.body().getData() != null) {
                    CarServiceNotice carServiceNotice = response.body().getData();
                    if (carServiceNotice != null) {
                        bindEvaluate(carServiceNotice, eventTag);
                    }
                }
            }

            @Override
            public void onFailure(
                    Call<ApiResponse<CarServiceNotice>> call, Throwable t) {

            }
        });
    }

    /**
     * Each flag must be exactly "1", and a null flag counts as not "1". So a notice with null
     * is_show and null state hides the view and shows the disabled label. Server content, when
     * non-empty, replaces the default label in both states.
     */
    private void bindEvaluate(final CarServiceNotice notice, final String eventTag) {
        if (TextUtils.equals("1", notice.is_show)) {
            this.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(eventTag)) {
                Analytics.logEvent(getContext(), "702_fuwupingjiatixi", eventTag+"评价按钮曝光数");
            }
        } else {
            this.setVisibility(GONE);
        }
        // State "1" means evaluation is still open: the button gets the blue selector and a click
        // handler. Any other state clears the listener and uses a flat light background so the
        // button looks inactive.
        if (TextUtils.equals("1", notice.state)) {
            if (TextUtils.isEmpty(notice.content)) {
                button.setText("评价本次服务");
            } else {
                button.setText(notice.content);
            }
            button.setBackgroundResource(R.drawable.clcs_selector_button_blue);
            button.setOnClickListener(v -> {
                onButtonClick(eventTag, notice, v);
            });
        } else {
            if (TextUtils.isEmpty(notice.content)) {
                button.setText("已评价");
            } else {
                button.setText(notice.content);
            }
            button.setOnClickListener(null);
            button.setBackgroundColor(Color.parseColor("#c3daeb"));
        }
    }

    /**
     * The notice is captured when binding, so the URL opened is the one from the latest response.
     * Nothing opens if the courier module is not registered.
     */
    private void onButtonClick(String eventTag, CarServiceNotice notice, View v) {
        if (!TextUtils.isEmpty(eventTag)) {
            Analytics.logEvent(getContext(), "702_fuwupingjiatixi", eventTag+"评价按钮点击");
        }
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (client != null) {
            client.openUrl(v.getContext(), notice.url,null);
        }
    }
}
