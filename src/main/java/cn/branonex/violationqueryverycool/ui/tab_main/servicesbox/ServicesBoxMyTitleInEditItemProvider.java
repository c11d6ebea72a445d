/*
 * Supplies the heading row shown above the user's services while the services box is in edit mode.
 * onCreateViewHolder inflates the edit-mode title layout into a holder that keeps no child views.
 * onBindViewHolder casts the item to ServicesBoxTitleModel and passes it to bindItem, which leaves
 * the row exactly as inflated.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class ServicesBoxMyTitleInEditItemProvider extends ItemProvider {

    public static final class ServicesBoxMimeTitleInEditViewHolder extends RecyclerView.ViewHolder {
        public ServicesBoxMimeTitleInEditViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object obj) {
        bindItem((ServicesBoxMimeTitleInEditViewHolder) holder, (ServicesBoxTitleModel) obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    protected ServicesBoxMimeTitleInEditViewHolder inflateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View mView = layoutInflater.inflate(R.layout.row_services_box_mime_title_in_edit_item, viewGroup, false);
        return new ServicesBoxMimeTitleInEditViewHolder(mView);
    }

    /**
     * The body is empty because the row's content comes entirely from its layout; the model is
     * cast but never read.
     */
    protected void bindItem(ServicesBoxMimeTitleInEditViewHolder servicesBoxMimeTitleInEditViewHolder, ServicesBoxTitleModel c) {
    }
}
