/*
 * Base for item providers that carry a label string next to the inherited binding; the label
 * starts null until a caller sets it.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public abstract class LabeledSearchProvider<C, V extends RecyclerView.ViewHolder> extends ItemProvider<C, V> {
    private String label;

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {
        this.label = str;
    }
}
