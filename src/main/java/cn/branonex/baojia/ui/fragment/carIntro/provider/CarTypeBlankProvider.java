/*
 * Renders an empty spacer row inflated from bj_widget_blank for each BlankItem in the list.
 * Binding has no data to apply, so bindBlankItem only checks its arguments for null. The adapter's
 * create and bind calls go through onCreateViewHolder and onBindViewHolder, which cast to this
 * provider's own holder and item types.
 */
package cn.branonex.baojia.ui.fragment.carIntro.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class CarTypeBlankProvider extends ItemProvider {
    /**
     * Has nothing to set on the row; the checks throw if the holder or item is null.
     */
    protected void bindBlankItem(ViewHolder infoHolder, BlankItem item) {
        Intrinsics.checkParameterIsNotNull(infoHolder, "infoHolder");
        Intrinsics.checkParameterIsNotNull(item, "it");
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_widget_blank, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // A non-BlankItem item makes this cast throw ClassCastException.
        this.bindBlankItem((CarTypeBlankProvider.ViewHolder) holder, (CarTypeBlankProvider.BlankItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.inflateViewHolder(inflater, parent);
    }


    /**
     * Holds no view references because the blank layout shows no data.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }

    /**
     * Has no fields, so every instance yields the same blank row.
     */
    public static final class BlankItem {

    }
}
