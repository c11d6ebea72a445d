/*
 * Popup ad dialog for one banner id. The constructor inflates the layout and posts a fetch 500 ms
 * later on the main looper. A type "2" response with a usable context sizes the image from its URL
 * and loads it with Glide. Only when the image is ready does the dialog attach the click action,
 * show itself and report the display. The dismissed flag stops that late show, and pendingShow
 * lets resumeAd hide the ad and a later pauseAd schedule a fresh load.
 */
package com.dratetia.support.cloperationview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.ViewUtils;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.callback.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OperationDialog extends Dialog {

    private Context context;
    private ImageView adImageView;
    private String bannerId;
    private Call<ClOperationAdModel> adCall;
    private Call<Void> reportCall;

    /**
     * Margin kept on each side of the image, which is subtracted twice from the screen width.
     */
    private float horizontalMarginPx = DensityUtils.dpToPx(25);
    private ClickHandler clickHandler;

    private Handler mainHandler;
    /**
     * When true, a finished image load no longer shows the dialog.
     */
    private boolean dismissed;
    /**
     * Set by resumeAd and consumed by pauseAd to reschedule the load.
     */
    private boolean pendingShow;

    private View disableAdView;
    private TextView disableTextView;

    public OperationDialog(Context context, String bannerId, ClickHandler clickHandler) {
        super(context, R.style.cloperationview_operationDialog);
        this.context = context;
        this.clickHandler = clickHandler;
        this.bannerId = bannerId;
        init();
    }

    private void init() {
        inflateView();
        // Must follow inflateView, which creates mainHandler and the views the response callback
        // writes to.
        scheduleAdLoad();
    }

    private void inflateView() {
        View adView = ViewUtils.inflateView(context, R.layout.cloperation_ad_dialog);

        adImageView = adView.findViewById(R.id.ivAd);

        ImageView cancelView = adView.findViewById(R.id.ivCancel);
        View disableCheckBox = adView.findViewById(R.id.cloperation_disable_checkbox);
        disableAdView = adView.findViewById(R.id.cloperation_disable_ad);
        disableTextView = adView.findViewById(R.id.cloperation_disable_text);

        setContentView(adView);
        setCancelable(true);

        mainHandler = new Handler(Looper.getMainLooper());

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View.OnClickListener disableClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The disable control sends the isReported request and then closes the dialog.
                reportClick();
                dismiss();
            }
        };
        disableAdView.setOnClickListener(disableClickListener);
        disableCheckBox.setOnClickListener(disableClickListener);
    }


    private void scheduleAdLoad() {
        // destroyAd removes this posted load, while dismissAd and resumeAd leave it in place.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 500);
    }

    private void loadAd() {
        adCall = ApiClient.createService(OperationApi.class).getIcon(bannerId);
        adCall.enqueue(new Callback<ClOperationAdModel>() {
            @Override
            public void onResponse(Call<ClOperationAdModel> call, Response<ClOperationAdModel> response) {
                ClOperationAdModel data = response.body();
                // Any other type, an empty body or an unusable context leaves the dialog unshown.
                if (ImageUtils.isContextValid(context) && data != null && data.getData() != null && TextUtils.equals(data.getData().getType(), "2")) {
                    showAd(data.getData());

                    // The disable row is made visible only when there is promotion text to put in
                    // it.
                    if (!TextUtils.isEmpty(data.getData().promotionNameText)) {
                        disableAdView.setVisibility(View.VISIBLE);
                        disableTextView.setText(data.getData().promotionNameText);
                    }
                }
            }

            @Override
            public void onFailure(Call<ClOperationAdModel> call, Throwable e) {
                AdLog.log(e.getMessage());
            }
        });
    }

    private void showAd(final ClOperationAdModel.DataBean data) {
        // Outside touches close the dialog only when the link or the deeplink is missing.
        if (!TextUtils.isEmpty(data.getLink()) && !TextUtils.isEmpty(data.deeplink)) {
            setCanceledOnTouchOutside(false);
        } else {
            setCanceledOnTouchOutside(true);
        }

        ImageSize size = ImageUtils.parseImageSize(data.getUrl());
        int width = (int) (DeviceInfo.getScreenWidth(context) - horizontalMarginPx * 2);
        // For example, a 1080 px screen with 75 px margins and a "640_360." URL gives width 930
        // and height 930 * 360 / 640 = 523. With no size in the URL, 0f / 0 is NaN and casts to 0.
        int height = (int) ((float) width * size.height / size.width);

        ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
        layoutParams.width = width;
        // A zero height keeps the layout's own height.
        if (height != 0) {
            layoutParams.height = height;
        }

        adImageView.setLayoutParams(layoutParams);

        Glide.with(context)
                .load(data.getUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // With an unusable context, no click action is set and the dialog is not
                        // shown.
                        if (!ImageUtils.isContextValid(context)) {
                            return false;
                        }

                        adImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A non-empty deeplink takes precedence over clickHandler, and
                                // either path closes the dialog.
                                if (!(data.deeplink == null) && !data.deeplink.isEmpty()) {
                                    DeepLinkUtils.open(context, data.deeplink);
                                } else if (clickHandler != null) {
                                    clickHandler.handleClick(context, data.getLink(), bannerId);
                                }

                                dismiss();
                            }
                        });

                        // Shows at most once and never after dismissAd, destroyAd or resumeAd, and
                        // each show sends one display report.
                        if (!isShowing() && !dismissed) {
                            show();
                            reportShow();
                        }
                        // Returning false lets Glide put the drawable into adImageView.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On load failure the dialog simply never appears.
                        return false;
                    }
                })
                .into(adImageView);
    }


    private void reportShow() {
        reportCall = ApiClient.createService(OperationApi.class).reportIcon(bannerId);
        // Kept so destroyAd can cancel it, whereas the click report's call is not stored.
        reportCall.enqueue(new ApiCallback());
    }

    private void reportClick() {
        ApiClient.createService(OperationApi.class).isReported(bannerId).enqueue(new ApiCallback());
    }

    /**
     * The posted load may still run, but the dismissed flag blocks any resulting show.
     */
    public void dismissAd() {
        dismissed = true;
        if (adCall != null) {
            adCall.cancel();
        }
        dismiss();
    }

    /**
     * Also cancels the display report and drops the posted delayed load.
     */
    public void destroyAd() {
        dismissed = true;
        if (adCall != null) {
            adCall.cancel();
        }
        if (reportCall != null) {
            reportCall.cancel();
        }
        mainHandler.removeCallbacksAndMessages(null);
        dismiss();
    }

    /**
     * Clears the dismissed flag and reloads only if resumeAd left a show pending.
     */
    public void pauseAd() {
        dismissed = false;
        if (pendingShow) {
            scheduleAdLoad();
            pendingShow = false;
        }
    }

    /**
     * Hides the ad and marks it pending so the next pauseAd schedules a new load.
     */
    public void resumeAd() {
        dismissed = true;
        if (adCall != null) {
            adCall.cancel();
        }
        dismiss();
        pendingShow = true;
    }
}
