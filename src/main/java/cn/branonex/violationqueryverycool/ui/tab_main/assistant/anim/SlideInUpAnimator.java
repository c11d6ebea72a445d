/*
 * Animates rows sliding up into place when added, and sliding down while fading out when removed.
 * Each holder's start delay comes from the base animator, so rows can move in a staggered order.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.anim;

import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;

public class SlideInUpAnimator extends BaseItemAnimator {

    public SlideInUpAnimator() {
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        holder.itemView.animate()
                .translationY((float) holder.itemView.getHeight())
                .alpha(0.0f)
                .setDuration(getRemoveDuration())
                .setInterpolator(getInterpolator())
                .setListener(new DefaultRemoveAnimatorListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Before the add animation the row is pushed down by its own height and made fully
        // transparent; animateAddImpl then brings it back to 0 and full opacity.
        holder.itemView.setTranslationY((float) holder.itemView.getHeight());
        holder.itemView.setAlpha(0.0f);
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        holder.itemView.animate()
                .translationY(0.0f)
                .alpha(1.0f)
                .setDuration(getAddDuration())
                .setInterpolator(getInterpolator())
                .setListener(new DefaultAddAnimatorListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }
}
