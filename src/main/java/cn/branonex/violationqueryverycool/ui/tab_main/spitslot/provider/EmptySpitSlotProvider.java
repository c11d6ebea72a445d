/*
 * Renders the row shown when there are no comments. Creating a holder inflates the row layout and
 * looks up its PageAlertView. Binding ignores the item's contents and shows a fixed no-data
 * message with an image.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotEmptyModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.PageAlertView;

public class EmptySpitSlotProvider extends ItemProvider {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Fails with ClassCastException if this provider is handed an item that is not a
        // SpitSlotEmptyModel.
        bindEmptyHolder((EmptyViewHolder) holder, (SpitSlotEmptyModel) item);
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private PageAlertView alertView;

        EmptyViewHolder(View itemView) {
            super(itemView);
            alertView = itemView.findViewById(R.id.alert_view);
        }
    }

    protected EmptyViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new EmptyViewHolder(inflater.inflate(R.layout.row_spit_slot_comment_empty_view, parent, false));
    }

    protected void bindEmptyHolder(EmptyViewHolder holder, SpitSlotEmptyModel item) {
        // The text and image are constants, so every bind shows the same alert.
        holder.alertView.showNoData("沙发空缺中,还不快抢~", R.drawable.violation_qiangshafa);
    }
}
