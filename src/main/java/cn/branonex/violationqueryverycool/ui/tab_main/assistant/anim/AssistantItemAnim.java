package cn.branonex.violationqueryverycool.ui.tab_main.assistant.anim;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator whose removed rows slide down by their own height.
 */
public class AssistantItemAnim extends BaseItemAnimator {

    public AssistantItemAnim() {
    }

    @Override
    protected void startRemoveAnimation(RecyclerView.ViewHolder holder) {
        // Alpha stays at 1, so removed rows slide away without fading, unlike SlideInUpAnimator.
        ViewCompat.animate(holder.itemView)
                .translationY((float) holder.itemView.getHeight())
                .alpha(1.0f)
                .setDuration(getRemoveDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .start();
    }

    @Override
    protected void startAddAnimation(RecyclerView.ViewHolder holder) {
        // No prepare step is overridden, so added rows only animate if the base class has offset
        // them beforehand.
        ViewCompat.animate(holder.itemView)
                .translationY(0.0f)
                .alpha(1.0f)
                .setDuration(getAddDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .start();
    }
}
