/*
 * Serves as a pull-to-refresh header driven by the PtrFrameLayout callbacks. While the user pulls,
 * the icon turns with the pull distance. Once loading starts, an AnimatorSet spins and fades the
 * icon, then loops a bouncing, swinging, squashing icon beside a caption that scrolls and swaps in
 * random texts. Completion ends the set, and reset puts the icon and text back. Caption texts come
 * from a cached list, falling back to one default string, and a successful server fetch refreshes
 * that cache at most once per calendar day.
 */
package cn.branonex.violationqueryverycool.widget.freshHeader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.DataResponse;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationConfigStore;

import com.dratetia.support.http.ApiClient;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.clutils.util.DensityUtils;

import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @Description:自定义刷新视图
 */
public class ViolationDetailHeader extends FrameLayout implements PtrUIHandler {
    /**
     * Frames shown in turn, one per bounce of the icon while loading.
     */
    private int[] frameIds = new int[]{
            R.drawable.ic_loading_0,
            R.drawable.ic_loading_1,
            R.drawable.ic_loading_2,
            R.drawable.ic_loading_3,
            R.drawable.ic_loading_4,
            R.drawable.ic_loading_5,
            R.drawable.ic_loading_6,
            R.drawable.ic_loading_7};
    View headView;
    ImageView refreshIcon;
    TextView refreshDescText;
    TextView latestUpdateText;
    /**
     * Bound for the random caption index; it must equal refreshTexts.size(), which initViews and
     * setRefreshText(List) both keep.
     */
    private int textCount;
    private int textIndex;
    private Random random;
    ObjectAnimator rotateAnimator;
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator translateAnimator;
    private ObjectAnimator spinAnimator;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private AnimatorSet animatorSet;
    /**
     * Resting offset read after inflation; it is the top point of the bounce and is restored on
     * reset.
     */
    private float iconTranslationY;
    /**
     * Read from the caption in onUIRefreshPrepare, but the caption keyframes in initViews are
     * built from its value at construction time.
     */
    private float textTranslationY;
    private int frameCount;
    private int frameIndex;
    private String defaultText="查询引擎全速运转中";
    private ObjectAnimator textTranslateAnimator;
    private ObjectAnimator textAlphaAnimator;
    private List<String> refreshTexts;

