/*
 * Shows one chosen video as a thumbnail with delete, logo, tip and progress views, and transcodes
 * it into a cache output path with VideoGenerator. bindItem loads the cover and rejects missing or
 * oversized files with an ErrorInfo; otherwise it starts transcode. Progress and results travel as
 * ItemBuilder events on the default EventBus and come back into onEvent on the main thread. The
 * state counter and errorInfo record the outcome for callers through isTranscoding, isTranscoded
 * and getErrorInfo. reset clears the binding so that late callbacks from an earlier transcode are
 * dropped.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.libraries.clvideo.VideoPlayManager;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageSource;
import com.branonex.libries.send.R;
import com.branonex.libries.send.util.CacheDirUtils;
import com.branonex.libries.topic.util.VideoGenerator;
import com.branonex.libries.topic.widget.data.ItemBuilder;
import com.branonex.libries.topic.widget.data.NamedId;
import com.branonex.libries.topic.widget.data.VideoItem;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordVideoItemView extends RelativeLayout {

    public ImageView         deleteButton;
    public ImageView         thumbImage;
    public ImageView         logoImage;
    public TextView          tipsText;
    public TransVideoProgress transProgress;

    /**
     * Output file of the transcode, set by bindItem or setTransPath and cleared by reset;
     * loadThumbnail reads it, so it must be set before a success event arrives.
     */
    private String           transPath    = null;
    //待转码视频
    private VideoItem        pendingItem  = null;
    private NamedId          selectedFile = null;

    //1. 0 未转码  1. 1 转码中 2. 2 转码失败 3. 3 转码成功
    private AtomicInteger state = new AtomicInteger(0);

    /**
     * Created on the first transcode and reused for later ones; released when the view leaves the
     * window.
     */
    private VideoGenerator transcoder;
    private long           startedAt = 0;
    /**
     * Null until a check fails; code 1 marks a missing or too-large file and code 3 a failed
     * transcode.
     */
    private ErrorInfo      errorInfo = null;

    public RecordVideoItemView(Context context) {
        this(context, null);
    }

    public RecordVideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecordVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.cs_layout_video_choose_layout, this);

        deleteButton = findViewById(R.id.cs_item_del);
        thumbImage = findViewById(R.id.cs_item_img);
        logoImage = findViewById(R.id.cs_video_logo);
        tipsText = findViewById(R.id.cs_item_tips);

        transProgress = findViewById(R.id.cs_send_video_trans_progress);
    }

    /**
     * Registration is tied to attachment, so only attached instances get events, and each attached
     * instance receives every ItemBuilder event on the bus, including those posted by other
     * instances.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The transcoder is null if this view never began a transcode.
        if (transcoder != null) {
            transcoder.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events are matched by type alone, with no check of which instance posted them, so every
     * attached item view updates its own views for each transcode event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(ItemBuilder event) {

        if (event.type == 13002) {
            // 设置ui状态为转码中
            transProgress.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
        }

        if (event.type == 13003) {
            // The value is the rounded percent from onGenerateProgress; for example, a fraction of
            // 0.456 arrives as 46.
            transProgress.setProgress((int) event.data);
        }

        if (event.type == 13005) {
            loadThumbnail();
        }

        if (event.type == 13004) {
            // 设置ui状态为转码失败
            transProgress.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);

            // Sets the same message and code 3 that the failure callback sets, so this view
            // reports the same outcome as the instance whose transcode failed.
            errorInfo = new ErrorInfo("暂不支持发表此格式的视频");
            errorInfo.code = 3;
        }
    }

    private void loadThumbnail() {
        // Nothing happens without an output path, which is the case after reset.
        if (TextUtils.isEmpty(transPath)) {
            return;
        }
        transProgress.setVisibility(View.GONE);
        ImageRequest request = new ImageRequest.ImageRequestBuilder().url(Uri.fromFile(new File(
                transPath)).toString())
                .into(thumbImage)
                .error(R.drawable.cs_video_history_item_default_pic)
                .centerCrop()
                .build();
        ImageLoader.load(getContext(), request);

        logoImage.setVisibility(View.VISIBLE);
    }

    public void setFile(NamedId file) {
        // A file with an empty name is ignored and leaves the previous thumbnail and selection in
        // place.
        if (TextUtils.isEmpty(file.getName())) {
            return;
        }

        selectedFile = file;
        ImageRequest request = new ImageRequest.ImageRequestBuilder().url(Uri.fromFile(new File(
                file.getName())).toString())
                .source(ImageSource.NONE)
                .into(thumbImage)
                .error(R.drawable.cs_video_history_item_default_pic)
                .centerCrop()
                .build();
        ImageLoader.load(getContext(), request);

        transProgress.setVisibility(View.GONE);
        logoImage.setVisibility(View.VISIBLE);
    }

    public void bindItem(VideoItem item) {
        pendingItem = item;
        // The output path is set before the size check, so it is set even when the file is
        // rejected below.
        transPath = CacheDirUtils.getVideoOutputPath(getContext());

        //显示视频缩略图
        ImageRequest request = new ImageRequest.ImageRequestBuilder().url(item.getCover())
                .into(thumbImage)
                .placeholder(new ColorDrawable(0xffe9e9e9))
                .centerCrop()
                .build();
        ImageLoader.load(thumbImage.getContext(), request);

        //判断视频大小
        File file = new File(item.getPath());
        // 200 * 1024 * 1024 is 209,715,200 bytes, and a file of exactly that length is also
        // rejected because the test uses >=. A missing file takes the same branch and gets the
        // same message.
        if (!file.exists() || file.length() >= 200 * 1024 * 1024) /* more than 200MB*/ {
            state.set(2);
            transProgress.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
            errorInfo = new ErrorInfo("暂不支持发表大于200M的视频");
            errorInfo.code = 1;
            return;
        }

        transcode(item.getPath());
    }

    private void transcode(String inputPath) {
        if (pendingItem == null || TextUtils.isEmpty(transPath)) {
            return;
        }
        //转码进度条显示

        state.set(1);
        transProgress.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.GONE);
        if (transcoder == null) {
            transcoder = new VideoGenerator();
        }

        EventBus.getDefault().post(new ItemBuilder().setType(13002));
        // Each callback compares this captured item with pendingItem; after reset or a new
        // bindItem they differ, and the callback returns without posting or changing state.
        final VideoItem item = pendingItem;
        transcoder.generate(getContext(), transPath, inputPath,
                new TXVideoEditer.TXVideoGenerateListener() {
                    @Override public void onGenerateProgress(float pct) {
                        if (pendingItem != item) {
                            return;
                        }
                        EventBus.getDefault()
                                .post(new ItemBuilder().setType(13003)
                                        .setData(Math.round(pct * 100)));
                    }

                    @Override public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                        if (pendingItem != item) {
                            return;
                        }
                        // A retCode of 0 counts as success; any other value takes the failure
                        // branch.
                        if (result.retCode == 0) {
                            state.set(3);
                            EventBus.getDefault()
                                    .post(new ItemBuilder().setType(13005));
                        } else {
                            //转码失败 暂时提示：暂不支持发表此格式的视频
                            state.set(2);
                            EventBus.getDefault()
                                    .post(new ItemBuilder().setType(13004));
                            transProgress.setVisibility(View.GONE);
                            logoImage.setVisibility(View.VISIBLE);
                            errorInfo = new ErrorInfo("暂不支持发表此格式的视频");
                            errorInfo.code = 3;
                        }
                    }
                });
    }

    /**
     * 重置
     */
    public void reset() {
        // The transcoding check must run before state is reset to 0 below; otherwise this call
        // would never be made.
        if(VideoPlayManager.getInstance().checkInit() && isTranscoding()){
            VideoPlayManager.getInstance().closeTranscodeMP4File();
        }
        // Only the binding and outcome are cleared; the views and the thumbnail keep whatever they
        // last showed.
        state.set(0);
        pendingItem = null;
        transPath = null;
        errorInfo = null;
    }


    public String getTransPath() {
        return transPath;
    }

    public void setTransPath(String transPath) {
        this.transPath = transPath;
        // Marks the item as transcoded directly, without running a transcode or checking the path.
        state.set(3);
    }

    public boolean isTranscoding() {
        return state.get() == 1;
    }

    public boolean isTranscoded() {
        return state.get() == 3;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /**
     * Holds a user-facing message and a numeric code, set by the checks above.
     */
    public static class ErrorInfo {
        public String message;
        public int code;

        public ErrorInfo(String message) {
            this.message = message;
        }
    }
}
