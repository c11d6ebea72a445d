/*
 * Lists NamedId entries as video history rows and, outside edit mode, adds one more row at the end
 * for adding. Both kinds of row use a VideoHistoryItemView; getItemViewType tells them apart by
 * position, and onBindViewHolder wires each one. Actions that reach beyond the list are posted to
 * the default EventBus as ItemBuilder objects with a type code. editMode hides the add row and
 * shows the delete buttons. toggleEditMode and setEditMode flip the flag and send the matching
 * notification, so the item count and the notifications stay in step.
 */
package com.branonex.libries.topic.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.libries.send.R;
import com.branonex.libries.topic.widget.VideoHistoryItemView;
import com.branonex.libries.topic.widget.data.ItemBuilder;
import com.branonex.libries.topic.widget.data.NamedId;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private static final int VIEW_FILE = 1;
    private static final int VIEW_ADD = 2;

    /**
     * When true, the add row is absent and every file row shows its delete button.
     */
    private boolean editMode;
    private List<NamedId> files = new ArrayList<>();

    /**
     * This is the file view whose video was last started by a tap. Starting another view stops
     * this one first, so through these clicks only one video plays at a time.
     */
    private VideoHistoryItemView selectedView;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        VideoHistoryItemView itemView = new VideoHistoryItemView(context);
        itemView.setBackgroundColor(0);
        return viewType == VIEW_FILE ? new FileHolder(itemView) : new AddHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FileHolder) {
            final VideoHistoryItemView itemView = (VideoHistoryItemView) holder.itemView;
            itemView.setFile(getFile(position));
            // The selected state is reset on every bind because the recycled view may have been
            // showing another file.
            itemView.setSelected(false);
            itemView.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoHistoryItemView view = (VideoHistoryItemView) v;
                    // The first tap on a stopped item starts it. A tap while it is playing posts
                    // its file with type 3003 instead.
                    if (!view.isPlaying()) {
                        view.playVideo();
                        if (null != selectedView && selectedView != view) {
                            selectedView.stopVideo();
                        }
                        selectedView = view;
                    } else {
                        // The position is read at click time, so the posted file matches the row
                        // even after deletions have shifted it.
                        ItemBuilder itemBuilder = new ItemBuilder().setType(3003).setData(getFile(holder.getAdapterPosition()));
                        EventBus.getDefault().post(itemBuilder);
                    }
                }
            });
            itemView.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    // The position is NO_POSITION while the holder is being removed or an update
                    // is pending, so such a tap does nothing.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The entry's name is used as a file path. The file is deleted, and then the
                    // entry is dropped from the list.
                    File file = new File(files.get(pos).getName());
                    file.delete();
                    files.remove(pos);
                    notifyItemRemoved(pos);
                    // Every row is rebound. For example, deleting the second of three files
                    // outside edit mode rebinds two file rows plus the add row.
                    notifyItemRangeChanged(0, getItemCount());
                }
            });
        } else {
            final VideoHistoryItemView addView = (VideoHistoryItemView) holder.itemView;
            // The add row reuses the item view: the thumbnail shows a fixed add image, and
            // playback, the delete button and the time area are turned off.
            addView.thumbnail.setImageResource(R.drawable.cs_video_history_add);
            addView.thumbnail.setVisibility(View.VISIBLE);
            addView.stopVideo();
            addView.deleteButton.setVisibility(View.GONE);
            addView.timeLayout.setVisibility(View.GONE);
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemBuilder itemBuilder = new ItemBuilder().setType(3002);
                    EventBus.getDefault().post(itemBuilder);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Outside edit mode one extra last position is the add row. Three files give 4 items, or 3
        // in edit mode.
        return editMode ? files.size() : files.size() + 1;
    }

    public void toggleEditMode() {
        // The count is read before the flag flips, so it reflects the old layout. Entering edit
        // mode removes the add row at count - 1; leaving it inserts the row at count, which equals
        // files.size().
        int count = getItemCount();
        editMode = !editMode;
        if (editMode) {
            int pos = count - 1;
            notifyItemRemoved(pos);
        } else {
            int pos = count;
            notifyItemInserted(pos);
        }
    }

    /**
     * Unlike toggleEditMode this may be called with the current mode, in which case nothing is notified.
     */
    public void setEditMode(boolean edit) {
        if (edit == editMode) {
            return;
        }
        int count = getItemCount();
        editMode = edit;
        if (edit) {
            int pos = count - 1;
            notifyItemRemoved(pos);
        } else {
            int pos = count;
            notifyItemInserted(pos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        // The pre-decrement turns the test into position == count - 1. With two files outside edit
        // mode, position 2 is the add row.
        return (!editMode && position == --count) ? VIEW_ADD : VIEW_FILE;
    }

    private NamedId getFile(int position) {
        return files.get(position);
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        public FileHolder(View itemView) {
            super(itemView);
        }
    }

    static class AddHolder extends RecyclerView.ViewHolder {
        public AddHolder(View itemView) {
            super(itemView);
        }
    }


}
