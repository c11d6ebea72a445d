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

    /**
     * The layout must contain user, tvTitle and tvTime views of these types, or the casts fail
     * when the holder is created.
     */
    public TextHolder(View itemView) {
        super(itemView);

        View findViewById = itemView.findViewById(R.id.user);
        userView = (UserView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.tvTitle);
        titleView = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.tvTime);
        timeView = (TextView) findViewById3;
    }

    /**
     * Lookups run once per holder, so binding reuses these references instead of searching the
     * view tree each time.
     */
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
