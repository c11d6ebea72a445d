/*
 * Looks up a user view, a title view and a time view once when the row is created and returns them
 * through getters, so binding code does not repeat findViewById.
 */
package com.dratetia.libraries.ui.live.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.ui.view.UserView;

public class TextHolder extends RecyclerView.ViewHolder {

    private final UserView userView;
    private final TextView titleView;
    private final TextView timeView;

    public TextHolder(View itemView) {
        super(itemView);

        // The cast throws ClassCastException if R.id.user is another view type; an id missing from
        // the row layout leaves the field and its getter null.
        userView = (UserView) itemView.findViewById(R.id.user);
        titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        timeView = (TextView) itemView.findViewById(R.id.tvTime);
    }

    public final UserView getUserView() {
        return this.userView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final TextView getTimeView() {
        return this.timeView;
    }
}
