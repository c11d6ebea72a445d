/*
 * A fixed-width, non-cancelable dialog fragment that renders a tip model taken from its arguments.
 * It shows header and content images sized against 80% of the screen width, HTML content, a column
 * of buttons, underlined link lines and an optional mixed ad view. After binding, it requests a
 * reward ad config; AdRewardCallback then fills the tip views and stores the reward here, and a
 * click on the mixed ad reports the reward's success url once. Button and link clicks forward a
 * tag to the caller's click function and then dismiss. A main-thread handler runs delayed link
 * reveals and toast dismissal, and onDestroy clears it along with the animator and ad controller.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewKt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.AdvertApi;
import cn.branonex.violationqueryverycool.api.DynamicApi;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.CarStationTipModel;
import cn.branonex.violationqueryverycool.model.StationTipButton;
import cn.branonex.violationqueryverycool.model.StationTipLink;
import cn.branonex.violationqueryverycool.model.adreward.AdBehaviorReward;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.http.ApiClient;
import com.facebook.drawee.view.SimpleDraweeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.StationTipView;

import java.util.List;

public final class CarStationTipDialog extends DialogFragment {
    /**
     * Single companion whose newInstance builds the dialog with its model in the arguments.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);
    /**
     * Bound to the main looper so delayed runnables touch views on the UI thread; all its pending
     * posts are removed in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives the callback tag of a clicked button or link. It is read at click time, so it may
     * be set any time before a click; when null, clicks only dismiss.
     */
    private Function1<? super String, Unit> click;
    /**
     * Kept so that a new start can cancel the running animation and onDestroy can stop it.
     */
    private ObjectAnimator rotationAnimator;
    /**
     * Read only in bindModel, so it must be set before the view is created for its ad view and
     * click callback to be attached; destroyed in onDestroy.
     */
    private MixedSingleAdController helper;
    /**
     * Reward from the latest ad config response. Its success url is cleared after a successful
     * report, so later ad clicks send nothing.
     */
    private AdBehaviorReward adData;

    // Accessors used by the callback classes of this dialog.
    public static final AdBehaviorReward getAdData(CarStationTipDialog dialog) {
        return dialog.adData;
    }

    public static final void startRotation(CarStationTipDialog dialog, View view) {
        dialog.startRotation(view);
    }

    public static final void loadAdTip(CarStationTipDialog dialog, View view, String url) {
        dialog.loadAdTip(view, url);
    }

    public static final void setAdData(CarStationTipDialog dialog, AdBehaviorReward data) {
        dialog.adData = data;
    }

    public static final void showMessage(CarStationTipDialog dialog, String message) {
        dialog.showMessage(message);
    }

    public final Function1<String, Unit> getClick() {
        return (Function1<String, Unit>) this.click;
    }
    public final void setClick(Function1<? super String, Unit> click) {
        this.click = click;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.widget_car_oil_station_tip_dialog, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The model travels in the arguments so it survives fragment recreation; a missing bundle
        // or key leaves it null, and bindModel then binds nothing.
        Bundle arguments = this.getArguments();
        CarStationTipModel model;
        if (arguments != null) {
            model = (CarStationTipModel)arguments.getParcelable("key_model");
        } else {
            model = null;
        }
        this.bindModel(view, model);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style with a custom theme must be set in onCreate, before the dialog is
        // built.
        this.setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style);
    }
    public final void setHelper(MixedSingleAdController helper) {
        this.helper = helper;
    }
    private final void bindModel(final View view, CarStationTipModel model) {
        if (model != null) {
            TextView contentTextView = (TextView)view.findViewById(R.id.car_guardian_dialog_content);
            SimpleDraweeView headerImageView = (SimpleDraweeView)view.findViewById(R.id.car_guardian_dialog_top_image);
            SimpleDraweeView contentImgView = (SimpleDraweeView)view.findViewById(R.id.sdv_img);
            final LinearLayout buttonLayout = (LinearLayout)view.findViewById(R.id.car_guardian_dialog_button);
            FrameLayout containerView = (FrameLayout)view.findViewById(R.id.car_guardian_dialog_ad_container);
            Group adGroup = (Group)view.findViewById(R.id.car_guardian_dialog_ad_group);
            MixedSingleAdController helper = this.helper;
            if (helper != null) {
                // The controller's ad view keeps its own wrapped size and is centered in the
                // container.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                if (helper.getAdView() != null) {
                    containerView.addView((View)helper.getAdView(), params);
                }
            }

            // The ad group is made visible whether or not a helper or ad view exists.
            if (adGroup != null) {
                ViewKt.setVisible(adGroup, true);
            }

            MixedSingleAdController clickHelper = this.helper;
            if (clickHelper != null) {
                // Reports the reward success url once the ad has been clicked.
                final class SuccUrlAction extends Lambda<Unit> implements Function0<Unit> {
                    SuccUrlAction() {
                        super(0);
                    }

                    @Override
                    public Unit invoke() {
                        this.runSuccUrl();
                        return Unit.INSTANCE;
                    }

                    public final void runSuccUrl() {
                        AdBehaviorReward reward = CarStationTipDialog.this.adData;
                        if (reward != null) {
                            String succURL = reward.getSuccURL();
                            if (succURL != null) {
                                CarStationTipDialog.this.loadAdTip(view, succURL);
                            }
                        }
                    }
                }
                // Run by the controller when its ad is clicked. It reads adData at that moment, so
                // nothing is reported if the reward response has not arrived yet.
                clickHelper.setClickCallback(new SuccUrlAction());
            }

            CharSequence topImageUrl = model.getTopImageUrl();
            if (topImageUrl != null && !StringsKt.isBlank(topImageUrl)) {
                // The header keeps the image's aspect ratio at 80% of screen width: on a 1080px
                // screen the width is 864px, and a 600x300 image gets 864x432.
                ImageSize size = VersionParser.toJpegUrl(model.getTopImageUrl());
                Resources resources = this.getResources();
                double screenWidth = (double)resources.getDisplayMetrics().widthPixels;
                double layoutWidth = screenWidth * 0.8D;
                double imageHeight = (double)size.height;
                double imageWidth = (double)size.width;
                headerImageView.setLayoutParams(new LinearLayout.LayoutParams((int)layoutWidth, (int)(imageHeight * layoutWidth / imageWidth)));
                headerImageView.setImageURI(model.getTopImageUrl());
            } else {
                // A null or blank url is still handed to the view, but the view is left unsized.
                headerImageView.setImageURI(model.getTopImageUrl());
            }

            CharSequence contentImageUrl = model.getContentImageUrl();
            if (contentImageUrl != null && !StringsKt.isBlank(contentImageUrl)) {
                contentImgView.setVisibility(View.VISIBLE);
                // Scaled first to 80% of the screen width: on a 1080px screen, a 1600x800 image
                // becomes 864x432.
                ImageSize size = VersionParser.toJpegUrl(model.getContentImageUrl());
                Resources resources = this.getResources();
                double screenWidth = (double)resources.getDisplayMetrics().widthPixels;
                double layoutWidth = screenWidth * 0.8D;
                double layoutHeight = (double)size.height;
                layoutHeight = layoutHeight * layoutWidth / (double)size.width;
                // Smaller images keep their own size.
                if ((double)size.width < layoutWidth) {
                    // On the same screen, a 400x200 image stays 400x200 instead of being enlarged
                    // to 864x432.
                    layoutWidth = (double)size.width;
                    layoutHeight = (double)size.height;
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)layoutWidth, (int)layoutHeight);
                // 16dp gap between the content image and the view above it.
                params.topMargin = DensityUtils.dpToPx(16.0F);
                contentImgView.setLayoutParams(params);
                contentImgView.setImageURI(model.getTopImageUrl());
                contentImgView.setImageURI(model.getContentImageUrl());
            } else {
                contentImgView.setVisibility(View.GONE);
            }

            contentTextView.setText(Html.fromHtml(model.getContent()));
            // Cleared first so that binding again does not stack a second set of buttons.
            buttonLayout.removeAllViews();
            // IntRef lets the value found in the button loop be shared with the link code and
            // listeners; -1 means no button had a usable enable time.
            final Ref.IntRef maxEnableTime = new Ref.IntRef();
            maxEnableTime.element = -1;
            List<StationTipButton> buttons = model.getButton();
            if (buttons != null) {
                for (StationTipButton button : buttons) {
                    try {
                        String enableTime = button.getEnableTime();
                        // Enable times are second counts held as strings (they are multiplied by
                        // 1000 later). A non-numeric value throws NumberFormatException, which is
                        // swallowed, so that button simply does not count; for example, "3" and
                        // "5" give 5.
                        if (enableTime != null && Integer.parseInt(enableTime) > maxEnableTime.element) {
                            maxEnableTime.element = Integer.parseInt(enableTime);
                        }
                    } catch (Exception e) {
                    }

                    Context context = this.getContext();
                    // Each button model becomes a StationTipView whose click forwards the tag and
                    // dismisses the dialog.
                    StationTipView tipView = new StationTipView(context);
                    final class ButtonClickAction extends Lambda<Unit> implements Function1<String, Unit> {
                        ButtonClickAction() {
                            super(1);
                        }

                        @Override
                        public Unit invoke(String tag) {
                            this.invokeClick(tag);
                            return Unit.INSTANCE;
                        }

                        public final void invokeClick(String tag) {
                            Function1<String, Unit> click = CarStationTipDialog.this.getClick();
                            if (click != null) {
                                click.invoke(tag);
                            }

                            // Dismisses even when no click function is set.
                            CarStationTipDialog.this.dismissAllowingStateLoss();
                        }
                    }
                    tipView.bind(button, new ButtonClickAction());
                    buttonLayout.addView(tipView);
                }
            }

            List<StationTipLink> links = model.getLinkText();
            if (links != null) {
                for (StationTipLink link : links) {
                    // Any parse failure before addView, such as a bad font size or color, drops
                    // only that link and moves on to the next.
                    try {
                        Context context = buttonLayout.getContext();
                        TextView textView = new TextView(context);
                        textView.setText(link.getTitle());
                        CharSequence btnFont = link.getBtnFont();
                        if (btnFont != null && !StringsKt.isBlank(btnFont)) {
                            String font = link.getBtnFont();
                            if (font != null) {
                                // TextView.setTextSize(float) reads the value as scaled pixels
                                // (sp).
                                textView.setTextSize(Float.parseFloat(font));
                            }
                        }

                        textView.setTextColor(Color.parseColor(link.getTitleColor()));
                        TextPaint paint = textView.getPaint();
                        // setFlags replaces every paint flag with underline alone, which is why
                        // anti-aliasing is turned back on just after.
                        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        paint = textView.getPaint();
                        paint.setAntiAlias(true);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, DensityUtils.dpToPx(16.0F), 0, 0);
                        textView.setLayoutParams(params);
                        textView.setOnClickListener(new StationTipButtonClickListener(link, this, buttonLayout, maxEnableTime));
                        buttonLayout.addView(textView);
                        // Links stay hidden until the longest button enable time has passed.
                        if (maxEnableTime.element > 0) {
                            // For example, a longest enable time of 5 posts the reveal 5000ms
                            // later; INVISIBLE keeps the link's space in the layout meanwhile.
                            this.handler.postDelayed(new StationTipShowRunnable(textView), (long)(maxEnableTime.element * 1000));
                            textView.setVisibility(View.INVISIBLE);
                            continue;
                        }
                        // With no positive enable time (0, or -1 when none parsed), links show at
                        // once.
                        textView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
            }

            // The reward request starts only after all views are bound, so the callback finds them
            // in place.
            this.loadRewardAd(view, model.getZoneId());
        }

    }
    private final void loadRewardAd(View view, String zoneId) {
        // These views are looked up here and handed to the callback, which null-checks them before
        // use.
        FrameLayout adTipLayout = (FrameLayout)view.findViewById(R.id.fl_ad_tip);
        SimpleDraweeView adTipImage = (SimpleDraweeView)view.findViewById(R.id.sdv_ad_tip);
        TextView adTextView = (TextView)view.findViewById(R.id.tv_ad_tip);
        // Logged with an empty value when the request starts; the callback logs again with the
        // reward type if data comes back.
        Analytics.logEvent(this.requireActivity(), "ads_stream_reward", "");
        ApiClient.createService(AdvertApi.class).getAdConfig(zoneId)
                .enqueue((Callback)(new AdRewardCallback(this, adTipLayout, adTextView, adTipImage)));
    }
    private final void startRotation(View view) {
        // Any running animation is cancelled first so that only one animator drives the view.
        ObjectAnimator previous = this.rotationAnimator;
        if (previous != null) {
            previous.cancel();
        }

        view.clearAnimation();
        // The view swings to 10 and -10 degrees and back to 0. The trailing zero keyframes hold it
        // still for part of each 2000ms cycle, which is shaped by the decelerate interpolator.
        this.rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0F, 10.0F, 0.0F, -10.0F, 0.0F, 0.0F, 0.0F});
        ObjectAnimator animator = this.rotationAnimator;
        if (animator != null) {
            // -1 is ValueAnimator.INFINITE, so the animation runs until cancelled.
            animator.setRepeatCount(-1);
        }

        animator = this.rotationAnimator;
        if (animator != null) {
            // 2 is ValueAnimator.REVERSE, so each repeat plays the keyframes backwards.
            animator.setRepeatMode(2);
        }

        animator = this.rotationAnimator;
        if (animator != null) {
            TimeInterpolator interpolator = (TimeInterpolator)(new DecelerateInterpolator());
            animator.setInterpolator(interpolator);
        }

        animator = this.rotationAnimator;
        if (animator != null) {
            animator.setDuration(2000L);
        }

        animator = this.rotationAnimator;
        if (animator != null) {
            animator.start();
        }

    }
    private final void loadAdTip(View view, String url) {
        CharSequence sequence = url;
        // A null or blank url sends nothing, which also covers a url already cleared after a
        // successful report.
        if (sequence == null || StringsKt.isBlank(sequence)) {
            return;
        }
        // Captured as final so the anonymous callback can hide the tip after reporting.
        final FrameLayout adTipLayout = (FrameLayout)view.findViewById(R.id.fl_ad_tip);
        ApiClient.createService(DynamicApi.class).getDynamic(url).enqueue((Callback)(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The request may finish after the dialog is destroyed, when requireActivity would
                // throw.
                if (LifecycleUtils.isFragmentDestroyed(CarStationTipDialog.this)) {
                    return;
                }
                Tips.show(CarStationTipDialog.this.requireActivity(), "");
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (LifecycleUtils.isFragmentDestroyed(CarStationTipDialog.this)) {
                    return;
                }
                AdBehaviorReward reward = CarStationTipDialog.this.adData;
                if (reward != null) {
                    // Clearing the url stops the click callback from reporting it a second time.
                    reward.setSuccURL(null);
                }
                adTipLayout.setVisibility(View.GONE);
                BaseResponse body = response.body();
                // Shows the server's message, or null when the response has no body.
                Tips.show(CarStationTipDialog.this.requireActivity(), body != null ? body.getMsg() : null);
            }
        }));
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With this set, neither the back key nor a touch outside closes the dialog; only a button
        // or link click dismisses it.
        this.setCancelable(false);
    }
    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is created, so its width is set here: 80% of the
        // screen, for example 864px on a 1080px screen, centered.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Resources resources = this.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Window window = dialog.getWindow();
            if (window != null) {
                float width = (float)metrics.widthPixels * 0.8F;
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = (int)width;
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
            }
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad controller, stops the wiggle and drops pending link reveals and toast
        // dismissals so they do not run after destruction.
        MixedSingleAdController helper = this.helper;
        if (helper != null) {
            helper.destroy();
        }

        ObjectAnimator animator = this.rotationAnimator;
        if (animator != null) {
            animator.cancel();
        }

        this.handler.removeCallbacksAndMessages(null);
    }
    public final void showIn(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        // The tag is this class's canonical name; any fragment already registered under it is
        // removed in the same transaction.
        Fragment fragment = manager.findFragmentByTag(this.getClass().getCanonicalName());
        if (fragment != null) {
            transaction.remove(fragment);
        }

        if (this.isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, this.getClass().getCanonicalName());
        }

        // commitAllowingStateLoss lets the dialog be shown even after the host's state is saved,
        // where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }
    private final void showMessage(String message) {
        // A null message shows nothing; otherwise the toast dialog is closed by the handler 1200ms
        // later.
        if (message != null) {
            AdRewardToastDialog dialog = new AdRewardToastDialog(this.requireActivity());
            dialog.setContent(message);
            dialog.show();
            this.handler.postDelayed(new RewardToastDismissRunnable(dialog), 1200L);
        }
    }

    public static final class Companion {
        public final CarStationTipDialog newInstance(CarStationTipModel model) {
            CarStationTipDialog dialog = new CarStationTipDialog();
            Bundle bundle = new Bundle();
            // Stored under the same key that onViewCreated reads; the model is cast to Parcelable
            // for the bundle.
            bundle.putParcelable("key_model", (Parcelable)model);
            dialog.setArguments(bundle);
            return dialog;
        }

        private Companion() {
        }

        /**
         * The field initializer passes null for the marker; this constructor only delegates to the
         * private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
