/*
 * Shows a one-time guide. show() runs only while the "guide_show_new" flag in the
 * "video_common_pre" preferences is still true, and it clears that flag. It then bounces upguide
 * with the animator built in the constructor and shows doubleClickView for three seconds. This
 * class listens to its own animator, so when the bounce ends, onAnimationEnd hides upguide.
 * dismiss() stops the bounce and hides both views at once. hideDoubleClickView() hides only the
 * double-click hint.
 */
package com.dratetia.libries.clvideolist;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 管理提示浮层和提示点赞弹窗的显示和消失
 */
public final class DoubleClickGuide implements Animator.AnimatorListener {
    private final View doubleClickView;
    private final View upguide;
    private final Context context;
    private final ObjectAnimator animator;


    public DoubleClickGuide(View doubleClickView, View upguide, Context context) {
        this.doubleClickView = doubleClickView;
        this.upguide = upguide;
        this.context = context;
        // Moves upguide along Y from 0 to 12dp converted to pixels; positive translationY is
        // downward.
        animator = ObjectAnimator.ofFloat(upguide, "translationY", 0, DensityUtils.dpToPxFloat(12f));
        animator.addListener(this);
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs once the last repeat finishes, so the bouncing hint disappears by itself without
        // dismiss().
        upguide.setVisibility(View.GONE);

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public final void show() {
        if (shouldShowGuide()){

            // The flag is written before anything is shown, so later calls do nothing even if the
            // guide is dismissed at once; apply() writes it asynchronously.
            markGuideShown();

            upguide.setVisibility(View.VISIBLE);
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateInterpolator());
            // With 6 repeats in REVERSE mode there are 7 passes of 500ms: 0→12, 12→0, and so on,
            // ending at 12dp after 3500ms.
            animator.setRepeatCount(6);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();


            showDoubleClickView();
        }
    }

    public final void dismiss() {
        animator.cancel();
        upguide.setVisibility(View.GONE);


        doubleClickView.setVisibility(View.GONE);

    }


    public final void hideDoubleClickView() {
        doubleClickView.setVisibility(View.GONE);
    }



    private boolean shouldShowGuide(){
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("video_common_pre", Context.MODE_PRIVATE);
        // Defaults to true, so the guide shows when the key was never written.
        boolean guideShownNew = sharedPreferences.getBoolean("guide_show_new", true);
        return guideShownNew;
    }

    private void markGuideShown(){
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("video_common_pre", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("guide_show_new", false).apply();
    }

    // 显示双击提示，3 秒后自动隐藏
    private void showDoubleClickView() {
        doubleClickView.setVisibility(View.VISIBLE);
        // The no-argument Handler binds to the calling thread's Looper, so show() must run on a
        // thread that has one. dismiss() does not remove this callback; when it fires it only sets
        // GONE again.
        new Handler().postDelayed((Runnable) (new Runnable() {
            public final void run() {
              doubleClickView.setVisibility(View.GONE);
            }
        }), 3000L);
    }

    public static final DoubleClickGuide.Companion Companion = new DoubleClickGuide.Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
