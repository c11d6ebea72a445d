/*
 * Shows a full-width button under an order, taking its visibility, label and click target from an
 * order status request. requestEvaluate stores the order id and type, then enqueues the request.
 * Its callback passes the returned ContentInfo to bindData, which shows or hides the view, sets
 * the label, and either opens the returned url on click or leaves the button without a listener.
 * While attached, the view listens on the default EventBus and repeats the last stored request
 * when a matching MembershipEvent arrives, so events only refresh it after requestEvaluate has run
 * at least once.
 */
package cn.branonex.violationqueryverycool.widget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.ContentInfo;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clwebview.MembershipEvent;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EvaluateView extends LinearLayout {

    private TextView evaluateButton;

    /**
     * Last order id passed to requestEvaluate; it stays null until the first request, and while it
     * is empty onEvent sends no query.
     */
    private String evaluateId;

    /**
     * Last type passed to requestEvaluate; -1 until then, which onEvent treats as no request made
     * yet.
     */
    private int evaluateType = -1;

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
        if (TextUtils.equals("", event.type)) {
            if (!TextUtils.isEmpty(evaluateId) && evaluateType >= 0) {
                // The refresh passes a null event key, so neither bindData nor a later click on
                // the rebound button logs an event.
                requestEvaluate(evaluateId, evaluateType, null);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard keeps a repeated attach without a detach from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops a view that is off screen from receiving events and
        // starting new requests.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {
        // Hidden until a response arrives and bindData decides to show it.
        setVisibility(GONE);
        evaluateButton = new TextView(getContext());
        evaluateButton.setGravity(Gravity.CENTER);
        evaluateButton.setTextSize(16);
        evaluateButton.setTextColor(Color.WHITE);
        // 15 dp converted to pixels for the current density, used as the top and bottom padding.
        int paddingSp = DensityUtils.dpToPx(15);
        evaluateButton.setPadding(0, paddingSp, 0, paddingSp);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        evaluateButton.setLayoutParams(layoutParams);
        addView(evaluateButton);
    }

    public void requestEvaluate(String orderId, int type, final String eventKey) {
        // Stored before the call so onEvent can repeat the same request later, even if this one
        // fails.
        evaluateId = orderId;
        evaluateType = type;
        ApiClient.createService(CouponApi.class).getOrderDetailStatus(orderId, type).enqueue(new Callback<ApiResponse<ContentInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<ContentInfo>> call, Response<ApiResponse<ContentInfo>> response) {
                // The response arrives asynchronously; if the hosting activity is already
                // destroyed, the result is dropped instead of touching its views.
                if (ActivityStateUtils.isDestroyed(getContext())) {
                    return;
                }
                // A missing body or missing data leaves the view as it was, and so does onFailure,
                // which does nothing.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                ContentInfo data = response.body().getData();
                if (data != null) {
                    bindData(data, eventKey);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ContentInfo>> call, Throwable t) {

            }
        });
    }

    private void bindData(final ContentInfo info, final String eventKey) {
        // is_show decides visibility; showing the view also logs an event when a key was given.
        if (TextUtils.equals("", info.is_show)) {
            setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(eventKey)) {
                EventLogger.logEventWithKey(getContext(), "", eventKey + "");
            }
        } else {
            setVisibility(GONE);
        }
        // state chooses between an active blue button that opens info.url on click and a button
        // with its click listener removed; both branches take the label from info.content when it
        // is not empty.
        if (TextUtils.equals("", info.state)) {
            if (TextUtils.isEmpty(info.content)) {
                evaluateButton.setText("");
            } else {
                evaluateButton.setText(info.content);
            }
            evaluateButton.setBackgroundResource(R.drawable.oc_selector_button_blue);
            // The lambda captures this response's info and eventKey, so a later response replaces
            // the listener with new values.
            evaluateButton.setOnClickListener(v -> onEvaluateClick(eventKey, info, v));
        } else {
            if (TextUtils.isEmpty(info.content)) {
                evaluateButton.setText("");
            } else {
                evaluateButton.setText(info.content);
            }
            evaluateButton.setOnClickListener(null);
            evaluateButton.setBackgroundColor(Color.parseColor(""));
        }
    }

    private void onEvaluateClick(String eventKey, ContentInfo info, View v) {
        if ((!TextUtils.isEmpty(eventKey))) {
            EventLogger.logEventWithKey(getContext(), "", eventKey + "");
        }
        // Opens info.url in the in-app browser activity, using the clicked view's context.
        CommonBrowserActivity.startWithUrl(v.getContext(), info.url);
    }

}
