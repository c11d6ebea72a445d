/*
 * Shows one recorded-video history cell with a thumbnail and a time value, and can play the video
 * on a SurfaceView inserted beneath the other children. playVideo adds the surface, then animates
 * the "wh" property from 0 to 10dp over 500 ms; setWh grows both the surface and the thumbnail,
 * and playback starts when the animation ends. stopVideo cancels the animation, stops playback,
 * restores both sizes from originalParams, and removes and releases the surface. While attached,
 * the view listens on EventBus and, when the time layout is visible, shows or hides its delete
 * button in response to item events.
 */
package com.branonex.libries.topic.widget;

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

import com.dratetia.libraries.clvideo.VideoPlayManager;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.widget.data.ItemBuilder;
import com.branonex.libries.topic.widget.data.NamedId;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;

public class VideoHistoryItemView extends RelativeLayout {


    public ImageView deleteButton;
    public ImageView thumbnail;
    public TextView timeText;
    public TextView tipsText;
    public View timeLayout;

    private NamedId file;

    private ObjectAnimator animator;
    /**
     * -1 means nothing is playing; it holds the id returned by the play manager until stopVideo
     * resets it.
     */
    private int playId = -1;
    /**
     * lastWidth and lastHeight hold the last "wh" step already applied, so setWh adds only the
     * difference.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;
    public SurfaceView surfaceView;
    private RelativeLayout.LayoutParams originalParams = null;
    /**
     * Set when playVideo starts the animation, not when playback itself begins.
     */
    private boolean playing;

    public VideoHistoryItemView(Context context) {
        this(context, null);
    }

