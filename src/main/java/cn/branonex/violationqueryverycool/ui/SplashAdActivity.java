/*
 * Shows a full-screen splash ad before opening MainActivity, then finishes itself. init sets full
 * screen and wires the skip label. loadAd registers GDT, Pangolin, default and event providers on
 * the ad view, attaches a state listener and starts loading, with a 5-second fallback posted on
 * the inherited handler. The exit routes are skip, countdown end, an empty or failed load, ad end,
 * return from a click and timeout, and each goes through jumpToMain or straight to
 * startMainAndFinish. adShownTime, the countdown timer and the two click flags are the shared
 * state that decide whether to wait, count down or leave at once.
 */
package cn.branonex.violationqueryverycool.ui;

import kotlin.Unit;

import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.AdTracker;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.IntentUtil;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.gdt.view.splash.GdtSplashTemplate;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.pangolin.view.express.PangolinSplashView;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.splash.AdSplashView;
import com.dratetia.support.ad.view.splash.DefaultSplashProvider;
import com.dratetia.support.ad.view.splash.SplashEventProvider;
import com.dratetia.support.clutils.util.DeviceInfo;

import java.util.Locale;

public class SplashAdActivity extends BaseActivity {

    private TextView skipView;
    private ProgressBar skipProgress;

    /**
     * Created once, on the first onShown, and null until an ad is shown, so every cancel checks
     * for null first.
     */
    private CountDownTimer countDownTimer;

    /**
     * Time in ms when the ad was shown. 0 means no ad has been shown yet, which makes onAdTimeout
     * leave at once and makes jumpToMain wait 1800 ms before leaving.
     */
    private long adShownTime = 0L;
    /**
     * True only when the last clicked ad was a GDT SDK ad. getAdCallback then does not jump to the
     * main screen and leaves that to onResume through adClicked.
     */
    private boolean gdtAdClicked = false;
    /**
     * Set when any ad is clicked; the main screen is opened once the splash resumes from the ad.
     */
    private boolean adClicked = false;

