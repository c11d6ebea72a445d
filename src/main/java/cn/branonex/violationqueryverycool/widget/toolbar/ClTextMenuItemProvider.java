/*
 * An action provider that shows a menu item's title as coloured text, centred in a FrameLayout
 * styled as an action button. Static helpers find that TextView as child 0 of the action view and
 * update its title, colour or enabled state. The text colours by state are light grey when
 * pressed, pale blue when disabled, and blue otherwise.
 */
package cn.branonex.violationqueryverycool.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.clutils.util.DensityUtils;

public class ClTextMenuItemProvider extends ActionProvider {

   /**
    * Creates a new instance.
    *
    * @param context Context for accessing resources.
    */
   public ClTextMenuItemProvider(Context context) {
      super(context);
   }

   @Override
   public View onCreateActionView() {
      return null;
   }

   @Override
   public View onCreateActionView(MenuItem forItem) {
      Context context = getContext();

      // Both views take their default styles from theme attributes passed as defStyleAttr.
      FrameLayout frameLayout = new FrameLayout(context, null, R.attr.actionButtonStyle);
      AppCompatTextView view = new AppCompatTextView(context, null, R.attr.actionMenuTextAppearance);
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.gravity = Gravity.CENTER;
      view.setLayoutParams(lp);
      // The title is copied once; later title changes on the MenuItem appear only after setTitle.
      view.setText(forItem.getTitle());

      // Uses a 2 dp unit: 8 dp horizontal and 2 dp vertical padding.
      int padding = DensityUtils.dpToPx(2.0F);
      view.setPadding(padding * 4, padding, padding * 4, padding);

      // setTitleColor replaces this list with a single colour, and the pressed and disabled
      // colours are lost.
      view.setTextColor(createTextColorStateList());

      frameLayout.addView(view);

      return frameLayout;
   }

   private ColorStateList createTextColorStateList() {
      // The first matching state set wins, so pressed takes priority over disabled, and the empty
      // set last serves as the default.
      int[][] states = new int[][]{
          new int[]{android.R.attr.state_pressed},
          new int[]{-android.R.attr.state_enabled},
          new int[]{}
      };
      int[] colors = new int[]{
          0xffDDDDDD,
          0xffC4DBEB,
          0xff4F91F3
      };
      ColorStateList colorList = new ColorStateList(states, colors);
      return colorList;
   }

   private Drawable createBackground() {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setCornerRadius(DensityUtils.dpToPx(10.0F));
      drawable.setStroke(DensityUtils.dpToPx(1.0F), Color.WHITE);
      drawable.setColor(Color.TRANSPARENT);
      return drawable;
   }

   @Override
   public void onPrepareSubMenu(SubMenu subMenu) {
      super.onPrepareSubMenu(subMenu);
   }

   @Override
   public boolean onPerformDefaultAction() {
      return true;
   }

   public static void setTitle(MenuItem item) {
      View actionView = MenuItemCompat.getActionView(item);
      if (actionView == null || !(actionView instanceof ViewGroup)) {
         return;
      }
      ViewGroup titleView = (ViewGroup) actionView;
      // TODO 使用id更精准
      TextView tvTitle = (TextView) titleView.getChildAt(0);
      if (tvTitle == null) {
         return;
      }
      tvTitle.setText(item.getTitle());
   }

   public static void setTitleColor(MenuItem item, int titleColor) {
      View actionView = MenuItemCompat.getActionView(item);
      if (actionView == null || !(actionView instanceof ViewGroup)) {
         return;
      }
      ViewGroup titleView = (ViewGroup) actionView;
      // TODO 使用id更精准
      TextView tvTitle = (TextView) titleView.getChildAt(0);
      if (tvTitle == null) {
         return;
      }
      tvTitle.setTextColor(titleColor);
   }

   public static void setEnabled(MenuItem item, boolean enabled) {
      // The instanceof check also covers a null action view.
      View actionView = item.getActionView();
      if (actionView instanceof ViewGroup) {
         TextView titleView = (TextView) ((ViewGroup) actionView).getChildAt(0);
         if (titleView != null) {
            // Affects only the text view and its disabled colour; ClToolbar.setTextItemEnabled
            // also sets the MenuItem's own flag.
            titleView.setEnabled(enabled);
         }
      }
   }
}
