/*
 * Row provider for the multitype list that creates a holder around the live_row_live_bottom layout
 * for LiveHelper items.
 */
package com.dratetia.libraries.ui.live.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.cllive.model.LiveHelper;
import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.utils.LiveUtils;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class LiveSpaceProvider extends ItemProvider<LiveHelper, LiveSpaceProvider.ViewHolder> {


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = LiveUtils.inflateView(parent, R.layout.live_row_live_bottom, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, LiveHelper model) {
    }


    /**
     * Holds no view references, since binding never touches the row's children.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }


}
