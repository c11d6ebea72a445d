/*
 * Shows a fixed title row inflated from bj_row_dealer_title. TitleItem carries no data and
 * onBindViewHolder leaves the row exactly as inflated, so every title row looks the same. Creation
 * flows from onCreateViewHolder through inflateViewHolder.
 */
package cn.branonex.baojia.ui.fragment.askprice;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.utils.ViewUtilsKt;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import org.jetbrains.annotations.NotNull;

//附近经销商列表标题
public final class NearlyDealerViewProvider extends ItemProvider<NearlyDealerViewProvider.TitleItem, NearlyDealerViewProvider.ViewHolder> {
    /**
     * Empty marker type; its position in the list is the only information it gives.
     */
    public static final class TitleItem {
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }


    @Override
    protected void onBindViewHolder(@NotNull NearlyDealerViewProvider.ViewHolder holder, @NotNull NearlyDealerViewProvider.TitleItem it) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(it, "it");
    }

    @NotNull
    public NearlyDealerViewProvider.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // Hands off to inflateViewHolder, which null-checks both arguments before inflating.
        NearlyDealerViewProvider.ViewHolder viewHolder = inflateViewHolder(inflater, parent);
        return viewHolder;
    }

	@NotNull
	protected NearlyDealerViewProvider.ViewHolder inflateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		Intrinsics.checkNotNullParameter(parent, "parent");
		View inflate = ViewUtilsKt.inflate(parent, R.layout.bj_row_dealer_title, false);
        return new NearlyDealerViewProvider.ViewHolder(inflate);
    }

}
