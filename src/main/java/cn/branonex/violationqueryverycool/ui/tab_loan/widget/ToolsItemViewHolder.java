/*
 * Looks up the icon, name, badge and subtitle inside one tool entry view once, so they can be
 * rebound without searching again. It is a plain holder, not a RecyclerView one, and
 * LoanServiceItemsContainer creates one for each entry.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

public final class ToolsItemViewHolder {
    private View toolView;
    private final ImageView icon;
    private final TextView name;
    private final TextView badge;
    private final TextView subtitle;
    /**
     * The view must come from the tool entry layout with these four ids, and a missing id leaves
     * its field null. The root view is kept for click handling.
     */
    public ToolsItemViewHolder(View toolView) {
        super();
        this.toolView = toolView;
        View findViewById = toolView.findViewById(R.id.tools_show_item_icon);
        this.icon = (ImageView) findViewById;
        View findViewById2 = toolView.findViewById(R.id.tools_show_item_name);
        this.name = (TextView) findViewById2;
        View findViewById3 = toolView.findViewById(R.id.tools_show_item_badge);
        this.badge = (TextView) findViewById3;
        View findViewById4 = toolView.findViewById(R.id.tools_show_item_subtitle);
        this.subtitle = (TextView) findViewById4;

    }

    public final View getToolView() {
        return toolView;
    }

    public final ImageView getIcon() {
        return icon;
    }

    public final TextView getName() {
        return name;
    }

    public final TextView getBadge() {
        return badge;
    }

    public final TextView getSubtitle() {
        return subtitle;
    }

}
