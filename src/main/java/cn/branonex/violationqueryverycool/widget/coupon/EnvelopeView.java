/*
 * Shows one envelope image over a background image that flashes when the envelope is tapped.
 * bindData sets the background and the folded envelope bitmap and keeps the model. The click
 * listener reads that model at tap time, swaps in the unfolded bitmap, fades the background in and
 * hides it 500 ms later. The listener may be set before bindData, since a null model only skips
 * the swap.
 */
package cn.branonex.violationqueryverycool.widget.coupon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.PopInfo;

public final class EnvelopeView extends FrameLayout {
    private View mainView;
    private ImageView envelopeImage;
    private ImageView backgroundImage;
    /**
     * Kept only so that a later click can find the unfolded bitmap.
     */
    private PopInfo.EnvelopeItem model;

    public EnvelopeView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.widget_re_game_rain_envelopes, this, true);
        envelopeImage = mainView.findViewById(R.id.iv_env);
        backgroundImage = mainView.findViewById(R.id.iv_bg);
    }

    /**
     * model must be non-null, while a null bgBitmap or a null folded bitmap leaves the current
     * image in place.
     */
    public final void bindData(PopInfo.EnvelopeItem model, Bitmap bgBitmap) {
        if (bgBitmap != null) {
            backgroundImage.setImageBitmap(bgBitmap);
        }
        this.model = model;
        Bitmap foldedBitmap = model.getFoldedBitmap();
        if (foldedBitmap != null) {
            envelopeImage.setImageBitmap(foldedBitmap);
        }
    }

    /**
     * Replaces any earlier listener on envelopeImage. The caller's function runs before the image
     * swap and the background flash.
     */
    public final void setOnEnvelopeClickListener(final Function0<Unit> clickListener) {
        envelopeImage.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                clickListener.invoke();
                if (model != null) {
                    Bitmap unfoldedBitmap = model.getUnfoldedBitmap();
                    if (unfoldedBitmap != null) {
                        envelopeImage.setImageBitmap(unfoldedBitmap);
                    }
                }
                showBackground();
                // The no-argument Handler needs a Looper on the calling thread. Each tap posts its
                // own hide, so quick taps queue several.
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        hideBackground();
                    }
                }, 500L);
            }
        });
    }

    private final void showBackground() {
        this.backgroundImage.setVisibility(VISIBLE);
        Animation fadeInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.view_envelopes_anim_in);
        this.backgroundImage.startAnimation(fadeInAnim);
    }

    private final void hideBackground() {
        this.backgroundImage.setVisibility(GONE);
        Animation fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.view_envelopes_anim_out);
        this.backgroundImage.startAnimation(fadeOutAnim);
    }

}