    /**
     * Container of the skip label; it is found in loadAd and made visible only when the countdown
     * starts.
     */
    private View skipLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_page;
    }

    @Override
    protected void init() {
        // Full screen, so the splash also covers the status bar area.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        skipView = findViewById(R.id.skip_tv);
        skipProgress = findViewById(R.id.progress_skip);

        // Skip is wired before any ad loads, so the user can leave while loading too. Since no ad
        // has been shown yet, jumpToMain then waits 1800 ms.
        skipView.setOnClickListener(this::onSkipClicked);

        loadAd();
    }

    private void onSkipClicked(View view) {
        jumpToMain();
    }

    private void loadAd() {

        // Fallback: if no ad has been shown 5000 ms after loading begins, onAdTimeout opens the
        // main screen. onDestroy removes this if the activity goes first.
        mHandler.postDelayed(this::onAdTimeout, 5000L);

        final AdSplashView adView = findViewById(R.id.ad_view);
        skipLayout = findViewById(R.id.skip_layout);

        // The Pangolin view is sized to the screen height minus the logo's height and margins, so
        // the ad leaves room for the logo.
        int logoSpaceH = getLogoSpaceHeight();

        //设置广点通广告参数
        adView.addSplashProvider(new GdtSplashTemplate(skipView, this::getAdCallback));

        //设置穿山甲广告参数
        adView.addSplashProvider(new PangolinSplashView(DeviceInfo.getScreenWidth(this), DeviceInfo.getScreenHeight(this) - logoSpaceH));

        adView.addSplashProvider(new DefaultSplashProvider());

        // onEnd leaves for the main screen, while onHide only hides the ad view. Both do nothing
        // once the activity is destroyed.
        adView.addSplashProvider(new SplashEventProvider(new SplashEventProvider.Listener() {
            @Override
            public void onEnd() {
                if (ActivityStateUtils.isDestroyed(SplashAdActivity.this)) {
                    return;
                }
                jumpToMain();
            }

            @Override
            public void onHide() {
                if (ActivityStateUtils.isDestroyed(SplashAdActivity.this)) {
                    return;
                }
                adView.setVisibility(View.GONE);
            }
        }));

        //设置对应的Ids
        adView.setIds(new String[]{"1047"});
        // Each callback returns early once the activity is destroyed, so late callbacks neither
        // touch views nor start activities.
        adView.setStateListener(new AdStateListener() {

            // loadStartTime is set in onLoadStart, and loadDuration is set on success or on an
            // empty result. onShown reports loadDuration, which stays 0 if the ad is shown without
            // a successful load.
            private long loadStartTime;
            private long loadDuration;


            @Override
            public void onLoadStart() {
                if (ActivityStateUtils.isDestroyed(SplashAdActivity.this)) {
                    return;
                }
                loadStartTime = System.currentTimeMillis();
            }

            @Override
            public void onLoadSuccessful() {
                if (ActivityStateUtils.isDestroyed(SplashAdActivity.this)) {
                    return;
                }
                loadDuration = System.currentTimeMillis() - loadStartTime;
            }

            @Override
            public void onLoadEmpty() {
                if (ActivityStateUtils.isDestroyed(SplashAdActivity.this)) {
                    return;
                }
                loadDuration = System.currentTimeMillis() - loadStartTime;
                // Empty results report the measured load time, while failures report -1 in its
                // place.
                AdTracker.trackAdLoadTime(getApplicationContext(), "1047", loadDuration, "", -1L);
                jumpToMain();
            }

            @Override
            public void onLoadFailed() {
                if (ActivityStateUtils.isDestroyed(SplashAdActivity.this)) {
                    return;
                }
                AdTracker.trackAdLoadTime(getApplicationContext(), "1047", -1L, "", -1L);
                jumpToMain();
            }

            @Override
            public void onShown(AdData adData) {
                if (ActivityStateUtils.isDestroyed(SplashAdActivity.this)) {
                    return;
                }
                // For GDT ads not rendered by the SDK, the skip label is rebound to this
                // listener's own onSkipClicked, which also calls jumpToMain.
                if(adData instanceof GDTAdData){
                    if (!((GDTAdData)adData).isSdkAd()) {
                        //添加跳过按钮
                        skipView.setOnClickListener(this::onSkipClicked);
                    }
                }

                // Setting adShownTime here disarms the timeout and makes jumpToMain leave without
                // the 1800 ms wait.
                adShownTime = System.currentTimeMillis();
                AdTracker.trackAdShown(getApplicationContext(),"1047", loadDuration);
                startCountDown();
            }

            private void onSkipClicked(View view) {
                jumpToMain();
            }

            @Override
            public void onAdClicked(AdData adData) {
                if (ActivityStateUtils.isDestroyed(SplashAdActivity.this)) {
                    return;
                }

                // SDK-rendered Pangolin or GDT ads handle the click themselves, while other ads
                // are handed to handleClick with the ad view. Both paths stop the countdown and
                // reset the label to the bare skip text, so the splash stays until the user
                // returns.
                if((adData instanceof PangolinAdData && ((PangolinAdData) adData).isSdkAd())
                        || (adData instanceof GDTAdData && ((GDTAdData) adData).isSdkAd())
                ){
                    // Set back to false when a Pangolin SDK ad is clicked, since the value comes
                    // from the ad's class.
                    gdtAdClicked = adData instanceof GDTAdData;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        skipView.setText("跳过");
                    }
                }else{
                    adData.handleClick(adView);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        skipView.setText("跳过");
                    }
                }
                // Any click opens the main screen when the splash resumes from the ad.
                adClicked = true;
            }

            @Override
            public void onFinished() {
                if (ActivityStateUtils.isDestroyed(SplashAdActivity.this)) {
                    return;
                }
                // Only Pangolin ads leave on onFinished; other ads rely on the other callbacks.
                if (adView.getCurrentAd() instanceof PangolinAdData) {
                    jumpToMain();
                }
            }
        });

        adView.load(SplashAdActivity.this);
    }

    /**
     * Acts only when no ad has been shown by the 5 s mark. It clears all pending handler work,
     * including a delayed startMainAndFinish posted by an earlier skip, then leaves at once
     * without the 1800 ms delay.
     */
    private void onAdTimeout() {
        if (ActivityStateUtils.isDestroyed(SplashAdActivity.this)) {
            return;
        }
        //广告超时
        if (adShownTime == 0L) {
            //从未展示过广告
            mHandler.removeCallbacksAndMessages(null);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            startMainAndFinish();
        }
    }

    /**
     * Callback given to the GDT template, returning Kotlin Unit. It opens the main screen unless
     * the GDT SDK ad was just clicked, in which case onResume does it after the user comes back.
     */
    private Unit getAdCallback() {
        if (!gdtAdClicked) {
            jumpToMain();
        }
        return Unit.INSTANCE;
    }

    /**
     * Common exit: it hides skip, shows the progress spinner and stops the countdown. With no ad
     * shown it waits 1800 ms on the handler; otherwise it starts MainActivity at once.
     */
    private void jumpToMain() {

        if (ActivityStateUtils.isDestroyed(this)) {
            return;
        }

        skipView.setVisibility(View.INVISIBLE);
        skipProgress.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (adShownTime == 0L) {
            mHandler.postDelayed(this::startMainAndFinish, 1800);
        } else {
            startMainAndFinish();
        }
    }

    /** Hands on to MainActivity with a push's "_from_"/"_from_url_", which opens that page. */
    private void startMainAndFinish() {
        IntentUtil.startActivityWithExtras(this, getIntent(), MainActivity.class);
        finish();
    }

    /**
     * Builds and starts the timer only once, so later onShown calls leave a running or cancelled
     * timer alone.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {
                    // l is the remaining time in ms, e.g. 3990 rounds to 4 and shows "4 跳过".
                    skipView.setText(String.format(Locale.getDefault(), "%d 跳过", Math.round(l / 1000f)));
                }

                @Override
                public void onFinish() {
                    skipView.setText("跳过");
                    // adShownTime is set by now, so jumpToMain leaves without delay.
                    jumpToMain();
                }
            };

            skipView.setText("5 跳过");
            skipLayout.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.VISIBLE);
            countDownTimer.start();
        }
    }

    /**
     *
     * 获取Logo占用的空间高度
     *
     */
    private int getLogoSpaceHeight() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the logo's size, without building a bitmap.
        options.inJustDecodeBounds = true;

        TypedValue value = new TypedValue();
        getResources().getValue(R.drawable.queryviolations_logo, value, true);

        // A default-density value maps to 160 dpi and a real density is used as it is, while
        // DENSITY_NONE leaves inDensity unset.
        int density = value.density;
        if (density == TypedValue.DENSITY_DEFAULT) {
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        } else if (density != TypedValue.DENSITY_NONE) {
            options.inDensity = density;
        }
        options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;

        BitmapFactory.decodeResource(getResources(), R.drawable.queryviolations_logo, options);

        View view = findViewById(R.id.logo);
        // Scales the height from source to screen density, adding half of inDensity before
        // dividing so the result rounds. E.g. height 100, inDensity 320 and target 480 give 48160
        // / 320 = 150.
        int logoH = (options.outHeight * options.inTargetDensity + (options.inDensity >> 1)) / options.inDensity;
        // Adds the logo view's top and bottom margins; its layout params must be margin params, or
        // the cast throws.
        int logoSpaceH = logoH + ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin + ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;

        return logoSpaceH;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before leaving, so a later resume does not jump again.
        if (adClicked) {
            adClicked = false;
            jumpToMain();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Drops the timeout and any delayed startMainAndFinish so neither runs on a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
