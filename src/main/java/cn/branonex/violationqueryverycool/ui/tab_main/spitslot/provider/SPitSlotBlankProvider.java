/*
 * Supplies a list row that shows only a blank white layout and carries no data. onCreateViewHolder
 * builds the row through createViewHolder, and onBindViewHolder casts the holder and item and
 * hands them to bindItem, which binds nothing.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class SPitSlotBlankProvider extends ItemProvider {

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

    }

    /**
     * Item type this provider binds; it has no fields, so every instance renders the same blank
     * row.
     */
    public static final class BlankItem {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Both casts throw ClassCastException if this provider is given a holder or item of
        // another type.
        bindItem((ViewHolder) holder, (BlankItem) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return (RecyclerView.ViewHolder) createViewHolder(inflater, group);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates through the parent's context, not the passed inflater. attachToRoot is false,
        // so the list adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_widget_blank_white, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }

    protected void bindItem(ViewHolder item, BlankItem blankItem) {
        Intrinsics.checkNotNullParameter(item, "infoHolder");
        Intrinsics.checkNotNullParameter(blankItem, "it");

    }
}
