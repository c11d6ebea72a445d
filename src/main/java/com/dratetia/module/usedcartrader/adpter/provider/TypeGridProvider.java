/*
 * Renders a CarBasicInfoMessage as a grid of basic car information. Binding takes the message's
 * info list and hands it to a new TypeGridAdapter set on the holder's grid view.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.CarBasicInfoMessage;

import java.util.List;

public final class TypeGridProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((BaseMessageViewHolder) holder, (CarBasicInfoMessage) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected BaseMessageViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflating against the parent without attaching lets RecyclerView attach the row itself,
        // while the root still gets layout params from the parent.
        View view = inflater.inflate(R.layout.cluct_base_message, parent, false);
        return new BaseMessageViewHolder(view);
    }

    protected void bindItem(BaseMessageViewHolder holder, CarBasicInfoMessage c) {
        List list = c.getCarBasicInfo();
        // A fresh adapter is built on each bind, so a recycled holder shows the current message's
        // list.
        holder.getGridView().setAdapter((ListAdapter)(new TypeGridAdapter(holder, list)));

    }
}
