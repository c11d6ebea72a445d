/*
 * Supplies a fixed-height empty row that separates blocks of the result list. The row is built in
 * code instead of being inflated from a layout. It is a horizontal LinearLayout that fills the
 * width and is 30dp tall. Binding does nothing, so every SpacerItem looks the same.
 */
package cn.branonex.baojia.ui.fragment.ask_result.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 占位，隔断item
 */
public class SpacerViewProvider extends ItemProvider {


    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The cast requires a SpacerItem and a SpacerViewHolder, even though the item's contents
        // are never read.
        bindItem((SpacerViewHolder) holder, (SpacerItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected SpacerViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {


        LinearLayout layout = new LinearLayout(parent.getContext());
        // 30dp is converted to pixels for the screen density, so the gap has the same physical
        // size on different screens.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(30)));

        SpacerViewHolder viewHolder = new SpacerViewHolder(layout);
        return viewHolder;
    }

    /**
     * Nothing is bound; the row's look comes only from the size set when it is created.
     */
    protected void bindItem(@NonNull SpacerViewHolder holder, SpacerItem item) {
    }

    /**
     * Carries no data; only its type is passed to this provider.
     */
    public static class SpacerItem {

    }

    static class SpacerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout moreLayout;
        TextView moreText;

        SpacerViewHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_more);
        }
    }

}
