/*
 * Adds a daily watch task to a video list, and can also place ads inside the list. Each
 * position-change callback may start a 5-second step. When the step ends, a counter kept in
 * CommonStatusPref goes up by one and shows as "n/5". Once the counter reaches the target, the
 * task frame is hidden and RESULT_OK is set. If an "adId" extra is non-blank, each loaded page
 * gets an ad slot on every second item. The ads are requested one by one and inserted all together
 * once every request has reported back. onAdapterCreated must run before onDataLoaded, because the
 * ad slot positions come from the stored adapter's item count.
 */
package cn.branonex.violationqueryverycool.extra.ad;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;

import com.dratetia.libries.clvideolist.VideoListActivity;
import com.dratetia.libries.clvideolist.adapter.VideoAdapter;
import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.loader.LoadState;
import com.dratetia.support.ad.loader.ResourceLoadListener;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public final class VideoListTaskWithAdActivity extends VideoListActivity {
    public static final Companion Companion = new Companion();

    private VideoAdapter adapter;
    /**
     * Daily target. Progress is always compared with >=, so a stored count above 5 also counts as
     * done.
     */
    private final int totalSteps = 5;
    private View extraContentView;
    /**
     * List position of the step now running. It lets onStep tell a return to an earlier position
     * apart from a repeat of the current one.
     */
    private int currentStep;
    private SimpleDraweeView stepTip;
    /**
     * Main-thread handler holding the pending step completion. It is cleared before each new step
     * and in onDestroy, so at most one increment is pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView stepView;
    private AdGradientCircleView adProgress;
    /**
     * Runs the delay before the tip is hidden. Its task runs off the UI thread, so hiding is
     * posted back with runOnUiThread.
     */
    private Timer timer = new Timer();
    private String adId;
    private String completeUrl;
    /**
     * Positions that have started a step. It is never cleared, so going back to an earlier
     * position does not count again while this screen lives.
     */
    private List<Integer> shownPositions = new ArrayList<Integer>();

    @Override
    protected void onAdapterCreated(VideoAdapter adapter) {
        // Kept so onDataLoaded can read the item count and loadAds can insert ad items later.
        this.adapter = adapter;
        adapter.register(AdHolder.class, new VideoListAdProvider((FragmentActivity) this));

        // initViews starts the first step at once, without waiting for a position change.
        initViews();

        setOnPositionChangedListener(new Function1<Integer, Unit>() {

            @Override
            public Unit invoke(Integer integer) {
                onStep(integer.intValue());
                return Unit.INSTANCE;
            }

            private void onStep(int position) {
                // Once the target is met, the frame stays hidden and scrolling has no effect.
                if (loadProgress() >= totalSteps) {
                    extraContentView.setVisibility(View.GONE);
                    return;
                }
                // 如果已经计算过这个列表位置就不再计算
                if (shownPositions.contains(position) && currentStep != position) {
                    handler.removeCallbacksAndMessages(null);
                    adProgress.complete();
                    return;
                }

                currentStep = position;
                shownPositions.add(position);
                startAdStep();
            }
        });
    }

    /**
     * 初始化views
     */
    private void initViews() {
        // Clears the container first so frames from earlier calls do not pile up.
        getExtraView().removeAllViews();
        getExtraView().setVisibility(View.VISIBLE);

        completeUrl = getIntent().getStringExtra("completeUrl");
        // With attachToRoot true, inflate returns the root, so extraContentView is the extra
        // container itself and hiding it hides the whole frame.
        extraContentView = LayoutInflater.from(this).inflate(R.layout.widget_videolist_task_frame, getExtraView(), true);
        stepView = extraContentView.findViewById(R.id.tv_step);
        stepTip = extraContentView.findViewById(R.id.step_tip);
        adProgress = extraContentView.findViewById(R.id.ad_progress);

        // Shows the stored count at once, e.g. "2/5" if two videos were already counted today.
        stepView.setText(loadProgress() + "/" + totalSteps);

        startAdStep();
    }

    /**
     * 开始i项任务
     */
    private void startAdStep() {
        // The target may already be met on entry. The frame is hidden and RESULT_OK is set even
        // though no step runs.
        if (loadProgress() >= totalSteps) {
            extraContentView.setVisibility(View.GONE);
            setResult(Activity.RESULT_OK, new Intent());
            return;
        }

        Analytics.onEvent(this, "jyz_shiping_renwu", "开始观看视频");
        // Drops any earlier pending step, so a quick scroll cannot count twice.
        handler.removeCallbacksAndMessages(null);

        // The progress view runs with no completion action. The counting is done by the delayed
        // runnable below.
        adProgress.startProgress(5, EmptyProgressCallback.INSTANCE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showStepTip();

                // The count is read back from CommonStatusPref before and after saving, never
                // cached in a field. Example: stored 4, saved as 5, shown as "5/5", then the
                // completion branch runs.
                saveProgress(loadProgress() + 1);
                stepView.setText(loadProgress() + "/" + totalSteps);
                if (loadProgress() >= totalSteps) {
                    // This branch only runs on the step that reaches the target. Later steps are
                    // stopped by the checks in startAdStep and onStep.
                    Analytics.onEvent(VideoListTaskWithAdActivity.this, "jyz_shiping_renwu", "完成观看视频");
                    stepTip.setImageURI(completeUrl);
                    setResult(Activity.RESULT_OK, new Intent());
                } else {
                    stepTip.setImageURI("res://cn.branonex.violationquerycool/2131233360");
                }
            }
        }, 5000);
    }

    /**
     * 获得任务进度
     *
     * @return 任务进度
     */
    private int loadProgress() {
        return CommonStatusPref.getDailyVideoCount(this);
    }

    /**
     * 保存任务进度
     *
     * @param count 任务进度
     */
    private void saveProgress(int count) {
        CommonStatusPref.setDailyVideoCount(this, count);
    }

    /**
     * 显示步骤提示框
     */
    private void showStepTip() {
        stepTip.setVisibility(View.VISIBLE);
        // Scales in with a bounce over 800 ms. When it ends, the tip waits 600 ms, then fades out
        // over 400 ms.
        Animation mAnimation = AnimationUtils.loadAnimation(VideoListTaskWithAdActivity.this, R.anim.view_scale_fade_anim_in);
        mAnimation.setDuration(800);
        mAnimation.setInterpolator(new BounceInterpolator());
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideStepTip();
                            }
                        });
                    }
                }, 600);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        stepTip.startAnimation(mAnimation);
    }

    /**
     * 隐藏步骤提示框
     */
    private void hideStepTip() {
        Animation mAnimationOut = AnimationUtils.loadAnimation(this, R.anim.view_scale_fade_anim_out);
        mAnimationOut.setDuration(400);
        mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE only after the fade-out ends, so the animation stays visible until it
                // finishes.
                stepTip.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        stepTip.startAnimation(mAnimationOut);
    }

    @Override
    protected List<Object> onDataLoaded(List<?> data) {
        adId = getIntent().getStringExtra("adId");
        // Without a usable ad id, the page is returned as is and no slots are planned.
        if (adId != null && !StringsKt.isBlank(adId)) {
            Map<Integer, AdHolder> ads = new LinkedHashMap<Integer, AdHolder>();
            // 每隔一项视频安排一个广告位
            int position = adapter.getItemCount() % 2;
            for (int i = 0; i < data.size(); i++) {
                position++;
                if (position >= 2) {
                    ads.put(adapter.getItemCount() + i, new AdHolder(adId));
                    position = 0;
                }
            }
            // Loading is asynchronous. The page is returned now without ads, and the ads are
            // inserted later.
            loadAds(ads);
        }
        return (List<Object>) data;
    }

    private void loadAds(final Map<Integer, AdHolder> ads) {
        // Sorted by index, so insertAds inserts from the lowest index upward.
        final Map<Integer, AdHolder> results = new TreeMap<Integer, AdHolder>();
        // One counter shared by all the listeners for this batch. It decides when every request
        // has reported back.
        final Ref.IntRef completed = new Ref.IntRef();
        completed.element = 0;
        for (Map.Entry<Integer, AdHolder> entry : ads.entrySet()) {
            final int index = entry.getKey();
            final AdHolder holder = entry.getValue();
            // Sends one request for each slot, all with the same ad id.
            AdManager.INSTANCE.loadAds(
                    new String[]{holder.getAdId()},
                    new ResourceLoadListener() {
                        @Override
                        public void onLoadComplete() {
                            onLoadFinished();
                        }

                        @Override
                        public void onResourcesLoaded(List<? extends AdData> s) {
                            // Results that arrive after destroy are ignored, so a dead adapter is
                            // never touched.
                            if (LifecycleUtils.isActivityDestroyed(VideoListTaskWithAdActivity.this)) {
                                return;
                            }
                            // Only the first result is used, and only if it is a PangolinAdData.
                            // Otherwise the slot stays empty and this callback does not count it.
                            if (!s.isEmpty()) {
                                AdData adData = s.get(0);
                                if (adData instanceof PangolinAdData) {
                                    holder.setAdData((PangolinAdData) adData);
                                    results.put(index, holder);
                                    onLoadFinished();
                                }
                            }
                        }

                        @Override
                        public void onLoadError(String[] adIds, String message, Throwable throwable) {
                            onLoadFinished();
                        }

                        // 所有广告请求结束后统一插入列表
                        private void onLoadFinished() {
                            if (LifecycleUtils.isActivityDestroyed(VideoListTaskWithAdActivity.this)) {
                                return;
                            }
                            // Reaching the slot count inserts whatever slots got data, so failed
                            // slots are simply skipped.
                            completed.element++;
                            if (completed.element >= ads.size()) {
                                insertAds(results);
                            }
                        }
                    },
                    LoadState.ReadyState.INSTANCE, true);
        }
    }

    /**
     * Inserts each filled slot at the index worked out in onDataLoaded.
     */
    private void insertAds(Map<Integer, AdHolder> ads) {
        for (Map.Entry<Integer, AdHolder> entry : ads.entrySet()) {
            int index = entry.getKey();
            AdHolder holder = entry.getValue();
            adapter.insertItem(index, holder);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tip timer and drops the pending step, so no callback touches views after
        // destroy.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    public static final void start(Fragment fragment, String featureId, String adId, int requestCode, String completeUrl) {
        Companion.start(fragment, featureId, adId, requestCode, completeUrl);
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * Only adId and completeUrl are read in this class. startActivityForResult lets the caller
         * receive the RESULT_OK set when the target is reached.
         */
        public final void start(Fragment fragment, String featureId, String adId, int requestCode, String completeUrl) {
            Intent intent = new Intent(fragment.requireActivity(), VideoListTaskWithAdActivity.class);
            intent.putExtra("pos", 0);
            intent.putExtra("feature_id", featureId);
            intent.putExtra("from", "1");
            intent.putExtra("type", "1");
            intent.putExtra("adId", adId);
            intent.putExtra("completeUrl", completeUrl);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
