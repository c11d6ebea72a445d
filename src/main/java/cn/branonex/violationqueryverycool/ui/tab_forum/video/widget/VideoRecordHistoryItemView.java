/*
 * A grid cell for a recorded video file that shows its thumbnail and a duration and can preview
 * the video in place. startPlay puts a SurfaceView behind the other children and runs a 500 ms
 * animation of the "wh" property. Each frame calls setWh, which grows the surface and the
 * thumbnail together. When the animation ends, the file plays silently through VideoPlayManager,
 * the thumbnail is hidden and tipsText is shown. stopPlay undoes these steps and releases the
 * surface. While attached, the view listens on the default EventBus, and ItemBuilder events show
 * or hide the delete icon.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.video.widget.model.VideoFileItem;

import com.dratetia.libraries.clvideo.VideoPlayManager;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.branonex.libries.topic.widget.data.ItemBuilder;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoRecordHistoryItemView extends RelativeLayout {
    public TextView tipsText;
    public ImageView thumbnail;
    public View timeLayout;
    public TextView timeText;
    private ObjectAnimator animator;
    public ImageView deleteIcon;
    private VideoFileItem file;
    /**
     * The last wh and scaled height that setWh applied, so each animation frame adds only the
     * change since the previous frame.
     */
    private int lastHeight = 0;
    private int lastWh = 0;
    private RelativeLayout.LayoutParams originalParams = null;
    /**
     * The id returned by playForeverSilence, which is later handed to stopPlay; it is -1 until
     * playback starts and again after each stop.
     */
    private int playId = -1;
    /**
     * Set as soon as startPlay passes its checks, before playback begins at the end of the
     * animation; stopPlay clears it.
     */
    private boolean playing;
    public SurfaceView surfaceView;

    public VideoRecordHistoryItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    public VideoRecordHistoryItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public VideoRecordHistoryItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.layout_record_history_item, this);
        this.deleteIcon = (ImageView) findViewById(R.id.item_del);
        this.thumbnail = (ImageView) findViewById(R.id.item_img);
        this.timeText = (TextView) findViewById(R.id.item_time);
        this.tipsText = (TextView) findViewById(R.id.item_tips);
        this.timeLayout = findViewById(R.id.video_record_time_layout);
        Pair<Integer, Integer> screenSizePair = DeviceInfo.getScreenSizePair(getContext());
        // Three thumbnails share the screen width minus 30dp, at a 4:3 ratio. For example, on a
        // 1080 px wide screen where 30dp is 90 px, (1080 - 90) / 3 = 330 px wide and 247 px high
        // after truncation.
        float itemWidth = (((Integer) screenSizePair.first).intValue() - DensityUtils.dpToPx(30.0f)) / 3.0f;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.thumbnail.getLayoutParams();
        layoutParams.width = (int) itemWidth;
        layoutParams.height = (int) (itemWidth / 4.0f * 3.0f);
        this.thumbnail.setLayoutParams(layoutParams);
        // The cell itself is a third of the screen wide and a quarter high, 360 by 270 px on that
        // screen. New params are created when none are set yet.
        ViewGroup.LayoutParams layoutParams2 = getLayoutParams();
        if (layoutParams2 == null) {
            layoutParams2 = new ViewGroup.LayoutParams(((Integer) screenSizePair.first).intValue() / 3, ((Integer) screenSizePair.first).intValue() / 4);
        } else {
            layoutParams2.width = ((Integer) screenSizePair.first).intValue() / 3;
            layoutParams2.height = ((Integer) screenSizePair.first).intValue() / 4;
        }
        setLayoutParams(layoutParams2);
    }

    public void setFile(VideoFileItem videoFileItem) {
        this.file = videoFileItem;
        String uri = Uri.fromFile(new File(videoFileItem.getPath())).toString();
        ImageLoader.displayImage(getContext(), new ImageRequest.Builder().url(uri).into(this.thumbnail).placeholder(R.drawable.video_history_item_default_pic).centerCrop().build());
        this.timeText.setText(String.valueOf(VideoPlayManager.getInstance().getTime(videoFileItem.getPath()) / 1000));
    }

    public void startPlay() {
        // Without a file, or before the thumbnail has been laid out with a width, nothing happens
        // and playing stays false.
        if (this.file != null && this.thumbnail.getWidth() != 0) {
            // Captured only once. stopPlay restores the surface and thumbnail size from it, and that
            // only happens after this method has run.
            if (this.originalParams == null) {
                this.originalParams = new RelativeLayout.LayoutParams(this.thumbnail.getLayoutParams());
            }
            if (this.surfaceView == null) {
                this.surfaceView = new SurfaceView(getContext());
                float itemWidth = (((Integer) DeviceInfo.getScreenSizePair(getContext()).first).intValue() - DensityUtils.dpToPx(30.0f)) / 3.0f;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) (itemWidth / 4.0f * 3.0f));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                this.surfaceView.setLayoutParams(layoutParams);
                this.surfaceView.setBackgroundResource(R.drawable.video_surface_corner);
            }
            // A view can have only one parent, and addView throws if the surface still has one.
            // Index 0 draws the surface beneath the thumbnail and the texts.
            if (this.surfaceView.getParent() != null && (this.surfaceView.getParent() instanceof ViewGroup)) {
                ((ViewGroup) this.surfaceView.getParent()).removeView(this.surfaceView);
            }
            addView(this.surfaceView, 0);
            // Reset so that the deltas in setWh start from zero on each run rather than from the
            // final size of the previous run.
            this.lastWh = 0;
            this.lastHeight = 0;
            if (this.animator == null) {
                // Created once and reused. ObjectAnimator drives it through setWh from 0 to 10dp
                // over 500 ms; if 10dp is 30 px, the views end 30 px wider and 22 px higher.
                this.animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofInt("wh", 0, DensityUtils.dpToPx(10.0f)));
                this.animator.setDuration(500L);
            }
            // Playback starts only after the growth animation completes. A listener is added on
            // each call, and only stopPlay removes listeners.
            this.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // The returned id is kept so that stopPlay can end this playback.
                    VideoRecordHistoryItemView.this.playId = VideoPlayManager.getInstance().playForeverSilence(VideoRecordHistoryItemView.this.surfaceView.getHolder().getSurface(), VideoRecordHistoryItemView.this.file.getPath(), null);
                    VideoRecordHistoryItemView.this.thumbnail.setVisibility(View.INVISIBLE);
                    VideoRecordHistoryItemView.this.tipsText.setVisibility(View.VISIBLE);
                }
            });
            this.animator.start();
            this.playing = true;
        }
    }

    public void stopPlay() {
        this.thumbnail.setVisibility(View.VISIBLE);
        this.tipsText.setVisibility(View.INVISIBLE);
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            // Listeners are removed before cancel because Animator.cancel also calls
            // onAnimationEnd, which would otherwise start playback again.
            objectAnimator.removeAllListeners();
            this.animator.cancel();
        }
        VideoPlayManager.getInstance().stopPlay(this.playId);
        this.playId = -1;
        // Both views go back to the size saved before the first animation, undoing the growth from
        // setWh. The released surface is dropped so the next startPlay builds a new one.
        if (this.surfaceView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.surfaceView.getLayoutParams();
            layoutParams.width = this.originalParams.width;
            layoutParams.height = this.originalParams.height;
            this.surfaceView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) this.thumbnail.getLayoutParams();
            thumbParams.width = this.originalParams.width;
            thumbParams.height = this.originalParams.height;
            this.thumbnail.setLayoutParams(thumbParams);
            removeView(this.surfaceView);
            this.surfaceView.getHolder().getSurface().release();
            this.surfaceView = null;
        }
        this.playing = false;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Stops any preview when the view leaves the window. With no file set, startPlay never got
        // past its check, so there is nothing to stop.
        if (this.file != null) {
            stopPlay();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the view receives events only
        // while it is attached.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(ItemBuilder itemBuilder) {
        // Acts only while the time layout is VISIBLE (0): type 3001 hides the delete icon, type
        // 3000 shows it, and other types change nothing.
        if (this.timeLayout.getVisibility() == 0) {
            if (itemBuilder.type == 3001) {
                this.deleteIcon.setVisibility(View.GONE);
            } else if (itemBuilder.type == 3000) {
                this.deleteIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    // Driven by the "wh" animation; grows the surface and the thumbnail by the animated width at a
    // 4:3 ratio
    public void setWh(int wh) {
        // Expects surfaceView to be set; stopPlay cancels the animator that calls this method
        // before it clears surfaceView.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.surfaceView.getLayoutParams();
        // Frames at wh 0, 12 and 30 add 0, 12 and 18 px of width. Height follows wh * 3/4, so wh
        // 30 gives 22.5, which is applied as (int)(height + 22.5) and stored as 22.
        layoutParams.width += wh - this.lastWh;
        float height = layoutParams.height;
        float scaledHeight = wh / 4.0f * 3.0f;
        layoutParams.height = (int) (height + (scaledHeight - this.lastHeight));
        this.surfaceView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.thumbnail.getLayoutParams();
        layoutParams2.width += wh - this.lastWh;
        layoutParams2.height = (int) (layoutParams2.height + (scaledHeight - this.lastHeight));
        this.thumbnail.setLayoutParams(layoutParams2);
        this.lastWh = wh;
        this.lastHeight = (int) scaledHeight;
    }
}
