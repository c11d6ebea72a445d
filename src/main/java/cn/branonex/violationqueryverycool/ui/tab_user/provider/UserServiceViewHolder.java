/*
 * Holds one list row's views. The constructor looks up the tv_name text view and the ms_box
 * MineServiceView once, and binding code reads them through the getters instead of searching the
 * row again on every bind.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.MineServiceView;

public final class UserServiceViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatTextView title;
    private final MineServiceView serviceView;

    /**
     * The casts expect tv_name to be an AppCompatTextView and ms_box a MineServiceView in the
     * inflated row, or construction throws ClassCastException.
     */
    public UserServiceViewHolder(View itemView) {
        super(itemView);
        View nameView = itemView.findViewById(R.id.tv_name);
        this.title = (AppCompatTextView) nameView;
        View boxView = itemView.findViewById(R.id.ms_box);
        this.serviceView = (MineServiceView) boxView;
    }

    public final AppCompatTextView getTitle() {
        return this.title;
    }

    public final MineServiceView getServiceView() {
        return this.serviceView;
    }
}
