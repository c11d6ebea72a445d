/*
 * Draws a list of ForumsItem as one row that holds a horizontal nested list. The live adapter
 * types a List by its first element, so the whole list arrives here as data. The nested adapter,
 * layout manager and decoration are created on the first bind and kept with the holder, and later
 * binds only swap the items.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.flag.ForumsItem;
import com.dratetia.libraries.clcommunity.ui.feature.util.LiveForumItemDecoration;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.List;

/**
 * ForumsItem List provider
 */
public class LiveGroupProvider extends ItemProvider {
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindLiveGroup((LiveGroupHolder) holder, (List<ForumsItem>) data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createLiveGroupHolder(inflater, parent);
    }

    protected LiveGroupHolder createLiveGroupHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_row_feature_chelunhui, parent, false);
        return new LiveGroupHolder(view);
    }

    /**
     * On a recycled holder the adapter already exists, so only the items change. Running the setup
     * again would add one more item decoration on every rebind.
     */
    protected void bindLiveGroup(LiveGroupHolder holder, List<ForumsItem> dataList) {
        RecyclerView.Adapter oldAdapter = holder.recycler.getAdapter();
        if (oldAdapter == null) {
            LiveTopicAdapter adapter = new LiveTopicAdapter();
            holder.recycler.setAdapter(adapter);
            adapter.setItems(dataList);
            // Horizontal and not reversed; it is set once, together with the decoration.
            holder.recycler.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            holder.recycler.addItemDecoration(new LiveForumItemDecoration());
        } else {
            ((LiveTopicAdapter) oldAdapter).setItems(dataList);
        }

    }

    /**
     * Nested adapter whose only registered type is ForumsItem.
     */
    private class LiveTopicAdapter extends BaseMultiAdapter<ForumsItem> {
        LiveTopicAdapter() {
            register(ForumsItem.class, new LiveForumProvider());
        }
    }

    /**
     * Finds its views by id, so the layout must contain tvTitle and recyclerContent.
     */
    static class LiveGroupHolder extends RecyclerView.ViewHolder {

        TextView title;
        RecyclerView recycler;

        public LiveGroupHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            recycler = itemView.findViewById(R.id.recyclerContent);

        }
    }
}
