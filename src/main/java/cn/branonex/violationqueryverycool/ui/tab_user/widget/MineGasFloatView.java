/*
 * Floating badge that shows either an amount of gas waiting to be collected or a default
 * invitation, and bobs up and down while visible. Every constructor builds the same animator and
 * inflates the same layout, so showText and showInit only set text and visibility and start the
 * loop, which is cancelled when the view leaves the window.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.clutils.util.DensityUtils;

public final class MineGasFloatView extends ConstraintLayout {
   private TextView tvContent;
   private ObjectAnimator anim;

   public MineGasFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Keyframes 2dp, -2dp, 2dp start and end at the same offset, so restarting each cycle shows
      // no jump.
      anim = ObjectAnimator.ofFloat(this, "translationY", DensityUtils.dpToPxFloat(2f),
            DensityUtils.dpToPxFloat(-2f), DensityUtils.dpToPxFloat(2f));
      inflate(getContext(), R.layout.view_gas, this);
      View findViewById = findViewById(R.id.tvContent);
      this.tvContent = (TextView) findViewById;
   }

   public MineGasFloatView(Context context, AttributeSet attrs) {
      super(context, attrs);
      anim = ObjectAnimator.ofFloat(this, "translationY", DensityUtils.dpToPxFloat(2f),
            DensityUtils.dpToPxFloat(-2f), DensityUtils.dpToPxFloat(2f));
      inflate(getContext(), R.layout.view_gas, this);
      View findViewById = findViewById(R.id.tvContent);
      this.tvContent = (TextView) findViewById;
   }

   public MineGasFloatView(Context context) {
      super(context);
      anim = ObjectAnimator.ofFloat(this, "translationY", DensityUtils.dpToPxFloat(2f),
            DensityUtils.dpToPxFloat(-2f), DensityUtils.dpToPxFloat(2f));
      inflate(getContext(), R.layout.view_gas, this);
      View findViewById = findViewById(R.id.tvContent);
      this.tvContent = (TextView) findViewById;
   }

   public final void showText(String value) {
      // Empty text or "0" hides the badge instead of showing a zero amount; value must be non-null
      // since length() is called on it.
      if (value.length() <= 0 || value.equals("0")){
         setVisibility(View.GONE);
         return;
      }
      // The amount is colored through a font tag and followed by the ml unit, so "50" shows as
      // 50ml in the highlight color.
      tvContent.setText(Html.fromHtml("<font color='#f2D230'>" + value + "ml</font>待领取"));
      setVisibility(View.VISIBLE);
      anim();
   }

   public final void showInit() {
      tvContent.setText(Html.fromHtml("<font color='#f2D230'>免费领汽油</font>"));
      setVisibility(View.VISIBLE);
      anim();
   }

   private final void anim() {
      anim.setDuration(2000L);
      // -1 is ValueAnimator.INFINITE, so the loop runs until cancelled in onDetachedFromWindow;
      // calling start again restarts it from the beginning.
      anim.setRepeatCount(-1);
      anim.setRepeatMode(ValueAnimator.RESTART);
      anim.setInterpolator(new AccelerateDecelerateInterpolator());
      anim.start();
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      anim.cancel();
   }
}
