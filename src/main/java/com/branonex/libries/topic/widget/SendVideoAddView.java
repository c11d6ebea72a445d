/*
 * Content view for a post that puts a video area at the head of the inherited image list and can
 * switch the parent's add-image element on or off. initAddImgView adds the header and keeps its
 * video layout in videoView. It adds the parent's element only while hasImageAdd is true.
 * setHasImageAdd later adds that element again or removes it as the adapter footer.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branonex.libries.send.R;

/**
 * desc：添加视频
 */
public final class SendVideoAddView extends SendContentView {

    private View              header;
    public SendVideoView      videoView;
    private boolean           hasImageAdd = true;

    public SendVideoAddView(Context context) {
        super(context);
    }

    public final boolean getHasImageAdd() {
        return hasImageAdd;
    }

    /**
     * Turning it back on calls only the parent's method, so the video header is not added a second
     * time.
     */
    public final void setHasImageAdd(boolean hasImageAdd) {
        this.hasImageAdd = hasImageAdd;
        if (hasImageAdd) {
            super.initAddImgView();
        } else
            imgsAdapter.removeFooter();
    }

    public final SendVideoView getVideoView() {
        return videoView;
    }

    public final void setVideoView(SendVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    protected void initAddImgView() {
        header = LayoutInflater.from(getContext())
                .inflate(R.layout.cs_row_forum_send_content_video_add, (ViewGroup) imgsRecycler, false);
        videoView = header.findViewById(R.id.cs_send_video_layout);

        imgsAdapter.addHeader(header);
        if (hasImageAdd)
            super.initAddImgView();
    }
}
