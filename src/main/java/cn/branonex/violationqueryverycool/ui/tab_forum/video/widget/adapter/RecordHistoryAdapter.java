/*
 * Shows recorded video files in a list and, outside edit mode, appends one extra "add" entry after
 * them. Every position, including the add entry, is drawn by a VideoRecordHistoryItemView, and the
 * view type decides whether it shows a file or the add appearance. Taps are reported to the rest
 * of the app as EventBus events built with ItemBuilder. Deletion removes the file from disk and
 * from the list here. selectedView remembers the last record that started playing, so that
 * starting another record stops it.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.video.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.video.widget.VideoRecordHistoryItemView;
import cn.branonex.violationqueryverycool.ui.tab_forum.video.widget.model.VideoFileItem;

import com.branonex.libries.topic.widget.data.ItemBuilder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter positions 0 to size-1 map straight onto this list; the add entry has no item of its
     * own.
     */
    private List<VideoFileItem> items = new ArrayList<>();
    /**
     * Last record view started by a tap, kept so that a tap on a different record can stop it.
     */
    private VideoRecordHistoryItemView selectedView;
    private Context context;
    /**
     * When true, delete icons are shown and the add entry is left out of the count.
     */
    private boolean editMode;

    static class RecordViewHolder extends RecyclerView.ViewHolder {

        public RecordViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        VideoRecordHistoryItemView iv = new VideoRecordHistoryItemView(context);
        iv.setBackgroundColor(Color.TRANSPARENT);
        // Type 1 from getItemViewType gets a RecordViewHolder, and any other type (here 2) gets an
        // AddViewHolder around the same view class.
        if (viewType != 1) {
            return new AddViewHolder(iv);
        } else {
            return new RecordViewHolder(iv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof RecordViewHolder){
            VideoRecordHistoryItemView iv = (VideoRecordHistoryItemView) viewHolder.itemView;
            iv.setFile(getItem(i));
            iv.setSelected(false);
            iv.deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoRecordHistoryItemView itemView = (VideoRecordHistoryItemView) v;
                    // The first tap on a record starts it and stops the previously started view,
                    // while a tap on one already playing posts a type 3003 event carrying its
                    // item.
                    if (!itemView.isPlaying()) {
                        itemView.startPlay();
                        if (selectedView != null && selectedView != v) {
                            selectedView.stopPlay();
                        }
                        selectedView = itemView;
                    } else {
                        ItemBuilder event = new ItemBuilder()
                                .setType(3003)
                                .setData(getItem(viewHolder.getAdapterPosition()));
                        EventBus.getDefault().post(event);
                    }
                }
            });
            iv.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to a list entry, so nothing
                    // is deleted.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    VideoFileItem item = items.get(position);
                    File file = new File(item.getPath());
                    file.delete();
                    items.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(0, getItemCount());
                }
            });

        }else {
            VideoRecordHistoryItemView iv = (VideoRecordHistoryItemView) viewHolder.itemView;
            // The add entry reuses the record view, so it is switched to a fixed image with
            // playback, the delete icon and the time hidden.
            iv.thumbnail.setImageResource(R.drawable.video_history_add);
            iv.thumbnail.setVisibility(View.VISIBLE);
            iv.stopPlay();
            iv.deleteIcon.setVisibility(View.GONE);
            iv.timeLayout.setVisibility(View.GONE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 3002 carries no data and only signals that the add entry was tapped.
                    EventBus.getDefault().post(new ItemBuilder().setType(3002));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 3 items outside edit mode the count is 4, and position 3 is the add entry. In edit
        // mode the count is 3.
        if (!editMode){
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Outside edit mode the last position holds the "add" entry.
        if (!editMode && position == getItemCount() - 1){
            return 2;
        } else {
            return 1;
        }
    }

    private VideoFileItem getItem(int position){
        return items.get(position);
    }
}
