/*
 * Drives the coupon red-envelope flow on an activity: one request checks for a potential coupon
 * and reports it through RedEnvelopeCallback, and another takes coupons and shows them one at a
 * time in popups. fetchTakenItems shows a full-screen loading mask and stores the returned items
 * in pendingItems. When the mask's animation finishes, it hands control to showNextEnvelope.
 * showNextEnvelope takes the head of pendingItems into a reused popup, and that popup's button
 * dismisses it and schedules the next one, so the queue drains one envelope per click. Both
 * network callbacks stop early once the activity is destroyed.
 */
package cn.branonex.violationqueryverycool.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.model.DataResponse;
import cn.branonex.violationqueryverycool.model.violation.CouponInfo;
import cn.branonex.violationqueryverycool.model.welfare.TakeCouponResponse;
import cn.branonex.violationqueryverycool.widget.RocketAnimView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.location.LocationHelper;
import com.dratetia.support.clutils.util.DeviceInfo;
import cn.branonex.common.account.user.AccountManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 开红包弹窗
 */

public class RedEnvelopePopup {

    /**
     * Receives the result of fetchPotentialCoupon. At most one of the three methods runs per
     * request, and none runs when the activity is already destroyed or the response is empty, has
     * a non-zero code or carries no potential coupon.
     */
    public interface RedEnvelopeCallback {
        void onReceived(CouponInfo couponInfo);

        /**
         * Chosen over onReceived when the potential coupon map holds a giftCode entry.
         */
        void onReceivedWithCode(CouponInfo couponInfo, String giftCode);

        void onError(Throwable throwable);
    }

    /**
     * Built lazily for the first item and reused for every later item, together with the three
     * views cached from its layout.
     */
    private PopupWindow envelopePopup;
    /**
     * Created by the first showLoadingMask. hideLoadingMask reads it without a null check, so
     * hideLoadingMask must only follow showLoadingMask.
     */
    private PopupWindow maskPopup;

    private TextView nameText;
    private TextView valueText;
    private Button confirmButton;

    /**
     * Queue of taken coupons not yet shown. fetchTakenItems replaces it with the response's list,
     * and showNextEnvelope consumes it from the front.
     */
    private ArrayList<TakeCouponResponse.TakenItem> pendingItems;

