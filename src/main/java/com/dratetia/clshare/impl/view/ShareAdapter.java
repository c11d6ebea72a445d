package com.dratetia.clshare.impl.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.clshare.R;
import com.dratetia.clshare.impl.model.ShareItem;

import java.util.ArrayList;
import java.util.List;

/** The share panel's entries, icon over label; a click tells the listener the entry's channel. */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {

    private final List<ShareItem> items = new ArrayList<>();
    private ShareContentView.OnShareItemClickListener listener;

    public void setData(List<ShareItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnShareItemClickListener(ShareContentView.OnShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.clshare_share_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ShareItem item = items.get(position);
        holder.icon.setImageResource(item.getImgRes());
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v.getContext(), item.getType(), null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.clshare_item_icon);
            name = itemView.findViewById(R.id.clshare_item_name);
        }
    }
}
