/*
 * Fades a view out or in depending on whether it is VISIBLE, over the platform double-tap timeout.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewConfiguration;

public final class ViewFader {

    public static void toggleFade(final View view) {
        boolean visible = view.getVisibility() == View.VISIBLE;
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha",
                visible ? 1f : 0f, visible ? 0f : 1f);
        anim.setDuration(ViewConfiguration.getDoubleTapTimeout());
        // A visible view becomes INVISIBLE only after the fade ends; a view that is INVISIBLE or
        // GONE is made VISIBLE first so the fade in from alpha 0 can be seen.
        if (visible) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            view.setVisibility(View.VISIBLE);
        }

        anim.start();
    }

}
