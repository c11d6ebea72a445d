/*
 * Item provider for numbered text rows with click and delete actions. Each row shows its 1-based
 * position, the string and a delete button. Taps report the adapter position at the time of the
 * tap, not the one from binding. Deletion goes to the remove listener passed to the constructor,
 * and then the optional count listener receives the adapter's item count.
 */
package com.branonex.libries.topic.widget.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.widget.SendRankView;
import com.branonex.libries.topic.widget.adapter.EditRankAdapter;

public class SendTextItem extends ItemProvider {

    /**
     * Required, because the delete handler calls it without a null check.
     */
    private EditRankAdapter.OnRemoveListener removeListener;
    private SendRankView.OnChangeListener countListener;
    private View.OnClickListener clickListener;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        TextHolder textHolder = (TextHolder) holder;
        String text = (String) o;
        bindHolder(textHolder, text);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        return createHolder(inflater, viewGroup);
    }

    public SendTextItem(EditRankAdapter.OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setCountListener(SendRankView.OnChangeListener countListener) {
        this.countListener = countListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected TextHolder createHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        // Inflates from the parent's context rather than from the supplied inflater.
        View view                = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cs_send_view_text_list_item, viewGroup, false);
        return new TextHolder(view);
    }

    protected void bindHolder(TextHolder holder, String text) {
        // Position 0 is shown as "1." and position 4 as "5.".
        holder.title.setText(String.format("%s.", holder.getAdapterPosition() + 1));
        holder.content.setText(text);
        holder.content.setTag(holder.getAdapterPosition());
        // Copying into a final local fixes the listener at bind time, so a later setClickListener
        // only affects rows bound afterwards.
        final View.OnClickListener listener = clickListener;
        // When there is no click listener, null is passed, which removes any listener left over
        // from a previous binding.
        holder.content.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at tap time because removals can shift rows after
                // binding. NO_POSITION means the holder is no longer tied to an item, so the tap
                // is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The tag is refreshed so that the listener can read the current position from the
                // view.
                v.setTag(position);
                listener.onClick(v);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                removeListener.onItemRemoved(position);
                if (countListener != null) {
                    // The count is read after onItemRemoved returns, so it reflects whatever
                    // removal that listener carried out.
                    countListener.onChanged(adapter.getItemCount());
                }
            }
        });
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextView  title;
        TextView  content;
        ImageView deleteButton;

        TextHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.cs_forum_send_view_title);
            content = itemView.findViewById(R.id.cs_forum_send_view_content);
            deleteButton = itemView.findViewById(R.id.cs_forum_send_view_del);
        }
    }
}
