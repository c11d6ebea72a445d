/*
 * Supplies the RecyclerView holder and binding for a plain text item. The shared
 * CommonContentBinder fills the common content views, and the holder's action view shows the
 * item's user. Items and holders are cast, so only CommonTextModel items and holders from this
 * provider may reach onBindViewHolder.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.feature.CommonTextModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class CommonTextProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindText((Holder) holder, (CommonTextModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected CommonTextProvider.Holder createHolder(
            LayoutInflater inflater,
            ViewGroup parent
    ) {
        // Inflates with the parent's context rather than the passed inflater, and does not attach
        // the row here.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cc_item_common_text, parent, false);
        return new Holder(view);
    }

    protected void bindText(Holder holder, CommonTextModel model) {
        CommonContentBinder.instance.bind(holder, model);
        holder.getActionView().bindUser(model.getUser());
    }

    /**
     * Adds nothing to CommonContentHolder; all its views come from that base.
     */
    public static final class Holder extends CommonContentHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
