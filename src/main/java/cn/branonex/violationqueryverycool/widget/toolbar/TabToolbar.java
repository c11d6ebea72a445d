/*
 * A ClToolbar that, in each constructor, runs setupToolbar on itself and then clears the
 * navigation icon.
 */
package cn.branonex.violationqueryverycool.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;

public final class TabToolbar extends ClToolbar {
    public TabToolbar(Context context) {
        super(context);
        setupToolbar(this.getContext(), this);
        // Runs after setup, so any navigation icon present by then is removed.
        this.setNavigationIcon(null);
    }

    public TabToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupToolbar(this.getContext(), this);
        this.setNavigationIcon(null);
    }

    public TabToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupToolbar(this.getContext(), this);
        this.setNavigationIcon(null);
    }
}
