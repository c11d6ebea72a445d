/*
 * Item animator for the assistant list: a removed row slides down by its own height and an added
 * row slides back to zero offset. Both use the base animator's duration and interpolator and
 * finish through its default listeners.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.anim;

import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;

public class AssistantItemAnim extends BaseItemAnimator {

    public AssistantItemAnim() {
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        // Alpha is kept at 1.0, so the removed row moves out without fading.
        holder.itemView.animate()
                .translationY((float) holder.itemView.getHeight())
                .alpha(1.0f)
                .setDuration(getRemoveDuration())
                .setInterpolator(getInterpolator())
                .setListener(new DefaultRemoveAnimatorListener(holder))
                .start();
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        holder.itemView.animate()
                .translationY(0.0f)
                .alpha(1.0f)
                .setDuration(getAddDuration())
                .setInterpolator(getInterpolator())
                .setListener(new DefaultAddAnimatorListener(holder))
                .start();
    }
}
