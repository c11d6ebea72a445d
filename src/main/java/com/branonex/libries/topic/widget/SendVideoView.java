/*
 * Shows either an "add" button or a single video item, and keeps that choice in step with events
 * on the default EventBus. Tapping "add" asks for camera and microphone permission and then opens
 * the recorder. A recorded or album-picked video comes back as a sticky event, which the view
 * handles and removes only while it is attached to a window. Each time the item is shown or
 * deleted, a type 3007 ItemBuilder is posted with data 1 or 0. Callers read the result through
 * getPath, or through getTransPath, which turns the item view's transcode state into a path, null
 * or a TranscodeException.
 */
package com.branonex.libries.topic.widget;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.permission.PermissionLauncher;
import com.dratetia.support.permission.callback.ListCallback;
import com.dratetia.support.permission.PermissionResult;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.PreviewActivity;
import com.branonex.libries.topic.RecordActivity;
import com.branonex.libries.topic.event.LocalVideoEvent;
import com.branonex.libries.topic.event.VideoInfo;
import com.branonex.libries.topic.exception.TranscodeException;
import com.branonex.libries.topic.util.EventLogger;
import com.branonex.libries.topic.widget.data.ItemBuilder;
import com.branonex.libries.topic.widget.data.NamedId;
import com.branonex.libries.topic.widget.data.VideoItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SendVideoView extends RelativeLayout {
    /**
     * True after a recording with a positive duration, or an album video shorter than 300000 ms.
     * False after resetVideo or a longer album video. setVideoPath and setVideoPaths leave it
     * unchanged.
     */
    Boolean hasVideo = false;
    private ConstraintLayout addContainer;
    private RecordVideoItemView videoItemView;
    /**
     * Set only by showRecordedVideo and cleared by resetVideo. An album pick or setVideoPath
     * leaves it as it was, so preview then falls back to getTransPath.
     */
    private String path = null;
    /**
     * Set by setVideoPaths and setVideoPath. resetVideo does not clear it.
     */
    private String sourcePath = null;
    private String coverPath = null;


    /**
     * Called after a recording is accepted and after every album pick, including one longer than
     * the limit.
     */
    public OnVideoRecordedListener videoRecordedListener;

    public SendVideoView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SendVideoView(final Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflates the layout before any findViewById, so both child views exist when the click
     * handlers are attached. The delete button resets the view, the item opens a preview, and the
     * add container starts the permission request.
     */
    public SendVideoView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.cs_send_record_video_view, this);
        addContainer = findViewById(R.id.cs_send_video_add);
        videoItemView = findViewById(R.id.cs_send_video_view_layout);
        videoItemView.deleteButton.setOnClickListener(this::resetVideo);
        videoItemView.setOnClickListener(this::onPreviewClick);
        addContainer.setOnClickListener(view -> onUploadClick(context, view));
    }

    /**
     * Reverses showRecordedVideo. It swaps visibility back, posts type 3007 with data 0, clears
     * path and resets the item view, so a later getPath returns null.
     */
    private void resetVideo(View view) {
        videoItemView.setVisibility(GONE);
        addContainer.setVisibility(VISIBLE);
        if (videoRemovedListener != null) videoRemovedListener.onRemoved();
        hasVideo = false;
        EventBus.getDefault().post(
                new ItemBuilder().setType(3007).setData(0)
        );
        path = null;
        videoItemView.reset();
    }

    /**
     * Uses the recorded path first and the transcoded path second. If transcoding is still running
     * or failed, the exception is only printed and p stays empty, so no preview opens.
     */
    private void onPreviewClick(View view) {
        String p = getPath();
        if (TextUtils.isEmpty(p)) {
            try {
                p = getTransPath();
            } catch (TranscodeException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(p)) return;
        PreviewActivity.Companion.start(getContext(), p, true, "");
    }

    /**
     * Logs the tap, then requests RECORD_AUDIO and CAMERA together.
     */
    private void onUploadClick(final Context context, View view) {
        EventLogger.sendEventIfAttached(view.getContext(), "send_topic", "上传视频按钮");
        PermissionLauncher.requestPermissions(getContext(), new ListCallback() {
                    @Override
                    public void onRationale(List<PermissionResult> permissions) {

                    }

                    @Override
                    public void onGranted(List<PermissionResult> permissions) {
                        // The recorder opens only when at least two permission results come back
                        // and no video item is showing. This stops a second video from being added
                        // over the first.
                        if (permissions != null && permissions.size() >= 2) {
                            if (isItemHidden()) {
                                RecordActivity.Companion.start(context, "");
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<PermissionResult> permissions) {

                    }

                    @Override
                    public void onComplete() {
                    }
                },
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A duration of zero or less is treated as a failed recording and shows a tip instead. The
     * duration is stored as the NamedId id, and the video path as its name.
     */
    @Subscribe(sticky = true)
    public void onRecordEvent(VideoInfo videoInfo) {
        if (videoInfo.getDuration() > 0) {
            NamedId fileItem = new NamedId();
            fileItem.setName(videoInfo.getVideoPath());
            fileItem.setId(videoInfo.getDuration());
            showRecordedVideo(fileItem);
            hasVideo = true;
            if (videoRecordedListener != null) videoRecordedListener.onRecorded();
        } else {
            Tips.show(getContext(), "视频录制失败,格式不正确");
        }
        // Removing the sticky event stops the same recording from being replayed when the view
        // re-attaches. This applies to both outcomes.
        EventBus.getDefault().removeStickyEvent(videoInfo);
    }

    @Subscribe(sticky = true)
    public void onLocalVideoEvent(LocalVideoEvent videoEvent) {
        // No duration check happens here. The length limit is applied inside
        // showSelectedAlbumVideo.
        showSelectedAlbumVideo(videoEvent.getLocalVideo());
        if (videoRecordedListener != null) videoRecordedListener.onRecorded();
        EventBus.getDefault().removeStickyEvent(videoEvent);
    }

    @Subscribe
    public void onEvent(ItemBuilder itemBuilder) {
        // Only type 3003 is handled. Its data must be a NamedId, otherwise the cast throws
        // ClassCastException.
        if (itemBuilder.type == 3003) {
            showRecordedVideo((NamedId) itemBuilder.data);
        }
    }

    /**
     * Shows the item, hides "add", announces the change with type 3007 and data 1, and records the
     * name as path.
     */
    private void showRecordedVideo(NamedId value) {
        videoItemView.setVisibility(VISIBLE);
        addContainer.setVisibility(GONE);
        EventBus.getDefault().post(
                new ItemBuilder().setType(3007).setData(1)
        );
        path = value.getName();
        videoItemView.setFile(value);
    }

    private void showSelectedAlbumVideo(VideoItem item) {//选择相册
        Log.d("选择相册", "initView: " + item.getDuration());
        // A 299999 ms video sets hasVideo to true. A 300000 ms video sets it to false, but it is
        // still shown.
        if (item.getDuration() < 5 * 60 * 1000) {//小于五分钟
            hasVideo = true;
        } else {
            hasVideo = false;
        }
        videoItemView.setVisibility(VISIBLE);
        addContainer.setVisibility(GONE);
        EventBus.getDefault().post(
                new ItemBuilder().setType(3007).setData(1)
        );
        videoItemView.bindItem(item);
    }

    /**
     * Null or empty paths are ignored. Routing through showCachedVideo also sets path, unlike
     * setVideoPath.
     */
    public void setVideoPaths(String path, String coverUrl) {
        if (TextUtils.isEmpty(path)) return;
        coverPath = coverUrl;
        sourcePath = path;
        showCachedVideo();
    }

    /**
     * Unlike setVideoPaths, this does not set path or hasVideo. The same path is passed to the
     * item view as its transcoded output, which getTransPath can then return.
     */
    public void setVideoPath(String path) {
        if (TextUtils.isEmpty(path)) return;
        sourcePath = path;
        videoItemView.setVisibility(VISIBLE);
        addContainer.setVisibility(GONE);
        EventBus.getDefault().post(
                new ItemBuilder().setType(3007).setData(1)
        );
        NamedId fileItem = new NamedId();
        fileItem.setName(path);
        videoItemView.setFile(fileItem);
        videoItemView.setTransPath(path);
    }

    private void showCachedVideo() {
        NamedId fileItem = new NamedId();
        fileItem.setName(sourcePath);
        showRecordedVideo(fileItem);
    }

    public String getPath() {
        return path;
    }

    /**
     * Tells why the video can't be sent yet: its transcode failed, or it is still being
     * transcoded.
     */
    public void showTransTip() {
        RecordVideoItemView.ErrorInfo error = videoItemView.getErrorInfo();
        Tips.show(getContext(), error != null ? error.message : "正在转码中，请稍后");
    }

    /**
     * Checks in a fixed order. While transcoding, a stored error is thrown with its code,
     * otherwise an in-progress exception with code 0. When not transcoding, an error is thrown, a
     * finished transcode returns its path, and anything else returns null.
     */
    public String getTransPath() throws TranscodeException {
        if (videoItemView.isTranscoding()) {
            if (videoItemView.getErrorInfo() != null) {
                throw new TranscodeException(videoItemView.getErrorInfo().message)
                        .setCode(videoItemView.getErrorInfo().code);
            }
            throw new TranscodeException("正在转码中，请稍后").setCode(0);
        } else {
            if (videoItemView.getErrorInfo() != null) {
                throw new TranscodeException(videoItemView.getErrorInfo().message)
                        .setCode(videoItemView.getErrorInfo().code);
            }
            if (videoItemView.isTranscoded()) {
                return videoItemView.getTransPath();
            }
        }
        return null;
    }

    /**
     * Only resets the item view. Visibility, path and hasVideo keep their values, unlike
     * resetVideo.
     */
    public void clearVideo() {
        videoItemView.reset();
    }


    /**
     * Notified from resetVideo only when non-null.
     */
    private OnVideoRemovedListener videoRemovedListener;

    interface OnVideoRemovedListener {
        void onRemoved();
    }

    interface OnVideoRecordedListener {
        void onRecorded();
    }

    /**
     * Returns true while no video item is shown. onUploadClick uses it as a gate.
     */
    public Boolean isItemHidden() {
        return videoItemView.getVisibility() == View.GONE;
    }
}
