/*
 * Displays a countdown over an optional bitmap taken from PopupImageLoader's pop data.
 * startCountDown hands its listener to animateCountDown, which shows the current number with a
 * shrink animation and then posts itself one second later after decrementing remainingSeconds. The
 * counter is never reset, so once it has reached zero a later startCountDown invokes the listener
 * at once.
 */
package cn.branonex.violationqueryverycool.widget.coupon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.PopInfo;

public final class CountDownView extends FrameLayout {
    /**
     * With this start value the listener runs after three one-second ticks showing 3, 2 and 1.
     */
    private int remainingSeconds = 3;

    private View mainView;
    private TextView countDownText;
    private ImageView bottomImage;

    public CountDownView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.widget_re_game_count_down, this, true);
        countDownText = mainView.findViewById(R.id.tv_count_down);
        bottomImage = mainView.findViewById(R.id.iv_bottom);
        countDownText.setText(String.valueOf(remainingSeconds));
        PopInfo popInfo = PopupImageLoader.Companion.getInstance().getPopData();
        // The pop data or its bitmap may be null, and in either case the layout's own image stays.
        if (popInfo != null) {
            Bitmap img_pre_gameBitmap = popInfo.getImg_pre_gameBitmap();
            if (img_pre_gameBitmap != null) {
                bottomImage.setImageBitmap(img_pre_gameBitmap);
            }
        }
    }

    public final void startCountDown(final Function0<Unit> countDownListener) {
        animateCountDown(countDownListener);
    }

    // Shows one tick per second and calls onFinish once the count reaches zero
    private final void animateCountDown(Function0<Unit> onFinish) {
        if (remainingSeconds == 0) {
            onFinish.invoke();
            return;
        }

        countDownText.setText(String.valueOf(remainingSeconds));
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator sYAnim = ObjectAnimator.ofFloat(countDownText, "scaleY", 1.2f, 0.5f, 0.5f, 0.5f);
        ObjectAnimator sXAnim = ObjectAnimator.ofFloat(countDownText, "scaleX", 1.2f, 0.5f, 0.5f, 0.5f);
        sYAnim.setDuration(999);
        sXAnim.setDuration(999);
        ObjectAnimator eYAnim = ObjectAnimator.ofFloat(countDownText, "scaleY", 0.5f, 1.2f);
        ObjectAnimator eXAnim = ObjectAnimator.ofFloat(countDownText, "scaleX", 0.5f, 1.2f);
        eYAnim.setDuration(1);
        eXAnim.setDuration(1);
        // On the last tick (remainingSeconds 1) the 1 ms scale-back to 1.2 is skipped, so the
        // final number stays at 0.5 scale.
        if (remainingSeconds - 1 == 0) {
            animatorSet.play(sYAnim).with(sXAnim);
        } else {
            animatorSet.play(sYAnim).with(sXAnim).before(eYAnim).with(eXAnim);
        }
        animatorSet.start();
        // The no-argument Handler uses the calling thread's Looper, so this must run on a Looper
        // thread such as the main thread. The 1000 ms delay covers the 999 ms shrink plus the 1 ms
        // reset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                remainingSeconds -= 1;
                animateCountDown(onFinish);
            }
        }, 1000);
    }

}
