/*
 * Callback that receives the clicked tool view, its model and its position in the list.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.widget;

import android.view.View;

import com.dratetia.support.toolsbox.ToolsBoxModel;

public interface ToolsBoxItemClickListener {
    void onItemClick(View toolView, ToolsBoxModel model, int pos);
}
