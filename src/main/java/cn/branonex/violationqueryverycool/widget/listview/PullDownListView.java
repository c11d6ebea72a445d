/*
 * Pull-to-refresh list whose header arrow turns with the pull and spins while refreshing. init
 * inflates the header and builds an endless linear rotation animator for the arrow. It then
 * installs the header as the base class's content and attaches a HeaderViewChangedListener. That
 * listener rotates the arrow by pull distance and starts the spin when the refresh is ready. On a
 * fast scroll-back it fades the arrow out, then stops the spin and resets the arrow.
 */
package cn.branonex.violationqueryverycool.widget.listview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.listview.pullrefresh.BasePullRefreshListView;
import com.dratetia.support.clchelunhelper.voice.VoicePlayer;

public class PullDownListView extends BasePullRefreshListView {
    private ObjectAnimator rotationAnimator;
    private View viewHeader;

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public PullDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        viewHeader = LayoutInflater.from(context).inflate(R.layout.widget_list_pull_refresh_headview, null);
        ImageView arrowView = viewHeader.findViewById(R.id.xlistview_header_arrow);
        // The single end value is replaced in onRefreshReady before each start; with a 1000 ms
        // duration and infinite repeat, each cycle turns the arrow 359 degrees.
        rotationAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 1f)
                .setDuration(1000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        addPullDownRefreshFeature();
    }

    private void addPullDownRefreshFeature() {

        setContentView(viewHeader);

        // Keeps the header content aligned to the top of the base class's header container.
        getListHeaderView().setGravity(Gravity.TOP);

        setOnHeaderViewChangedListener(new HeaderViewChangedListener() {
            @Override
            public void onHeaderScrolled(View headerView, int top, int maxTop, boolean pulling, boolean isReadyForPullDown) {
                final ImageView arrowView = headerView.findViewById(R.id.xlistview_header_arrow);
                if (!isReadyForPullDown) {
                    // Before the ready point the angle follows the pull, e.g. top 60 of maxTop 120
                    // gives 180 degrees; once ready, the arrow keeps its last angle.
                    ViewCompat.setRotation(arrowView, top * 1.0f / maxTop * 360 * 1.0f);
                }
                onPullDistance(top);
            }

            @Override
            public void onRefreshReady(View headerView) {
                VoicePlayer.obtain(getContext()).stop();
                final ImageView arrowView = headerView.findViewById(R.id.xlistview_header_arrow);
                float currentAngle = ViewCompat.getRotation(arrowView);
                // Starting from the current angle keeps the arrow from jumping when the endless
                // spin takes over.
                rotationAnimator.setFloatValues(currentAngle, currentAngle + 359);
                rotationAnimator.start();
            }

            @Override
            public void onThresholdCrossed(View headerView, boolean crossed, int offset) {
            }

            @Override
            public void onScrollStart(final View headerView, boolean fast) {
                // Only a fast scroll runs the fade. After 600 ms the spin is cancelled and the
                // arrow's alpha and rotation are reset, so the next pull starts from zero.
                if (fast) {
                    final ImageView arrowView = headerView.findViewById(R.id.xlistview_header_arrow);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(arrowView, "alpha", 1f, 0f)
                            .setDuration(600);
                    alphaAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @SuppressWarnings("deprecation")
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            rotationAnimator.cancel();
                            ViewCompat.setAlpha(arrowView, 1f);
                            ViewCompat.setRotation(arrowView, 0);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    alphaAnimator.start();
                }
            }
        });
    }

    /**
     * Empty hook, called with the header's top on every header scroll.
     */
    protected void onPullDistance(int distance) {

    }
}
