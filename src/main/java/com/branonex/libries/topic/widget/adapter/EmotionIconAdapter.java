/*
 * Shows emoji icons as square cells and reports taps to a listener. setEmojis copies the elements
 * of the given list into an internal list, and clear empties that list. Each bind looks up a
 * resource code for the emoji's code, loads the drawable through DrawableLoader, and sets a click
 * handler that passes the emoji and its current position to the listener. Each holder sizes its
 * item view once, when it is created, from the screen width.
 */
package com.branonex.libries.topic.widget.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.text.DrawableLoader;
import com.dratetia.libraries.clui.text.emoji.EmojiHelper;
import com.dratetia.libraries.clui.text.emoji.Emojicon;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.branonex.libries.send.R;

import java.util.ArrayList;
import java.util.List;

public class EmotionIconAdapter extends RecyclerView.Adapter {
    /**
     * This is set once in the constructor and called directly by handleClick on every tap, so it
     * must be non-null.
     */
    private OnEmojiClickListener listener;
    private List<Emojicon> emojis = new ArrayList<>();

    public EmotionIconAdapter(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public void setEmojis(List<Emojicon> emojis) {
        this.emojis.clear();
        this.emojis.addAll(emojis);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cs_row_forum_emotion_icon_item, parent, false);
        return new IconHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IconHolder iconHolder = (IconHolder) holder;
        // The emoji is captured here so the click reports the one bound to this row, while the
        // position is read only at click time.
        final Emojicon emoji = emojis.get(position);
        String code = emoji.getCode();
        String resCode = EmojiHelper.getResCode(iconHolder.itemView.getContext(), code);

        // With no resource code found, the image is cleared, so a recycled holder does not
        // show the previous emoji.
        if (!TextUtils.isEmpty(resCode)) {
            Drawable drawable = DrawableLoader.getInstance().getDrawable(resCode);
            iconHolder.icon.setImageDrawable(drawable);
        } else {
            iconHolder.icon.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> handleClick(emoji, iconHolder, v));
    }

    private void handleClick(Emojicon emoji, IconHolder holder, View view) {
        // getAdapterPosition gives the holder's current position, which can differ from the bound
        // one after list changes. It is RecyclerView.NO_POSITION (-1) while an update is pending.
        listener.clickItem(emoji, holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    public void clear() {
        emojis.clear();
        notifyDataSetChanged();
    }

    private class IconHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        IconHolder(View itemView) {
            super(itemView);
            // seven icons per row across the screen width minus 40dp padding
            int width = (DeviceInfo.getScreenWidth(itemView.getContext()) - DensityUtils.dpToPx(40.0F)) / 7;
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Inflating against the parent without attaching usually sets layout params already,
            // in which case they are edited in place. If there are none, new square params are
            // created.
            if (params == null) {
                params = new RecyclerView.LayoutParams(width, width);
            } else {
                params.width = width;
                params.height= width;
            }
            itemView.setLayoutParams(params);
            icon = itemView.findViewById(R.id.cs_image);
        }
    }

    public interface OnEmojiClickListener {
        /**
         * @param position 在List中的位置
         */
        void clickItem(Emojicon emoji, int position);
    }
}
