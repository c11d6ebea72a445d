package cn.branonex.violationqueryverycool.ui.tab_main.assistant.anim;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows slide up into place and fade in when added, and fade out sliding down when removed.
 */
public class SlideInUpAnimator extends BaseItemAnimator {

    public SlideInUpAnimator() {
    }

    @Override
    protected void startRemoveAnimation(RecyclerView.ViewHolder holder) {
        // Per-holder delays stagger several rows removed at once.
        ViewCompat.animate(holder.itemView)
                .translationY((float) holder.itemView.getHeight())
                .alpha(0.0f)
                .setDuration(getRemoveDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }

    @Override
    protected void prepareAddAnimation(RecyclerView.ViewHolder holder) {
        // The start state must be set before startAddAnimation runs, or the row would appear at
        // rest and not move.
        ViewCompat.setTranslationY(holder.itemView, (float) holder.itemView.getHeight());
        ViewCompat.setAlpha(holder.itemView, 0.0f);
    }

    @Override
    protected void startAddAnimation(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationY(0.0f)
                .alpha(1.0f)
                .setDuration(getAddDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }
}
