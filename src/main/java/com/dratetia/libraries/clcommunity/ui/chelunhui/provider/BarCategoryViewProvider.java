/*
 * Shows one forum category per row, with its picture, name, description and forum count, and opens
 * that category's forum list when the row is tapped. The provider is created with a category type
 * and a topic id that apply to every row and only shape the launch Intent. bindData fills the
 * views and sets a click listener, which goes through onItemClick to openCategory. openCategory
 * logs an event and picks host-forum or category-id extras. It adds handle_type and, for type 2,
 * the topic id, then starts ForumListByCategoryActivity.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.chelunhui.BarCategoryModel;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumListByCategoryActivity;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import org.jetbrains.annotations.NotNull;

public class BarCategoryViewProvider extends ItemProvider {
    /**
     * Selects the extras added on click: 2 adds handle_type 2 plus forum_topic_id, 3 adds
     * handle_type 3 only, and any other value adds neither.
     */
    private int categoryType;
    /**
     * Sent as forum_topic_id only when categoryType is 2.
     */
    private String topicId;

    static class BarCategoryHolder extends BaseHolder {
        public RelativeLayout row;
        public ImageView image;
        public TextView name;
        public TextView summary;
        public TextView forumCount;

        BarCategoryHolder(@NotNull View itemView) {
            super(itemView);
            row = (RelativeLayout) itemView.findViewById(R.id.row);
            image = (ImageView) itemView.findViewById(R.id.row_chelunbar_barclass_image);
            name = (TextView) itemView.findViewById(R.id.row_chelunbar_barclass_name);
            summary = (TextView) itemView.findViewById(R.id.row_chelunbar_barclass_summary);
            forumCount = (TextView) itemView.findViewById(R.id.row_chelunbar_barclass_forum_count);
        }
    }


    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object modelData) {
        bindData((BarCategoryHolder) holder, (BarCategoryModel) modelData);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public BarCategoryViewProvider(int type, String topicId) {
        this.categoryType = type;
        this.topicId = topicId;
    }

    protected BarCategoryHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_row_chelunbar_barcategory_item, parent, false);
        return new BarCategoryHolder(view);
    }

    protected void bindData(BarCategoryHolder holder, final BarCategoryModel modelData) {
        ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder().
                into(holder.image).
                url(modelData.getPic()).
                build();
        ImageLoader.load(holder.itemView.getContext(), imageRequest);
        holder.name.setText(modelData.getName());
        holder.summary.setText(modelData.getCate_desc());
        // Wraps the count in parentheses, so a count of 12 shows as (12); with %s, a null count is
        // rendered as (null).
        holder.forumCount.setText(String.format("(%s)", modelData.getForum_count()));
        // The listener captures this bind's model, so a recycled row opens the category it
        // currently shows.
        holder.itemView.setOnClickListener(v -> onItemClick(modelData, v));
    }

    private void onItemClick(BarCategoryModel model, View v) {
        openCategory(v.getContext(), model);
    }

    private void openCategory(Context context, BarCategoryModel category) {
        // A null category returns before the event is logged, so the tap has no effect.
        if (category == null) {
            return;
        }
        EventLogger.logEvent(context, "355_chelunhui", "车轮会分类入口");
        Intent intent;
        // Categories whose host_forum equals 1 are sent with the extra_ishost flag and no category
        // id; all others pass extra_category_id instead.
        if (category.getHost_forum() == 1) {
            intent = new Intent(context, ForumListByCategoryActivity.class);
            intent.putExtra("extra_ishost", true);
            intent.putExtra("extra_category", category.getName());
            // Every type branch ends by starting the activity, so the Intent is launched in all
            // cases once its extras are set.
            if (categoryType == 2) {
                intent.putExtra("handle_type", 2);
                intent.putExtra("forum_topic_id", topicId);
                context.startActivity(intent);
            } else if (categoryType == 3) {
                intent.putExtra("handle_type", 3);
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent = new Intent(context, ForumListByCategoryActivity.class);
            intent.putExtra("extra_category_id", category.getId());
            intent.putExtra("extra_category", category.getName());
            if (categoryType == 2) {
                intent.putExtra("handle_type", 2);
                intent.putExtra("forum_topic_id", topicId);
                context.startActivity(intent);
            } else if (categoryType == 3) {
                intent.putExtra("handle_type", 3);
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
