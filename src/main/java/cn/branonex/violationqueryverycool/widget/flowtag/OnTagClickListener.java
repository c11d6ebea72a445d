/*
 * Callback for plain tag taps, receiving the layout, tapped view and position.
 */
package cn.branonex.violationqueryverycool.widget.flowtag;

import android.view.View;

public interface OnTagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
