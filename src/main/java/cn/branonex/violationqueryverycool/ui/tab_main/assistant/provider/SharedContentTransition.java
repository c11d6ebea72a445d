package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider;

import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * The asked text ("transContent") moving from the ask page into the page that answers it: its
 * bounds and transform change together.
 */
public final class SharedContentTransition extends TransitionSet {
    public SharedContentTransition() {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds()).addTransition(new ChangeTransform());
    }
}
