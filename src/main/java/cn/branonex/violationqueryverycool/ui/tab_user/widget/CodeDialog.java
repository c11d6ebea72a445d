/*
 * Builds a promotional popup from an ActivityBanner model. The constructor stores the model and,
 * when a window exists, fills the views from it and starts an elastic scale-in. Image, avatar,
 * texts, button colors and label all come from the model, with fixed fallback colors when a color
 * is empty. The close icon dismisses and logs an event; the action button goes through
 * ButtonClickListener, which may require login before open() launches the landing page and logs a
 * second event.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.ActivityBanner;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.LoginUtils;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class CodeDialog extends BaseFullScreenDialog {
   /**
    * Source of all dialog content; showView reads it once, so replacing it with setModel
    * afterwards does not refresh views already filled.
    */
   private ActivityBanner model;

   public final ActivityBanner getModel() {
      return this.model;
   }

   public final void setModel(ActivityBanner model) {
      this.model = model;
   }

   @Override
   protected int getLayoutId() {
      return R.layout.code_dialog;
   }

   private final void showView() {
      // Scales the animated view from half to full size on both axes at once over 900 ms; the
      // elastic interpolator makes it overshoot and settle.
      View animView = this.getDialog().findViewById(R.id.animView);
      ObjectAnimator scaleX = ObjectAnimator.ofFloat(animView, "scaleX", new float[]{0.5F, 1.0F});
      ObjectAnimator scaleY = ObjectAnimator.ofFloat(animView, "scaleY", new float[]{0.5F, 1.0F});
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.setDuration(900L);
      animatorSet.setInterpolator(new CodeDialog.ElasticInterpolator(0.4F));
      animatorSet.playTogether(scaleX, scaleY);
      animatorSet.start();
      final ImageView codeShowImg = (ImageView) this.getDialog().findViewById(R.id.code_show_img);
      final ImageView userHead = (ImageView) this.getDialog().findViewById(R.id.user_head);
      final TextView userName = (TextView) this.getDialog().findViewById(R.id.user_name);
      TextView codeMessage = (TextView) this.getDialog().findViewById(R.id.code_message);
      TextView codeButton = (TextView) this.getDialog().findViewById(R.id.code_button);
      ImageView closeImage = (ImageView) this.getDialog().findViewById(R.id.close_img);
      closeImage.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            CodeDialog.this.getDialog().dismiss();
            EventLogger.logEventWithKey(CodeDialog.this.getContext(), "722_ss", "关闭_用户主动关闭弹框");
         }
      });
      ImageLoader.display(this.getContext(), new ImageRequest.ImageRequestBuilder().url(this.model.getUrl_img())
            .placeholder(R.drawable.code_load_failed).into(codeShowImg).build());
      Context context = this.getContext();
      ImageRequest.ImageRequestBuilder avatarBuilder = new ImageRequest.ImageRequestBuilder().url(this.model.getIcon_src_user())
            .placeholder(R.drawable.clcom_generic_avatar_default);
      ImageLoader.display(context, avatarBuilder.circle().into(userHead).build());
      userName.setText(this.model.getTitle_src_user());
      codeMessage.setText(Html.fromHtml(this.model.getTitle()));
      // The gradient runs left to right from the first button color to the second; each falls back
      // to the same default when empty, so a model without colors gets a flat button.
      // Color.parseColor throws IllegalArgumentException for non-empty text it cannot parse.
      GradientDrawable buttonBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(this.checkEmptyColor(this.model.getColor_button_1(), "#4F91F3")), Color.parseColor(this.checkEmptyColor(this.model.getColor_button_2(), "#4F91F3"))});
      buttonBackground.setCornerRadius(DensityUtils.dpToPx(20.0F));
      codeButton.setBackground(buttonBackground);
      codeButton.setTextColor(Color.parseColor(this.checkEmptyColor(this.model.getColor_title_button(), "#333333")));
      codeButton.setText(this.model.getTitle_button());
      codeButton.setOnClickListener(new CodeDialog.ButtonClickListener(this));
   }

   /**
    * Launches the browser on the model's landing URL, then logs the open event under the same key
    * the close icon uses.
    */
   final void open(Context it, String openUrl) {
      CommonBrowserActivity.startWithUrl(it, this.model.getUrl_landing());
      EventLogger.logEventWithKey(it, "722_ss", "打开_用户点击打开按钮前往活动");
   }

   /**
    * Returns the default when color is null or empty; any other string is returned unchanged, even
    * if it is not a valid color.
    */
   private final String checkEmptyColor(String color, String defColor) {
      CharSequence text = color;
      boolean isEmpty = false;
      if (text != null && text.length() != 0) {
         isEmpty = false;
      } else {
         isEmpty = true;
      }

      return isEmpty ? defColor : color;
   }

   public CodeDialog(Context context, ActivityBanner model) {
      super(context);
      this.model = model;
      // The model is assigned before showView because showView reads it; views are filled only
      // when the base dialog already has a window.
      if (this.getWindow() != null) {
         this.showView();
      }

   }

   /**
    * Elastic ease-out: a decaying sine oscillation that settles at 1.
    */
   public static final class ElasticInterpolator implements Interpolator {
      private final float factor;

      @Override
      public float getInterpolation(float input) {
         // At input 0 the sine argument is -factor/4 · 2π/factor = -π/2, giving 0; at input 1 the
         // 2^-10 envelope shrinks the swing to about 0.001 around 1.
         return (float)(Math.pow(2.0, -10 * input) * Math.sin((double)(input - this.factor / 4) * (6.28318530717958647692D) / (double)this.factor) + 1);
      }

      public ElasticInterpolator(float factor) {
         super();
         this.factor = factor;
      }
   }

   /**
    * When is_need_login is "0", a login check runs first and the landing page
    * opens either right away or from the login callback.
    */
   static final class ButtonClickListener implements View.OnClickListener {
      final CodeDialog owner;

      @Override
      public final void onClick(View it) {
         // TextUtils.equals accepts a null flag, which is handled like any value other than "0"
         // and opens without a login check.
         if (TextUtils.equals(this.owner.getModel().getIs_need_login(), "0")) {
            if (LoginUtils.getInstance().checkLogin(this.owner.getContext(), new LoginUtils.OnLoginListener() {
               @Override
               public void success() {
                  super.success();
                  CodeDialog dialog = ButtonClickListener.this.owner;
                  Context context = dialog.getContext();
                  String urlLanding = dialog.getModel().getUrl_landing();
                  dialog.open(context, urlLanding);
               }
            })) {
               // When checkLogin returns true the page opens here; when it returns false only the
               // success callback above can open it.
               CodeDialog dialog = this.owner;
               Context context = dialog.getContext();
               String urlLanding = this.owner.getModel().getUrl_landing();
               dialog.open(context, urlLanding);
            }
         } else {
            CodeDialog dialog = this.owner;
            Context context = dialog.getContext();
            String urlLanding = this.owner.getModel().getUrl_landing();
            dialog.open(context, urlLanding);
         }

         // Dismisses on every branch, including while a login is still pending; the callback
         // reaches the model through owner, not through the dialog's views.
         this.owner.getDialog().dismiss();
      }

      ButtonClickListener(CodeDialog owner) {
         super();
         this.owner = owner;
      }
   }
}
