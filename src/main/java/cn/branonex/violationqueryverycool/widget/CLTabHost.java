/*
 * Adds a reselect callback to TabHost: selecting the tab that is already current notifies the
 * listener with that tab's tag before the normal selection runs. A listener passed to
 * setOnTabChangedListener is kept for reselect events only if it implements the nested interface,
 * so one object can receive both the change calls and the reselect calls.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings(value = {"unused"})
public final class CLTabHost extends TabHost {

    // Extends the change listener so that a single registration covers both callbacks.
    public interface OnTabReselectListener extends TabHost.OnTabChangeListener {
        void onTabReselected(String tabTag);

    }

    public CLTabHost(@NonNull Context context) {
        super(context);
    }

    public CLTabHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CLTabHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public CLTabHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private OnTabReselectListener tabChangeListener;

    @Override
    public void setOnTabChangedListener(@Nullable TabHost.OnTabChangeListener l) {
        super.setOnTabChangedListener(l);
        // A plain listener or null also clears an earlier reselect listener.
        if (l instanceof OnTabReselectListener) {
            tabChangeListener = (OnTabReselectListener) l;
        } else {
            tabChangeListener = null;
        }
    }

    @Override
    public  void setCurrentTab(int index) {
        // Only an index equal to the current one counts as a reselect; any other index goes
        // straight to the normal tab change.
        if (index == getCurrentTab()) {
            OnTabReselectListener listener = tabChangeListener;
            if (listener != null) {
                listener.onTabReselected(getCurrentTabTag());
            }
        }
        super.setCurrentTab(index);
    }
}
