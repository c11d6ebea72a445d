package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The mine page's head row: the one head view the binder keeps and binds itself.
 */
public final class UserHeaderViewHolder extends RecyclerView.ViewHolder {

    public UserHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
