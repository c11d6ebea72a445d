/*
 * A LinearLayoutManager whose vertical scrolling stays off until setScrollEnabled(true) is called,
 * and even then is allowed only when the base class allows it.
 */
package cn.branonex.violationqueryverycool.widget.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollLayoutManager extends LinearLayoutManager {

    /**
     * False by default, so a new manager does not scroll vertically.
     */
    private boolean scrollEnabled;

    public NoScrollLayoutManager(Context context) {
        super(context);
    }

    public NoScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
