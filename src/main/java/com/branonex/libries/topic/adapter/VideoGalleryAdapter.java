/*
 * Shows local videos as square grid thumbnails with a duration label and turns a tap into a
 * selection. Binding loads each cover through ImageLoader and wires a click to onVideoClick. A
 * click is rejected with a dialog when the video is longer than five minutes, or when its file is
 * missing or not under 200 MiB. Otherwise, once InitState reports initialization, it posts a
 * sticky LocalVideoEvent, calls the listener and posts a ContentChangedEvent. The list is replaced
 * wholesale through setVideos.
 */
package com.branonex.libries.topic.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.event.ContentChangedEvent;
import com.branonex.libries.topic.event.LocalVideoEvent;
import com.branonex.libries.topic.model.InitState;
import com.branonex.libries.topic.util.VideoDividerGridItemDecoration;
import com.branonex.libries.topic.widget.data.VideoItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoGalleryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Called on every accepted click without a null check, so setListener must run before the user
     * can tap a video.
     */
    private OnVideoSelectedListener listener;
    /**
     * Starts empty, so getItemCount returns 0 until setVideos supplies a list.
     */
    private List<VideoItem> videos = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("");
    private SimpleDateFormat durationFormat = new SimpleDateFormat("");

    public interface OnVideoSelectedListener {
        void onChanged();
    }

    public VideoGalleryAdapter(Context context2) {
        this.context = context2;
    }

    public void setListener(OnVideoSelectedListener onVideoSelectedListener) {
        this.listener = onVideoSelectedListener;
    }

    // 创建VideoViewHolder
    public VideoViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so the RecyclerView attaches the view itself, while the
        // parent still supplies layout params that the holder resizes.
        return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.cs_video_gallery_item, viewGroup, false));
    }

    // 绑定VideoViewHolder
    public void bindHolder(VideoViewHolder videoViewHolder, int i) {
        VideoItem videoItem = this.videos.get(i);
        ImageLoader.load(videoViewHolder.itemView.getContext(), new ImageRequest.ImageRequestBuilder().setTarget(videoViewHolder.image).setUrl(videoItem.getCover()).enableCache().error(R.drawable.cs_video_load_failed).build());
        // The click listener is reassigned on every bind, so a recycled holder always acts on the
        // item it currently shows.
        videoViewHolder.itemView.setOnClickListener(view -> onVideoClick(videoItem, view));
        // Durations are in milliseconds: 125000 ms gives 125 s, under 3600, so durationFormat is
        // used; 3700000 ms gives 3700 s and falls to dateFormat.
        if (videoItem.getDuration() / 1000 < 3600) {
            videoViewHolder.time.setText(this.durationFormat.format(Long.valueOf(videoItem.getDuration())));
        } else {
            videoViewHolder.time.setText(this.dateFormat.format(Long.valueOf(videoItem.getDuration())));
        }
    }

    private static void dismissDurationDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private static void dismissSizeDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void onVideoClick(VideoItem videoItem, View view) {
        String videoPath = videoItem.getPath();
        // 300000 ms is five minutes; a video of exactly 300000 ms still passes this check.
        if (videoItem.getDuration() > 300000) {
            AlertDialogFactory.create(this.context)
                    .setMessage("\u6682\u4e0d\u652f\u6301\u8d85\u8fc75\u5206\u949f\u7684\u89c6\u9891")  // 不允许发送5分钟以上的视频
                    .setPositiveButton("", (dialogInterface, which) -> dismissDurationDialog(dialogInterface, which)).setCancelable(true).create().show();
            return;
        }
        File file = new File(videoPath);
        // 209715200 bytes is 200 × 1024 × 1024. The file must exist and be strictly smaller, so a
        // missing file gets the same size dialog as an oversized one.
        if (file.exists() && file.length() < 209715200) {
            // Without initialization nothing is posted and the listener is not called; only a tip
            // is shown.
            if (InitState.INSTANCE.isInit()) {
                // Posted sticky so a subscriber that registers later still receives the chosen
                // video, whereas ContentChangedEvent below is a plain post seen only by current
                // subscribers.
                EventBus.getDefault().postSticky(new LocalVideoEvent(videoItem));
                this.listener.onChanged();

                EventBus.getDefault().post(new ContentChangedEvent());
            } else {
                Tips.show(this.context, "");
            }
        } else {
            AlertDialogFactory.create(this.context)
                    .setMessage("\u6682\u4e0d\u652f\u6301\u53d1\u8868\u5927\u4e8e200M\u7684\u89c6\u9891")  // 暂不支持发表大于200M的视频
                    .setPositiveButton("", (dialogInterface, which) -> dismissSizeDialog(dialogInterface, which)).setCancelable(true).create().show();
        }
    }


    /**
     * Keeps the given list by reference and triggers no notify call, so the caller must refresh
     * the adapter for the change to appear.
     */
    public void setVideos(List<VideoItem> videos) {
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView time;

        VideoViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.video_img);
            this.time = (TextView) view.findViewById(R.id.video_time);
            // Splits the screen width into four equal columns after subtracting three gaps of
            // spacing and two of topSpacing. For example, with a 1080 px screen, spacing 10 and
            // topSpacing 20, the side is (1080 − 70) / 4 = 252 px, and integer division drops any
            // remainder.
            int screenWidth = (DeviceInfo.getScreenWidth(view.getContext()) - ((VideoDividerGridItemDecoration.spacing * 3) + (VideoDividerGridItemDecoration.topSpacing * 2))) / 4;
            // Width and height get the same value to make the cell square; a view without layout
            // params keeps its inflated size.
            if (view.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = screenWidth;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates VideoViewHolder instances.
        bindHolder((VideoViewHolder) viewHolder, i);
    }
}
