/*
 * Renders one tip button from a StationTipButton model: an optional icon, then either an image or
 * an HTML badge text, a title, and a rounded background whose colour depends on the pressed and
 * disabled states. bind drops any running countdown and applies the model. When an enable time is
 * given, bind disables the button and starts updateCountdown, which re-posts itself on the
 * main-thread handler every second and shows the seconds left until the button is enabled again.
 * Attaching and detaching clear the handler; clicks go through ClickListener to the callback.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.StationTipButton;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public final class StationTipView extends LinearLayout {
    /**
     * Holds the seconds left before the button is enabled; a value of 0 or less means no countdown
     * is shown.
     */
    private int countdown = 0;
    /**
     * The model from the last bind, which is null until bind is first called; updateCountdown
     * checks for that case.
     */
    private StationTipButton button;
    private final FrameLayout buttonLayout;
    private final SimpleDraweeView iconView;
    private final SimpleDraweeView imageView;
    private final View mainView;
    private final TextView tipView;
    private final TextView titleView;
    /**
     * This handler carries the one-second ticks, and passing null to removeCallbacksAndMessages
     * clears all of them at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public StationTipView(Context context) {
        super(context);
        // Inflating with this view as the root adds the layout's views as children of this
        // LinearLayout. Each checkExpressionValueIsNotNull below throws if its id is not found.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.widget_car_station_tip_button, this);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(cont\u2026station_tip_button, this)");
        this.mainView = inflate;
        View foundTitle = this.mainView.findViewById(R.id.tv_button);
        Intrinsics.checkExpressionValueIsNotNull(foundTitle, "mainView.findViewById(R.id.tv_button)");
        this.titleView = (TextView) foundTitle;
        View foundImage = this.mainView.findViewById(com.dratetia.support.clchelun.R.id.sdv_img);
        Intrinsics.checkExpressionValueIsNotNull(foundImage, "mainView.findViewById(R.id.sdv_img)");
        this.imageView = (SimpleDraweeView) foundImage;
        View foundTip = this.mainView.findViewById(R.id.tv_tip);
        Intrinsics.checkExpressionValueIsNotNull(foundTip, "mainView.findViewById(R.id.tv_tip)");
        this.tipView = (TextView) foundTip;
        View foundIcon = this.mainView.findViewById(androidx.media.R.id.icon);
        Intrinsics.checkExpressionValueIsNotNull(foundIcon, "mainView.findViewById(R.id.icon)");
        this.iconView = (SimpleDraweeView) foundIcon;
        View foundLayout = this.mainView.findViewById(com.dratetia.clpay.R.id.layout);
        Intrinsics.checkExpressionValueIsNotNull(foundLayout, "mainView.findViewById(R.id.layout)");
        this.buttonLayout = (FrameLayout) foundLayout;
    }

    /**
     * These static accessors let the tick runnable read and write countdown.
     */
    public static final int getCountdown(StationTipView stationTipView) {
        return stationTipView.countdown;
    }

    public static final void setCountdown(StationTipView stationTipView, int i) {
        stationTipView.countdown = i;
    }

    public final void bind(StationTipButton model, Function1<? super String, Unit> onClick) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        // Clearing pending ticks first stops a countdown from a previous bind from decrementing
        // the value set for the new model.
        this.handler.removeCallbacksAndMessages(null);
        this.countdown = 0;
        this.button = model;
        // Any exception in the steps below, such as an unparsable colour or number string, is
        // swallowed, and every step already done stays in effect.
        try {
            CharSequence iconUrl = model.getIconUrl();
            boolean blank = false;
            if (iconUrl == null || StringsKt.isBlank(iconUrl)) {
                this.iconView.setVisibility(View.GONE);
            } else {
                this.iconView.setVisibility(View.VISIBLE);
                ImageSize iconSize = VersionParser.toJpegUrl(model.getIconUrl());
                float iconHeight = DensityUtils.dpToPxFloat(12.0f);
                // The width keeps the source aspect ratio at a 12 dp height. For example, a 60x20
                // source on a density-2 screen gives a height of 24 px and a width of 60*24/20 =
                // 72 px.
                float scaledWidth = ((float) iconSize.width) * iconHeight;
                float sourceHeight = (float) iconSize.height;
                this.iconView.setLayoutParams(new LinearLayout.LayoutParams((int) (scaledWidth / sourceHeight), (int) iconHeight));
                this.iconView.setImageURI(model.getIconUrl());
            }
            CharSequence imageUrl = model.getImageUrl();
            if (imageUrl == null || StringsKt.isBlank(imageUrl)) {
                // With no image URL, the badge text is shown instead, and when the badge text is
                // blank too, both views are hidden.
                CharSequence badgeText = model.getBadgeText();
                if (badgeText == null || StringsKt.isBlank(badgeText)) {
                    this.imageView.setVisibility(View.GONE);
                    this.tipView.setVisibility(View.GONE);
                } else {
                    this.imageView.setVisibility(View.GONE);
                    this.tipView.setVisibility(View.VISIBLE);
                    // Html.fromHtml lets the badge text carry markup.
                    this.tipView.setText(Html.fromHtml(model.getBadgeText()));
                    GradientDrawable badgeBackground = new GradientDrawable();
                    CharSequence badgeBgColor = model.getBadgeBgColor();
                    if (!(badgeBgColor == null || StringsKt.isBlank(badgeBgColor))) {
                        badgeBackground.setColor(Color.parseColor(model.getBadgeBgColor()));
                    }
                    // Shape 0 is GradientDrawable.RECTANGLE, and the 46 dp corners round its ends
                    // into a pill for any height up to 92 dp.
                    badgeBackground.setShape(0);
                    badgeBackground.setCornerRadius(DensityUtils.dpToPxFloat(46.0f));
                    this.tipView.setBackground(badgeBackground);
                }
            } else {
                this.imageView.setVisibility(View.VISIBLE);
                this.tipView.setVisibility(View.GONE);
                ImageSize imageSize = VersionParser.toJpegUrl(model.getImageUrl());
                float imageHeight = DensityUtils.dpToPxFloat(48.0f);
                float sourceWidth = (float) imageSize.width;
                // This is the same aspect-ratio sizing as the icon, but at a 48 dp height.
                float scaledWidth = imageHeight * sourceWidth;
                float sourceHeight = (float) imageSize.height;
                this.imageView.setLayoutParams(new ConstraintLayout.LayoutParams((int) (scaledWidth / sourceHeight), (int) imageHeight));
                this.imageView.setImageURI(model.getImageUrl());
            }
            this.titleView.setText(model.getTitle());
            CharSequence titleColor = model.getTitleColor();
            if (!(titleColor == null || StringsKt.isBlank(titleColor))) {
                this.titleView.setTextColor(Color.parseColor(model.getTitleColor()));
            }
            StateListDrawable stateListDrawable = new StateListDrawable();
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setShape(0);
            normalDrawable.setCornerRadius(DensityUtils.dpToPxFloat(46.0f));
            CharSequence borderColor = model.getBorderColor();
            if (!(borderColor == null || StringsKt.isBlank(borderColor))) {
                normalDrawable.setStroke(DensityUtils.dpToPx(1.0f), Color.parseColor(model.getBorderColor()));
            }
            CharSequence bgColor = model.getBgColor();
            if (!(bgColor == null || StringsKt.isBlank(bgColor))) {
                normalDrawable.setColor(Color.parseColor(model.getBgColor()));
            }
            // The colours whose names start with "enable" style the disabled state, which is the
            // one shown while a countdown runs.
            GradientDrawable disabledDrawable = new GradientDrawable();
            disabledDrawable.setShape(0);
            disabledDrawable.setCornerRadius(DensityUtils.dpToPxFloat(46.0f));
            CharSequence enableBorderColor = model.getEnableBorderColor();
            if (!(enableBorderColor == null || StringsKt.isBlank(enableBorderColor))) {
                disabledDrawable.setStroke(DensityUtils.dpToPx(1.0f), Color.parseColor(model.getEnableBorderColor()));
            }
            CharSequence enableBgColor = model.getEnableBgColor();
            if (!(enableBgColor == null || StringsKt.isBlank(enableBgColor))) {
                disabledDrawable.setColor(Color.parseColor(model.getEnableBgColor()));
            }
            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setShape(0);
            pressedDrawable.setCornerRadius(DensityUtils.dpToPxFloat(46.0f));
            CharSequence highlightedColor = model.getHighlightedColor();
            if (!(highlightedColor == null || StringsKt.isBlank(highlightedColor))) {
                pressedDrawable.setColor(Color.parseColor(model.getHighlightedColor()));
            }
            // StateListDrawable uses the first entry that matches. Pressed must come before
            // disabled, and the empty state set, which matches every state, must come last, or it
            // would hide the others.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
            stateListDrawable.addState(new int[0], normalDrawable);
            this.buttonLayout.setBackground(stateListDrawable);
            // A new listener is created on each bind and captures this model and callback.
            this.buttonLayout.setOnClickListener(new ClickListener(model, onClick));
            CharSequence enableTime = model.getEnableTime();
            // With no enable time, the button is enabled at once and the normal title colour is
            // applied.
            if (enableTime == null || StringsKt.isBlank(enableTime)) {
                CharSequence readyTitleColor = model.getTitleColor();
                if (readyTitleColor == null || StringsKt.isBlank(readyTitleColor)) {
                    blank = true;
                }
                if (!blank) {
                    this.titleView.setTextColor(Color.parseColor(model.getTitleColor()));
                }
                this.buttonLayout.setEnabled(true);
            } else {
                this.buttonLayout.setEnabled(false);
                // The enable time is parsed as a whole number of seconds. A non-integer string
                // throws, and the outer catch swallows it after the button has already been
                // disabled.
                String enableSeconds = model.getEnableTime();
                if (enableSeconds != null) {
                    this.countdown = Integer.parseInt(enableSeconds);
                }
                CharSequence enableTitleColor = model.getEnableTitleColor();
                if (enableTitleColor == null || StringsKt.isBlank(enableTitleColor)) {
                    blank = true;
                }
                if (!blank) {
                    // The enable title colour applies only while waiting; updateCountdown switches
                    // back to the normal title colour when the count reaches 0.
                    this.titleView.setTextColor(Color.parseColor(model.getEnableTitleColor()));
                }
                // This shows the first "title(Ns)" text and schedules the first tick.
                updateCountdown();
            }
            String btnHeight = model.getBtnHeight();
            if (btnHeight != null) {
                // btnHeight is in dp. The existing layout params are changed in place, and the
                // change takes effect on the next layout pass.
                this.buttonLayout.getLayoutParams().height = DensityUtils.dpToPx(Float.parseFloat(btnHeight));
            }
            String btnFont = model.getBtnFont();
            if (btnFont != null) {
                // TextView.setTextSize(float) interprets the value as sp.
                this.titleView.setTextSize(Float.parseFloat(btnFont));
            }
        } catch (Exception ignored) {
        }
    }

    public final void updateCountdown() {
        String title = null;
        // At 0 or below, the chain ends: the button is enabled, the normal title colour is applied
        // if one is set, the plain title is shown, and nothing is re-posted.
        if (this.countdown <= 0) {
            this.buttonLayout.setEnabled(true);
            StationTipButton currentButton = this.button;
            CharSequence titleColor = currentButton != null ? currentButton.getTitleColor() : null;
            if (titleColor == null || StringsKt.isBlank(titleColor)) {
                TextView textView = this.titleView;
                StationTipButton titleButton = this.button;
                if (titleButton != null) {
                    title = titleButton.getTitle();
                }
                textView.setText(String.valueOf(title));
                return;
            }
            // button is non-null here, because the non-blank title colour was just read from it.
            this.titleView.setTextColor(Color.parseColor(this.button.getTitleColor()));
            TextView textView = this.titleView;
            StationTipButton titleButton = this.button;
            if (titleButton != null) {
                title = titleButton.getTitle();
            }
            textView.setText(String.valueOf(title));
            return;
        }
        TextView textView = this.titleView;
        StringBuilder sb = new StringBuilder();
        StationTipButton currentButton = this.button;
        // For example, a title "Go" with a countdown of 3 shows "Go(3s)".
        textView.setText(sb.append(currentButton != null ? currentButton.getTitle() : null).append('(').append(this.countdown).append("s)").toString());
        // tick the countdown once per second until it reaches zero
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Each tick decrements the count and redraws. Starting from 3, the title shows
                // Go(3s), Go(2s) and Go(1s); one second after that the count is 0, and the button
                // is enabled with the plain title.
                StationTipView view = StationTipView.this;
                StationTipView.setCountdown(view, StationTipView.getCountdown(view) - 1);
                StationTipView.this.updateCountdown();
            }
        }, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first means reattaching restarts a running countdown without adding a second
        // tick chain beside one that is still pending.
        this.handler.removeCallbacksAndMessages(null);
        if (this.countdown > 0) {
            updateCountdown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending ticks so a detached view is neither updated nor held by the handler.
        // onAttachedToWindow restarts a running countdown on reattach.
        this.handler.removeCallbacksAndMessages(null);
    }
}
