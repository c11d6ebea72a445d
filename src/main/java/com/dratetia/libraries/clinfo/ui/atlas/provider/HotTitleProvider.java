/*
 * Draws the section title row for InfoType items, inflating a title layout and choosing its icon
 * from the model's type.
 */
package com.dratetia.libraries.clinfo.ui.atlas.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.InfoType;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;

public class HotTitleProvider extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindTitle((TitleHolder) viewHolder, (InfoType) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createTitleHolder(inflater, parent);
    }

    /**
     * Looks up the icon view once per holder so each bind only sets its image.
     */
    static class TitleHolder extends BaseHolder {

        final ImageView iconView;

        TitleHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.ivComment);
        }

    }

    protected TitleHolder createTitleHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clinfo_row_reply_hot_title, parent, false);
        TitleHolder holder = new TitleHolder(view);
        return holder;
    }

    protected void bindTitle(TitleHolder holder, InfoType model) {
        // Type 1 gets the hot-comment icon and any other value, such as 0 or 2, gets the plain
        // comment icon; because both branches set an image, a recycled holder never keeps the
        // previous row's icon.
        if (model.type == 1) {
            holder.iconView.setImageResource(R.drawable.clinfo_svg_ic_clforum_ic_hot_comment);
        } else {
            holder.iconView.setImageResource(R.drawable.clinfo_svg_ic_clforum_ic_comment);
        }
    }

}
