/*
 * An ad template for ads whose show type is Video. bind sizes the media wrapper to the screen
 * width minus 22 dp, with a height from the ad's image ratio, fills the title and cover image and,
 * when a video URL exists, installs a VideoSurfaceListener on the TextureView. That listener
 * creates, stores and releases the MediaPlayer through the static getPlayer and setPlayer
 * accessors, so a provider instance holds at most one player at a time, shared by every view it
 * binds.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ShowType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

/**
 * 视频广告
 */
public final class VideoAdProvider extends AdTemplate {
    /**
     * Null until a surface becomes available, and set back to null when the surface is destroyed
     * or setup fails.
     */
    private MediaPlayer player;

    /**
     * Static accessors let the listener classes in this package read and replace the private
     * player field.
     */
    public static final MediaPlayer getPlayer(VideoAdProvider provider) {
        return provider.player;
    }

    public static final void setPlayer(VideoAdProvider provider, MediaPlayer player) {
        provider.player = player;
    }

    private final int layoutId;

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public boolean accepts(AdData data) {
        // Compares by equality with the single Video instance; any other show type is rejected.
        return kotlin.jvm.internal.Intrinsics.areEqual(data.getShowType(), ShowType.Video.INSTANCE);
    }

    @Override
    public void bind(DisplayAdView view, final AdData data) {
        TextureView textureView = view.findViewById(R.id.video_ad_video);
        AdImageWrapperView imageWrapperView = view.findViewById(R.id.video_ad_image_wrapper);
        TextView titleTextView = view.findViewById(R.id.video_ad_title);
        ImageView imageView = view.findViewById(R.id.video_ad_image);


        ViewGroup.LayoutParams lp = imageWrapperView.getLayoutParams();

        // Screen width less 22 dp converted to pixels; this is the wrapper width that the ratio
        // below scales from.
        int width_ = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(22);

        Integer width = data.getImgWidth();
        Integer height = data.getImgHeight();

        int height_;
        // Without both width and height from the ad, or with a zero width, the default 480:270
        // ratio is used. For example, width_ 1058 gives 270*1058/480 = 595 px in integer division.
        if (width == null || height == null || width == 0)
            height_ = 270 * width_ / 480; //没有设定w,h 就按照默认比例
        else
            height_ = height * width_ / width;

        lp.width = width_;
        lp.height = height_;

        imageWrapperView.setLayoutParams(lp);


        AdImageWrapperView.bindAd(imageWrapperView, 3, data, null, 4, null);


        CharSequence title = data.getTitle();
        // Null and whitespace-only titles both hide the title view, so an empty line takes no
        // space.
        if (title == null || kotlin.text.StringsKt.isBlank(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(data.getTitle());
            titleTextView.setVisibility(View.VISIBLE);
        }

        //如果没有图片地址
        CharSequence imageUrl = data.getImgUrl();
        // The cover image also serves as the placeholder shown until the video is prepared, and
        // again when the surface is destroyed or setup fails.
        if (imageUrl == null || kotlin.text.StringsKt.isBlank(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            ImageLoader.displayImage(view.getContext(), (new ImageRequest.ImageRequestBuilder()).url(data.getImgUrl())
                    .centerCrop().into(imageView).build());
        }


        CharSequence videoUrl = data.getVideoUrl();
        // Without a video URL no listener is set, and the ad shows only its cover image and title.
        if (videoUrl != null && !kotlin.text.StringsKt.isBlank(videoUrl)) {
            textureView.setSurfaceTextureListener(new VideoSurfaceListener(this, imageView, data, view));
        }
    }

    public VideoAdProvider() {
        // Fixed at construction, so getLayoutId always returns the video ad layout.
        this.layoutId = R.layout.clcom_widget_forum_video_ad;
    }

}
