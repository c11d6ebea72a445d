/*
 * Backs an AdapterView of share targets, each row an icon and a label taken from a ShareItem.
 * getView recycles rows through a ShareItemViewHolder kept in the view tag and hands binding to
 * the public bindView, which a subclass can override to bind more. setItems copies the given items
 * into the adapter's own list and refreshes.
 */
package com.dratetia.module.carservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.ShareItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享项adapter
 */

public class ShareItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<ShareItem> items = new ArrayList<>();
    private final Map<Field, Integer> fieldIdCache = new HashMap<>();

    public ShareItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getShareItem(position);
    }

    /**
     * Positions outside 0 to getCount() - 1 throw, as the backing ArrayList does.
     */
    public ShareItem getShareItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ShareItemViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.clcarservice_item_share_view, viewGroup, false);
            viewHolder = new ShareItemViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.share_icon);
            viewHolder.label = (TextView) view.findViewById(R.id.share_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ShareItemViewHolder) view.getTag();
        }
        // Binding runs for new and recycled rows alike, so bindView must set every field it uses.
        bindView(position, view, viewGroup, getShareItem(position), viewHolder);

        return view;
    }

    public void bindView(int position, View view, ViewGroup parent, ShareItem item, ShareItemViewHolder viewHolder) {
        // The image is set as the background rather than the source, so it is stretched to the
        // view's bounds.
        viewHolder.icon.setBackgroundResource(item.getImgRes());
        viewHolder.label.setText(item.getName());
    }

    public void setItems(List<ShareItem> items) {
        // Copies the caller's list rather than keeping it, so later changes there show only after
        // setItems is called again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public static class ShareItemViewHolder {
        TextView label;
        ImageView icon;
    }
}
