/*
 * Puts a view back to its untransformed state, so leftover animation values do not carry over.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.anim;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewResetter {
    public static void reset(View view) {
        ViewCompat.setAlpha(view, 1.0f);
        ViewCompat.setScaleY(view, 1.0f);
        ViewCompat.setScaleX(view, 1.0f);
        ViewCompat.setTranslationY(view,0.0f);
        ViewCompat.setTranslationX(view, 0.0f);
        ViewCompat.setRotation(view, 0.0f);
        ViewCompat.setRotationY(view, 0.0f);
        ViewCompat.setRotationX(view, 0.0f);
        // The pivot goes to the centre using integer halves of the measured size, so a height of
        // 101 pixels gives 50; before measurement both halves are 0.
        ViewCompat.setPivotY(view, (float) (view.getMeasuredHeight() / 2));
        ViewCompat.setPivotX(view, (float) (view.getMeasuredWidth() / 2));
        // Clears any interpolator and start delay left on the view's animator.
        ViewCompat.animate(view).setInterpolator(null).setStartDelay(0);
    }
}