    /**
     * 获取可领取的红包
     */
    public void fetchPotentialCoupon(final Activity activity,
                                     final String campaignKey, final RedEnvelopeCallback callback) {
        // The request is asynchronous, so its result is only available inside the callback below.
        ApiClient.createService(CouponApi.class)
                .checkCoupon(campaignKey)
                .enqueue(new Callback<DataResponse<CouponInfo>>() {

                    @Override
                    public void onResponse(
                            Call<DataResponse<CouponInfo>> call,
                            Response<DataResponse<CouponInfo>> response) {
                        // The response can arrive after the screen is gone, and returning here
                        // keeps the callback from touching a destroyed activity.
                        if (ActivityStateUtils.isDestroyed(activity)) {
                            return;
                        }
                        DataResponse<CouponInfo> body = response.body();
                        // A missing body, a non-zero code or null data all end quietly without
                        // calling the callback.
                        if (body == null || body.getCode() != 0 || body.getData() == null)
                            return;
                        if (body.getData().getPotential_coupon() != null) {
                            String giftCode = body.getData().getPotential_coupon().get("giftCode");
                            // Example: a map holding giftCode "A1" calls onReceivedWithCode(data,
                            // "A1"), while a map without that key calls onReceived(data).
                            if (callback != null && giftCode != null) {
                                callback.onReceivedWithCode(body.getData(), giftCode);
                            } else if (callback != null) {
                                callback.onReceived(body.getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(
                            Call<DataResponse<CouponInfo>> call,
                            Throwable throwable) {
                        if (ActivityStateUtils.isDestroyed(activity)) {
                            return;
                        }
                        // Network or conversion failures reach onError only when a callback was
                        // given.
                        if (callback != null)
                            callback.onError(throwable);
                    }
                });
    }

    /**
     * 领取可领取的红包
     */
    public void fetchTakenItems(final Activity activity, boolean isOld, String getCarInfo,
                                final View progressbar) {
        // With the old flag set, nothing happens: no request, no mask and no popup.
        if (isOld) {
            return;
        }

        // The mask must be up before the request, because both response branches call
        // hideLoadingMask, which reads maskPopup.
        showLoadingMask(activity);

        // Sends the car info together with the device channel, the cached city and the account
        // phone.
        ApiClient.createService(CouponApi.class)
                .takeCoupons(getCarInfo, DeviceInfo.getDefaultChannel(activity),
                        LocationHelper.getInstance(activity).getCachedCity(),
                        AccountManager.getPhone(activity))
                .enqueue(new Callback<TakeCouponResponse>() {
                    @Override
                    public void onResponse(Call<TakeCouponResponse> call,
                                           Response<TakeCouponResponse> response) {
                        if (ActivityStateUtils.isDestroyed(activity)) {
                            return;
                        }
                        final TakeCouponResponse body = response.body();
                        if (body == null)
                            return;

                        // On success the items are saved first, so the finish runnable, which runs
                        // after the rocket animation ends, can read them.
                        if (body.getCode() == 0 && body.getData() != null) {
                            pendingItems = body.getData().getTakenItems();
                            hideLoadingMask(new Runnable() {
                                @Override
                                public void run() {
                                    // The mask is dismissed before an envelope is shown, so the
                                    // two full-screen popups are never stacked.
                                    if (maskPopup != null && maskPopup.isShowing())
                                        maskPopup.dismiss();
                                    // An empty or missing list shows the server message instead of
                                    // an envelope.
                                    if (pendingItems != null && !pendingItems.isEmpty()) {
                                        showNextEnvelope(activity);
                                    } else {
                                        String msg = body.getMessage();
                                        if (!TextUtils.isEmpty(msg)) {
                                            Tips.show(activity, msg);
                                        }
                                    }
                                }
                            });
                        } else {
                            // For an error code the mask is dismissed after its animation, but the
                            // server message is shown right away.
                            hideLoadingMask(new Runnable() {
                                @Override
                                public void run() {
                                    if (maskPopup != null && maskPopup.isShowing())
                                        maskPopup.dismiss();
                                }
                            });
                            String msg = body.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                Tips.show(activity, msg);
                            }
                        }
                        // The caller's progress view is hidden after any response that has a body,
                        // whether it succeeded or not.
                        if (progressbar != null) {
                            progressbar.setVisibility(View.GONE);
                            progressbar.clearAnimation();
                        }
                    }

                    @Override
                    public void onFailure(Call<TakeCouponResponse> call,
                                          Throwable throwable) {
                        // 领取失败时提示用户
                        Tips.show(activity, "");
                    }
                });
    }

    /**
     * Shows the front item of pendingItems and removes it from the queue. It does nothing when the
     * activity is null or the queue is empty, and that is how the chain of clicks ends.
     */
    private void showNextEnvelope(final Activity activity) {
        if (activity == null) {
            return;
        }

        TakeCouponResponse.TakenItem itemsBean = null;
        // remove(0) both reads and consumes the item, so each item is shown exactly once.
        if (pendingItems != null && !pendingItems.isEmpty())
            itemsBean = pendingItems.remove(0);

        if (itemsBean == null)
            return;

        // The layout is inflated only once, and later calls reuse the popup and rebind only the
        // cached views.
        if (envelopePopup == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_receive_red_envelope, null, false);
            nameText = (TextView) view.findViewById(R.id.nameView);
            valueText = (TextView) view.findViewById(R.id.valueView);
            confirmButton = (Button) view.findViewById(R.id.button);
            envelopePopup = new PopupWindow(view);
            envelopePopup.setAnimationStyle(android.R.style.Animation_Dialog);
            envelopePopup.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        nameText.setText(itemsBean.getDetail().getName());
        // A null origin price leaves the value blank. Otherwise the price is turned into text by
        // string concatenation.
        if (itemsBean.getDetail().getOriginPrice() != null) {
            valueText.setText(itemsBean.getDetail().getOriginPrice() + "");
        } else {
            valueText.setText("");
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showNextEnvelope(activity);
            }
        };
        // The listener is replaced for each item. A click dismisses the popup, and the next
        // envelope appears after a 500 ms pause rather than at the moment of dismissal.
        confirmButton.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                envelopePopup.dismiss();
                // nameText is used here only as a view to post the delayed runnable on the UI
                // thread.
                nameText.postDelayed(runnable, 500);
            }
        });
        // Centered on the activity's root view and filling the window, as set by the MATCH_PARENT
        // layout mode.
        envelopePopup.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Shows the semi-transparent mask with a centered RocketAnimView and starts its animation. The
     * mask is built once and then reused.
     */
    private void showLoadingMask(final Activity activity) {

        if (maskPopup == null) {
            FrameLayout frameLayout = new FrameLayout(activity);
            frameLayout.setBackgroundResource(R.drawable.trans_black);
            RocketAnimView rocketAnimView = new RocketAnimView(activity);
            rocketAnimView.setText1("");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(rocketAnimView, layoutParams);
            maskPopup = new PopupWindow(frameLayout);
            maskPopup.setAnimationStyle(android.R.style.Animation_Dialog);
            maskPopup.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        FrameLayout layout = (FrameLayout) maskPopup.getContentView();
        // Child 0 is the RocketAnimView added when the mask was built, and hideLoadingMask relies
        // on the same index.
        RocketAnimView view = (RocketAnimView) layout.getChildAt(0);
        view.startAnimation();
        maskPopup.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Hands the runnable to RocketAnimView.finishAnimation. The popup is not dismissed here, which
     * is why both callers' runnables dismiss maskPopup themselves.
     */
    private void hideLoadingMask(final Runnable runnable) {
        FrameLayout layout = (FrameLayout) maskPopup.getContentView();
        RocketAnimView view = (RocketAnimView) layout.getChildAt(0);
        view.finishAnimation(runnable);
    }
}
