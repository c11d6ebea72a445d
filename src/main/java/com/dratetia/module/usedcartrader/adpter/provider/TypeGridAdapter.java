/*
 * Adapts a list of BasicInfo entries for a grid view, showing each entry's title and value in its
 * own inflated cell. The inflation context comes from the BaseMessageViewHolder that owns the
 * grid.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.BasicInfo;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import java.util.List;

public final class TypeGridAdapter extends BaseAdapter {
    final BaseMessageViewHolder holder;
    /**
     * A raw list whose elements are cast to BasicInfo in getView, so any other element type throws
     * there; a null list fails as soon as getCount runs.
     */
    final List list;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new cell with no parent root.
        View view = LayoutInflater.from(ViewUtilsKt.getContext(holder)).inflate(R.layout.cluct_type_grid_item, (ViewGroup)null);
        TextView gridTitle = (TextView)(view.findViewById(R.id.type_grid_title));
        TextView gridContent = (TextView)(view.findViewById(R.id.type_grid_content));
        BasicInfo basicInfo = (BasicInfo)list.get(position);
        gridTitle.setText(basicInfo.getTitle());
        gridContent.setText(basicInfo.getValue());
        return view;
    }

    TypeGridAdapter(BaseMessageViewHolder holder, List list) {
        super();
        this.holder = holder;
        this.list = list;
    }
}
