/*
 * Lists the device's videos in a four-column grid and passes the picked one on, either uploading
 * it here or just closing. With uploadBySelf true, the 13001 item posted on a pick is uploaded
 * with the session and live ids, and the screen closes on success. Otherwise a sticky
 * LocalVideoEvent or the 13001 item simply finishes the activity. The activity stays registered
 * with EventBus from initViews until onDestroy.
 */
package com.branonex.libries.topic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendBaseActivity;
import com.branonex.libries.topic.event.LocalVideoEvent;
import com.branonex.libries.topic.adapter.VideoGalleryAdapter;
import com.branonex.libries.topic.util.VideoDividerGridItemDecoration;
import com.branonex.libries.topic.widget.data.ItemBuilder;
import com.branonex.libries.topic.widget.data.VideoItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocalVideoActivity extends SendBaseActivity{

    /**
     * liveId is not put here, so a screen started through this method reads it as null.
     */
    public static void start(Context context, boolean uploadBySelf, String sessionId) {
        Intent intent = new Intent(context, LocalVideoActivity.class);
        intent.putExtra("uploadBySelf", uploadBySelf);
        intent.putExtra("sessionId", sessionId);
        context.startActivity(intent);
    }

    private String sessionId;
    private String liveId;
    private TopicUploader uploader;

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this creates the uploader and reads uploadBySelf (false
        // when absent) and sessionId, which onEvent uses later.
        uploader = new TopicUploader();
        uploadBySelf = getIntent().getBooleanExtra("uploadBySelf", false);
        sessionId = getIntent().getStringExtra("sessionId");
        return R.layout.cs_video_choose_layout;
    }

    @Override
    public void onClick(View v) {

    }

    private boolean uploadBySelf = false;

    @Override
    protected void initViews() {
        tipView.setCancelable(false);
        getToolbar().setTitle("视频列表");

        liveId = getIntent().getStringExtra("liveId");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cs_video_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new VideoDividerGridItemDecoration());

        VideoGalleryAdapter adapter = new VideoGalleryAdapter(this);
        adapter.setVideos(loadLocalVideos(this));
        // The picked video (the adapter's sticky event) goes on as the 13001 item that onEvent uploads.
        adapter.setListener(() -> EventBus.getDefault().post(new ItemBuilder().setType(13001)
                .setData(EventBus.getDefault().getStickyEvent(LocalVideoEvent.class).getLocalVideo())));
        recyclerView.setAdapter(adapter);

        // Registration comes last, so events arrive only after the adapter is in place. A sticky
        // LocalVideoEvent that was already posted is delivered to onLocalEvent at once and,
        // without uploadBySelf, finishes the screen.
        EventBus.getDefault().register(this);

    }

    /**
     * Static, so it needs only a Context. It queries all columns of external video media with no
     * filter or sort and turns each row into a VideoItem. A null cursor gives an empty list.
     */
    public static List<VideoItem> loadLocalVideos(Context context) {
        List<VideoItem> datas = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String data =  cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    // The item's uri is the external video content URI with the row id appended;
                    // for example, id 42 gives that URI ending in "/42".
                    String uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)).toString();
                    VideoItem item = new VideoItem(id, title, data, size, duration, uri);
                    datas.add(item);
                }
                cursor.close();
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return datas;
    }

    @Subscribe(sticky = true)
    public void onLocalEvent(LocalVideoEvent event) {
        // Without self upload, a picked video only closes the screen. With it, closing waits for
        // onEvent's upload to succeed.
        if (!uploadBySelf) {
            finish();
        }
    }

    @Subscribe
    public void onEvent(ItemBuilder builder) {
        if (13001 == builder.type) {
            if (uploadBySelf) {
                tipView.showLoading("正在上传...");
                // The item's data must be a VideoItem; its path is uploaded with sessionId and
                // liveId. Success closes the screen. Failure shows the message and leaves the list
                // open for another pick.
                uploader.uploadFile(((VideoItem) builder.data).getPath(), sessionId, new TopicUploader.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        tipView.showSuccess("上传成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String pushHintMsg) {
                        tipView.showFail(pushHintMsg);
                    }
                }, liveId);
            } else {
                finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
