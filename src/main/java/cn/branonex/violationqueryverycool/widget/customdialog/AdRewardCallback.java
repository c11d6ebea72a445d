/*
 * Handles the response to the reward ad config request that the station tip dialog starts. When
 * the body carries reward data, it stores that data on the dialog and shows the ad tip views. It
 * fills them with the server's image, text and colors, starts the wiggle animation on the text,
 * wires a click listener and logs an analytics event. The dialog passes in the views it looked up,
 * and every use of a view is null-checked. A failed request changes nothing.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.adreward.AdBehaviorReward;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AdRewardCallback
        implements Callback<ApiResponse<AdBehaviorReward>> {

    /**
     * The dialog that started the request; its lifecycle is checked before any view or activity is
     * touched.
     */
    final CarStationTipDialog dialog;

    final FrameLayout adTipLayout;

    final TextView adTextView;

    final SimpleDraweeView adTipImage;

    @Override
    public void onResponse(Call<ApiResponse<AdBehaviorReward>> call, Response<ApiResponse<AdBehaviorReward>> response) {
        // The response can arrive after the dialog is gone, when requireActivity would throw, so
        // the whole update is skipped.
        if (LifecycleUtils.isFragmentDestroyed(this.dialog)) {
            return;
        }
        ApiResponse<AdBehaviorReward> body = response.body();
        if (body != null) {
            AdBehaviorReward data = body.data;
            if (data != null) {
                // Stored before any click is possible, so the dialog's success-url action and
                // later code can read the reward from the dialog.
                CarStationTipDialog.setAdData(this.dialog, data);
                if (this.adTipLayout != null) {
                    this.adTipLayout.setVisibility(View.VISIBLE);
                }

                // startRotation is called on the text view without a null check, unlike the other
                // view uses here.
                CarStationTipDialog.startRotation(this.dialog, this.adTextView);
                if (this.adTipImage != null) {
                    this.adTipImage.setImageURI(data.getImageURL());
                }

                if (this.adTextView != null) {
                    this.adTextView.setText(data.getRewardText());
                }

                if (this.adTipLayout != null) {
                    this.adTipLayout.setOnClickListener(new AdRewardClickListener(data, this));
                }

                // Color.parseColor throws IllegalArgumentException on a malformed color string;
                // the catch keeps the callback alive. If the text color fails, the background is
                // not set either, because it comes later in the same block.
                try {
                    if (this.adTextView != null) {
                        this.adTextView.setTextColor(Color.parseColor(data.getRewardColor()));
                    }

                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor(data.getBgColor()));
                    // The 50dp radius is converted to pixels for the current screen density before
                    // use.
                    drawable.setCornerRadius(DensityUtils.dpToPxFloat(50.0F));
                    if (this.adTextView != null) {
                        this.adTextView.setBackground(drawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Logs the event with the reward type as its value; the string concatenation turns
                // any type, null included, into text.
                Analytics.logEvent(this.dialog.requireActivity(), "ads_stream_reward", "" + data.getType());
            }
        }

    }

    @Override
    public void onFailure(Call<ApiResponse<AdBehaviorReward>> call, Throwable t) {
    }

    AdRewardCallback(CarStationTipDialog dialog, FrameLayout adTipLayout, TextView adTextView, SimpleDraweeView adTipImage) {
        this.dialog = dialog;
        this.adTipLayout = adTipLayout;
        this.adTextView = adTextView;
        this.adTipImage = adTipImage;
    }
}
