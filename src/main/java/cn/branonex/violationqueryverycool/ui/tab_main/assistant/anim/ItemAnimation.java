/*
 * Contract for running removal and addition animations on a RecyclerView holder, either on their
 * own or reporting progress to a ViewPropertyAnimatorListener.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.anim;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

public interface ItemAnimation {
    void animateRemove(RecyclerView.ViewHolder holder);

    void animateRemove(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    void animateAdd(RecyclerView.ViewHolder holder);

    void animateAdd(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

}
