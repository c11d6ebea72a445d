/*
 * Ad template for video ads. It accepts only the video show type, sizes the media area, fills the
 * title and cover image, and gives the TextureView a VideoSurfaceListener so that playback is set
 * up once a surface exists. The MediaPlayer is held in this template object, but the listener
 * creates and releases it through the static accessors, so the template and the listener classes
 * share one player slot.
 */
package cn.branonex.violationqueryverycool.ui.ad;

import kotlin.text.StringsKt;

import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ShowType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.Objects;

public final class VideoAdView extends AdTemplate {
    public VideoAdView() {
        layoutId = R.layout.widget_flow_video_ad;
    }

    private final int layoutId;


    private MediaPlayer mediaPlayer;

    // 供视频监听器读写播放器
    public static final MediaPlayer getMediaPlayer(VideoAdView videoAdView) {
        return videoAdView.mediaPlayer;
    }

    /**
     * Setting null empties the slot, which lets the next available surface create a new player.
     */
    public static final void setMediaPlayer(VideoAdView videoAdView, MediaPlayer player) {
        videoAdView.mediaPlayer = player;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Matching is by equality with the Video singleton, so every other show type is rejected.
     */
    @Override
    public boolean accepts(AdData data) {
        return Objects.equals(data.getShowType(), ShowType.Video.INSTANCE);
    }

    @Override
    public void bind(DisplayAdView view, AdData data) {
        TextureView textureView = view.findViewById(R.id.video_ad_video);
        AdImageWrapperView imageWrapperView = view.findViewById(R.id.video_ad_image_wrapper);
        TextView titleTextView = view.findViewById(R.id.video_ad_title);
        ImageView imageView = view.findViewById(R.id.video_ad_image);
        ImageView startImg = view.findViewById(R.id.video_start);

        ViewGroup.LayoutParams layoutParams = imageWrapperView.getLayoutParams();
        // The width is the screen width minus 22dp, and the default height uses a 480:270 ratio;
        // for example, 1014px wide gives 1014 * 270 / 480 = 570 after truncation.
        int width = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(22);
        int height = width * 270 / 480;


        Integer imageHeight = data.getImgHeight();
        Integer imageWidth = data.getImgWidth();
        if (imageHeight != null && imageWidth != null && imageWidth != 0) {
            // The width is multiplied before dividing, so the height keeps the image ratio with
            // truncation. A zero image width keeps the default height.
            height = width * imageHeight / imageWidth;
        }

        layoutParams.width = width;
        layoutParams.height = height;
        imageWrapperView.setLayoutParams(layoutParams);

        AdImageWrapperView.bindAd(imageWrapperView, 3, data, null, 4, null);

        CharSequence title = data.getTitle();
        // A null or blank title hides the title view. Otherwise VISIBLE is set explicitly, so the
        // view shows whatever visibility it had before.
        if (title == null || StringsKt.isBlank(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(data.getTitle());
            titleTextView.setVisibility(View.VISIBLE);
        }

        String imageUrl = data.getImgUrl();
        boolean noImage = imageUrl == null || StringsKt.isBlank(imageUrl);
        // Without a cover URL the cover image is hidden, but VideoPreparedListener may make it
        // visible again later.
        if (noImage) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            ImageLoader.displayImage(view.getContext(), new ImageRequest.ImageRequestBuilder().url(data.getImgUrl()).into(imageView).build());
        }

        CharSequence videoUrl = data.getVideoUrl();
        // A surface listener is set only for a non-blank video URL, so without one this bind never
        // creates a player.
        if (!(videoUrl == null || StringsKt.isBlank(videoUrl))) {
            textureView.setSurfaceTextureListener(new VideoSurfaceListener(this, imageView, data, view, startImg));

        }
    }
}