    public ViolationDetailHeader(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ViolationDetailHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ViolationDetailHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ViolationDetailHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(final Context context) {
        headView = LayoutInflater.from(context).inflate(R.layout.row_violation_detail_headview, this, true);
        refreshIcon = headView.findViewById(R.id.refresh_icon_iv);
        refreshDescText = headView.findViewById(R.id.refresh_data_desc);
        iconTranslationY = refreshIcon.getTranslationY();
        // 读取缓存的刷新提示文字
        refreshTexts = new ArrayList<>();
        refreshTexts.add(defaultText);
        random = new Random();
        // A cached list, when present, replaces the default-only list entirely.
        if (ViolationConfigStore.loadCachedList(context) != null) {
            refreshTexts = ViolationConfigStore.loadCachedList(context);
        }
        // The fetch only writes to the cache, so newly fetched texts appear the next time a header
        // is constructed.
        fetchRefreshTexts();
        textCount = refreshTexts.size();
        latestUpdateText = headView.findViewById(R.id.textview_latest_update_time);
        animatorSet = new AnimatorSet();
        // The end value given here is replaced by startRefreshAnimation before each run.
        rotateAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 1).setDuration(1000);
        //初始透明度调整
        alphaAnimator = ObjectAnimator.ofFloat(refreshIcon, "alpha", 0.1f).setDuration(2000);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Undoes what the bounce phase changed (loading frame, corner pivot, offset and
                // scale), so each refresh starts with the plain icon turning about its centre.
                super.onAnimationStart(animation);
                //重置旋转为0
                refreshIcon.setImageResource(R.drawable.refresh_violation);
                refreshIcon.setPivotX(refreshIcon.getWidth() / 2);
                refreshIcon.setPivotY(refreshIcon.getHeight() / 2);
                refreshIcon.setTranslationY(iconTranslationY);
                refreshIcon.setScaleX(1);
                refreshIcon.setScaleY(1);
            }
        });
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // Two repeats make the turn play three times, about 3 s, before the phases that wait on it
        // start.
        rotateAnimator.setRepeatCount(2);
        //上下位置移动,最小距离为iconTranslationY,最大移动70dp
        translateAnimator = ObjectAnimator.ofFloat(refreshIcon, "translationY", iconTranslationY + DensityUtils.dpToPx(70f), iconTranslationY, iconTranslationY + DensityUtils.dpToPx(70f)).setDuration(1400);
        translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translateAnimator.setInterpolator(new SpringInterpolator());
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rotateAnimator.setFloatValues(0);
                refreshIcon.setAlpha(1.0f);
                refreshIcon.setImageResource(R.drawable.ic_loading_2);
                // The pivot moves to the bottom-right corner, so the swing and squash below pivot
                // there instead of at the centre.
                refreshIcon.setPivotX(refreshIcon.getWidth());
                refreshIcon.setPivotY(refreshIcon.getHeight());
                refreshDescText.setTranslationY(textTranslationY);
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Wraps after the last of the 8 frames; frameCount is set at the end of initViews,
                // before any animation can run.
                if (frameIndex > frameCount - 1) {
                    frameIndex = 0;
                }
                refreshIcon.setImageResource(frameIds[frameIndex]);
                frameIndex++;
            }
        });

        // Swings from 270 to 360 and then to 290 degrees in each 1400 ms cycle, pausing near 360
        // through the same interpolator.
        spinAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 270f, 360f, 290f).setDuration(1400);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new SpringInterpolator());

        //震荡动画，设置宽高缩放效果
        scaleYAnimator = ObjectAnimator.ofFloat(refreshIcon, "scaleY", 0.5f, 1, 0.5f).setDuration(1400);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setInterpolator(new SpringInterpolator());
        scaleXAnimator = ObjectAnimator.ofFloat(refreshIcon, "scaleX", 0.5f, 1, 0.5f).setDuration(1400);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setInterpolator(new SpringInterpolator());

        float textStepY= textTranslationY -DensityUtils.dpToPx(20f);
        // Eight evenly spaced keyframes over 2000 ms: the caption holds, rises 20 dp, jumps to 20
        // dp below rest, then settles back and holds.
        textTranslateAnimator = ObjectAnimator.ofFloat(refreshDescText, "translationY", textTranslationY, textTranslationY, textTranslationY, textStepY, textTranslationY + DensityUtils.dpToPx(20f), textTranslationY, textTranslationY, textTranslationY).setDuration(2000);
        textTranslateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        textTranslateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentAnimateY = (float) animation.getAnimatedValue();
                // Frames within 2 px of the top keyframe count as reaching it, because frame times
                // rarely hit it exactly; several such frames may each pick a new random caption
                // while it is faded out.
                if (textStepY + 2 >= currentAnimateY) {
                    if (refreshTexts == null || refreshTexts.isEmpty()) return;
                    textIndex = random.nextInt(textCount);
                    if (!TextUtils.isEmpty(refreshTexts.get(textIndex))) {
                        refreshDescText.setText(refreshTexts.get(textIndex));
                    }
                }
            }
        });
        textTranslateAnimator.setInterpolator(new LinearInterpolator());

        // Paired with the movement above: the caption fades out while rising, stays invisible
        // while it jumps below, and fades back in as it settles.
        textAlphaAnimator = ObjectAnimator.ofFloat(refreshDescText, "alpha", 1, 1, 1, 0, 0, 1, 1, 1).setDuration(2000);
        textAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        textAlphaAnimator.setInterpolator(new LinearInterpolator());
        frameCount = frameIds.length;
    }

    public void setRefreshText(String s) {
        if (!TextUtils.isEmpty(s)) {
            refreshDescText.setText(s);
        } else {
            refreshDescText.setText("");
        }
    }

    /**
     * Null is ignored; an empty list stops caption changes because the update listener then
     * returns early.
     */
    public void setRefreshText(List<String> refreshTexts) {
        if (refreshTexts == null) return;
        this.refreshTexts = refreshTexts;
        textCount = refreshTexts.size();
    }

    public void setLatestRefreshTime(String s) {
        if (!TextUtils.isEmpty(s)) {
            latestUpdateText.setVisibility(VISIBLE);
            latestUpdateText.setText(s);
        } else {
            // INVISIBLE keeps the line's space, so the header height stays the same.
            latestUpdateText.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Captures the caption offset so the bounce phase can put the caption back there when it
        // starts.
        textTranslationY = refreshDescText.getTranslationY();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshDescText.setText(defaultText);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        cancelRefreshAnimation();
    }

    public void resetView() {
        refreshDescText.setText("下拉刷新");
        // clearAnimation only affects view Animations; the properties driven by Animators are
        // restored one by one below.
        refreshIcon.clearAnimation();

        refreshIcon.setRotation(0);
        refreshIcon.setAlpha(1.0f);
        refreshIcon.setImageResource(R.drawable.refresh_violation);
        refreshIcon.setTranslationY(iconTranslationY);
        // Moves the pivot back to the centre, undoing the corner pivot used while bouncing.
        refreshIcon.setPivotX(refreshIcon.getWidth() / 2);
        refreshIcon.setPivotY(refreshIcon.getHeight() / 2);
        refreshIcon.setScaleX(1);
        refreshIcon.setScaleY(1);
    }

    public void cancelRefreshAnimation() {
        if (animatorSet.isRunning()) {
            animatorSet.end();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                         PtrIndicator ptrIndicator) {
        // While loading, this runs on every position change; the running check in
        // startRefreshAnimation keeps the set from restarting.
        int offset = ptrIndicator.getCurrentPosY();
        if (status == PtrFrameLayout.PTR_STATUS_LOADING) {
            startRefreshAnimation();
        }
        if (isUnderTouch && status==PtrFrameLayout.PTR_STATUS_PREPARE) {
            // Rotation in degrees equals the pull distance in pixels, e.g. a 90 px pull turns the
            // icon 90 degrees.
            ViewCompat.setRotation(refreshIcon, offset * 1.0f / 360 * 360);
        }
    }

    public void startRefreshAnimation() {
        if (!animatorSet.isRunning()) {
            // A new set is built each time, while the same animator objects are reused.
            animatorSet = new AnimatorSet();
            float current = ViewCompat.getRotation(refreshIcon);
            // Turns one nearly full circle from wherever the pull left the icon, e.g. 90 to 449
            // degrees, on each of the three passes.
            rotateAnimator.setFloatValues(current, current + 359);

            animatorSet
                    //旋转伴随透明度
                    .play(rotateAnimator)
                    .with(alphaAnimator);
            // after(rotateAnimator) waits for all three rotate passes to finish.
            animatorSet
                    //上下跳动动画，在旋转动画结束后，开始执行
                    .play(translateAnimator)
                    .with(spinAnimator)
                    .with(scaleXAnimator)
                    .with(scaleYAnimator)
                    .after(rotateAnimator);
            animatorSet
                    .play(textTranslateAnimator)
                    .with(textAlphaAnimator)
                    //文字动画在旋转动画结束后开始执行
                    .after(rotateAnimator);
            animatorSet.start();
        }
    }

    public void endRefreshAnimation() {
        if (animatorSet.isRunning()) {
            animatorSet.end();
        }
    }

    private void fetchRefreshTexts() {
        // Skips the network call when the last successful fetch happened today.
        if (DateUtils.isToday(ViolationConfigStore.loadRefreshTime(getContext()))) {
            return;
        }
        ApiClient.createService(CouponApi.class).getCwzDocList().enqueue(new Callback<DataResponse<List<String>>>() {
            @Override
            public void onResponse(Call<DataResponse<List<String>>> call2, Response<DataResponse<List<String>>> response2) {
                DataResponse<List<String>> response = response2.body();
                if (response != null) {
                    // Only a non-null body records the time, so failed calls or empty bodies let
                    // the next header try again.
                    ViolationConfigStore.saveRefreshTime(CustomApplication.getAppContext(), System.currentTimeMillis());
                    ViolationConfigStore.saveCachedList(CustomApplication.getAppContext(), response.getData());
                }
            }

            @Override
            public void onFailure(Call<DataResponse<List<String>>> call2, Throwable th) {

            }
        });
    }
}
