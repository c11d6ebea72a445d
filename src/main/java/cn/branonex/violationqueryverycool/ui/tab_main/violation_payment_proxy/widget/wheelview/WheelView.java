package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical picker wheel over an adapter's items; a cyclic wheel runs on past its last item
 * back to the first (ViewRecycler keeps its item views by that rule).
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;

    private boolean cyclic;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }
}
