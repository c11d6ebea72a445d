/*
 * Shows a single status button for rating an order, hidden until the server says to show it.
 * requestEvaluate remembers the order id and score, calls OilCardApi.getOrderStatus, and hands the
 * returned BannerInfo to showEvaluate, which sets visibility, text, background and click
 * behaviour. While attached to a window the view is registered on the default EventBus, so an
 * "action_user_evaluate_done" MembershipEvent repeats the last request and refreshes the button
 * after the user finishes rating. A click on an active button opens the info's url through the
 * AppCourierClient module.
 */
package cn.branonex.oilcardrecharg.ui.widget;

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

import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.api.OilCardApi;
import cn.branonex.oilcardrecharg.model.BannerInfo;
import cn.branonex.violationqueryverycool.model.ApiResponse;

import com.dratetia.support.http.ApiClient;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.clwebview.MembershipEvent;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EvaluateView extends LinearLayout {
    private TextView statusView;
    private String orderId;
    /**
     * -1 marks that no request has been made yet; onEvent re-requests only after requestEvaluate
     * has stored a score of 0 or more.
     */
    private int pendingScore = -1;

    public EvaluateView(Context context) {
        super(context);
        initViews();
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Subscribe
    public void onEvent(MembershipEvent event) {
        // The repeat request passes payStatus as null, because the pay status of the first call is
        // not stored; the refreshed button then carries a null payStatus into openEvaluate.
        if (TextUtils.equals("action_user_evaluate_done", event.action)
                && !TextUtils.isEmpty(orderId) && pendingScore >= 0) {
            requestEvaluate(orderId, pendingScore, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a repeated attach from registering twice, which EventBus
        // rejects with an exception.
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

    private void initViews() {
        // Hidden until a response with is_show "1" arrives, so the widget takes no space before
        // then.
        this.setVisibility(GONE);
        statusView = new TextView(getContext());
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextSize(16);
        statusView.setTextColor(Color.WHITE);
        // 15dp of vertical padding, converted to pixels for the current screen density.
        statusView.setPadding(0, DensityUtils.dpToPx(15.0F), 0, DensityUtils.dpToPx(15.0F));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        statusView.setLayoutParams(params);
        this.addView(statusView);
    }

    public void requestEvaluate(String id, int score, String payStatus) {
        this.orderId = id;
        this.pendingScore = score;
        ApiClient.createService(OilCardApi.class).getOrderStatus(id, score).enqueue(new Callback<ApiResponse<BannerInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<BannerInfo>> call, Response<ApiResponse<BannerInfo>> response) {
                // The response may arrive after the hosting screen is gone; in that case the views
                // are not updated.
                if (LifecycleUtils.isContextDestroyed(getContext())) {
                    return;
                }
                // A missing body or missing data leaves the view as it is, as does onFailure; no
                // error is shown.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                BannerInfo bannerInfo = response.body().getData();
                if (bannerInfo == null) {
                    return;
                }
                showEvaluate(bannerInfo, payStatus);
            }

            @Override
            public void onFailure(Call<ApiResponse<BannerInfo>> call, Throwable t) {

            }
        });
    }

    private void showEvaluate(final BannerInfo info, final String payStatus) {
        // Visibility and button state are set independently: a response whose is_show is not "1"
        // still updates the text and click handling while the view is hidden.
        if (TextUtils.equals("1", info.is_show)) {
            this.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(payStatus)) {

            }
        } else {
            this.setVisibility(GONE);
        }

        // A state of "1" means the order can still be rated; a non-empty content overrides the
        // default label in both branches.
        if (TextUtils.equals("1", info.state)) {
            if (TextUtils.isEmpty(info.content)) {
                statusView.setText("评价本次服务");
            } else {
                statusView.setText(info.content);
            }
            statusView.setBackgroundResource(R.drawable.oc_selector_button_blue);
            statusView.setOnClickListener(v -> openEvaluate(payStatus, info, v));
        } else {
            if (TextUtils.isEmpty(info.content)) {
                statusView.setText("已评价");
            } else {
                statusView.setText(info.content);
            }
            // Clearing the listener matters when a refresh moves the view out of the active state,
            // so the old click no longer opens the page.
            statusView.setOnClickListener(null);
            statusView.setBackgroundColor(Color.parseColor("#c3daeb"));
        }
    }

    private static void openEvaluate(String payStatus, BannerInfo info, View v) {
        if (!TextUtils.isEmpty(payStatus)) {

        }
        // Nothing happens when no AppCourierClient module is available.
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (client != null) {
            client.openUrl(v.getContext(), info.url, null);
        }
    }

}
