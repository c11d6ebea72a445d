package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The mine page's assets row: the one assets view the binder keeps and fills through its setters.
 */
public final class UserAssetsViewHolder extends RecyclerView.ViewHolder {

    public UserAssetsViewHolder(View itemView) {
        super(itemView);
    }
}
