/*
 * Shows a video card with the same content as the parent provider's card but with all of its
 * interactive views switched off. Binding runs the parent's normal binding first, then disables
 * the admire, share, avatar, comment, send-post and more buttons so they ignore taps.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libries.clvideolist.model.VideoTopic;

/**
 * 不可点击视频卡片
 */
public final class DisabledVideoProvider extends VideoProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindVideo((VideoHolder) holder, (VideoTopic) o);
    }

    @Override
    protected void bindVideo(VideoHolder holder, VideoTopic c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        // The parent binds first so every view holds the real data; the disabling that follows
        // only changes whether the views react to touches, not what they show.
        super.bindVideo(holder, c);
        holder.getAdmire().setEnabled(false);
        holder.getShare().setEnabled(false);
        holder.getAvatar().setEnabled(false);
        holder.getComment().setEnabled(false);
        holder.getSendPost().setEnabled(false);
        holder.getIvMore().setEnabled(false);
    }

    public DisabledVideoProvider(FragmentActivity activity,
                                 String referrer, String categoryName) {
        super(activity, referrer, categoryName);
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }
}