    public VideoHistoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.cs_layout_record_history_item, this);
        deleteButton = findViewById(R.id.cs_item_del);
        thumbnail = findViewById(R.id.cs_item_img);
        timeText = findViewById(R.id.cs_item_time);
        tipsText = findViewById(R.id.cs_item_tips);
        timeLayout = findViewById(R.id.cs_video_record_time_layout);
        Pair<Integer, Integer> screenSizePair = DeviceInfo.getScreenSizePair(getContext());
        // 设置历史记录图片宽高
        float v = (screenSizePair.first - DensityUtils.dpToPx(30)) / 3.0F;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
        layoutParams.width = (int) v;
        layoutParams.height = (int) (v / 4 * 3);
        thumbnail.setLayoutParams(layoutParams);

        // 添加历史记录时根据屏幕宽高适应
        ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
        // New params are made when none exist yet; in both cases the cell is a third of the screen
        // wide and a quarter high, e.g. 360 by 270 on a 1080px screen.
        if (layoutParams1 == null) {
            layoutParams1 = new ViewGroup.LayoutParams(screenSizePair.first / 3,
                    screenSizePair.first / 4);
        } else {
            layoutParams1.width = screenSizePair.first / 3;
            layoutParams1.height = screenSizePair.first / 4;
        }
        setLayoutParams(layoutParams1);

    }

    public void setFile(NamedId item) {
        file = item;
        ImageLoader.displayImage(getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(Uri.fromFile(new File(item.getName())).toString()).into(thumbnail)
                        .placeholder(R.drawable.cs_video_history_item_default_pic)
                        .defaultOptions().build());
        // Integer division drops the remainder, e.g. 2999 becomes 2.
        int s = (VideoPlayManager.getInstance().getTime(item.getName())) / 1000;

        timeText.setText(String.valueOf(s));
    }


    public void playVideo() {
        // Does nothing without a file, or before the thumbnail has a measured width.
        if (file == null || thumbnail.getWidth() == 0) {
            return;
        }
        // This is captured only once, before the first surface exists. stopVideo restores the
        // surface and thumbnail size from it, so it must be set whenever surfaceView is non-null.
        if (originalParams == null) {
            originalParams = new RelativeLayout.LayoutParams(thumbnail.getLayoutParams());
        }
        if (surfaceView == null) {
            surfaceView = new SurfaceView(getContext());

            Pair<Integer, Integer> screenSizePair = DeviceInfo.getScreenSizePair(getContext());
            float v = (screenSizePair.first - DensityUtils.dpToPx(30)) / 3.0F;
            // The surface starts with the same size formula as the thumbnail, centred in this
            // view.
            RelativeLayout.LayoutParams layoutParams = new LayoutParams((int) v, (int) (v / 4 * 3));
            layoutParams.addRule(CENTER_IN_PARENT, -1);
            surfaceView.setLayoutParams(layoutParams);

            surfaceView.setBackgroundResource(R.drawable.cs_video_surface_corner);
        }
        // Detaches the surface from any previous parent; adding it at index 0 places it beneath
        // the thumbnail and the other children.
        if (surfaceView.getParent() != null) {
            if (surfaceView.getParent() instanceof ViewGroup) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
        }
        addView(surfaceView, 0);
        // Resets the applied step so the deltas in setWh start again from 0.
        lastWidth = 0;
        lastHeight = 0;
        if (animator == null) {
            PropertyValuesHolder wh = PropertyValuesHolder.ofInt("wh", 0, DensityUtils.dpToPx(10));
            // ObjectAnimator drives "wh" by calling setWh on this view at each frame.
            animator = ObjectAnimator.ofPropertyValuesHolder(this, wh);
            animator.setDuration(500);
        }
        // A listener is added on every play; stopVideo clears them all, so they do not pile up
        // across play and stop cycles.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The returned id is kept so stopVideo can stop this playback.
                playId = VideoPlayManager.getInstance().playForeverSilence(surfaceView.getHolder().getSurface(), file.getName(), null);
                thumbnail.setVisibility(INVISIBLE);
                tipsText.setVisibility(VISIBLE);
            }
        });
        animator.start();
        playing = true;
    }


    public void stopVideo() {
        thumbnail.setVisibility(VISIBLE);
        tipsText.setVisibility(INVISIBLE);
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // Runs even when playId is already -1, e.g. when the animation was cancelled before
        // playback began.
        VideoPlayManager.getInstance().stopPlay(playId);
        playId = -1;
        if (surfaceView != null) {
            LayoutParams layoutParams = (LayoutParams) surfaceView.getLayoutParams();
            // Undoes the growth from setWh on both the surface and the thumbnail, using the size
            // captured before the first play.
            layoutParams.width = originalParams.width;
            layoutParams.height = originalParams.height;
            surfaceView.setLayoutParams(layoutParams);
            LayoutParams thumbParams = (LayoutParams) thumbnail.getLayoutParams();
            thumbParams.width = originalParams.width;
            thumbParams.height = originalParams.height;
            thumbnail.setLayoutParams(thumbParams);
            removeView(surfaceView);
            surfaceView.getHolder().getSurface().release();
            // Clearing the reference makes the next playVideo build a new surface.
            surfaceView = null;
        }
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered on every detach, matching the register in onAttachedToWindow; playback is
        // stopped only when a file was set.
        EventBus.getDefault().unregister(this);
        if (file == null) {
            return;
        }
        stopVideo();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(ItemBuilder mode) {
        System.out.println("event = [" + timeLayout.getVisibility() + "]");
        // Acts only while the time layout is visible: type 3001 hides the delete button, type 3000
        // shows it, and other types are ignored.
        if (timeLayout.getVisibility() == VISIBLE) {
            if (mode.type == 3001) {
                deleteButton.setVisibility(GONE);
            } else if (mode.type == 3000) {
                deleteButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Called by the animator with increasing values; each call adds only the change since the last
     * call, with height growing by three quarters of the width change. For example, wh going 0, 4,
     * 10 widens both views by 4 and then by 6. surfaceView must be non-null, which holds while the
     * animation runs, because stopVideo cancels it before clearing the surface.
     */
    public void setWh(int wh) {
        LayoutParams layoutParams = (LayoutParams) surfaceView.getLayoutParams();
        layoutParams.width += wh - lastWidth;
        layoutParams.height += wh / 4.0F * 3 - lastHeight;
        surfaceView.setLayoutParams(layoutParams);

        LayoutParams layoutParams1 = (LayoutParams) thumbnail.getLayoutParams();
        layoutParams1.width += wh - lastWidth;
        layoutParams1.height += wh / 4.0F * 3 - lastHeight;
        thumbnail.setLayoutParams(layoutParams1);
        lastWidth = wh;
        lastHeight = (int) (wh / 4.0F * 3);
    }
}
