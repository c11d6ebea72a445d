/*
 * Binds a video-type ad into its list item: sizes the media area from the ad's image dimensions,
 * fills or hides the title and cover image, and, when a video URL exists, hands a
 * VideoSurfaceListener to the TextureView. That listener creates, stores and frees the MediaPlayer
 * through the static accessors here, so the provider's one player field is shared by every surface
 * listener it creates.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.provider;

import android.view.View;
import android.media.MediaPlayer;
import android.view.TextureView;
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

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VideoAdProvider extends AdTemplate {
    /**
     * Null until a surface becomes available and again after that surface is destroyed or setup
     * fails; while it is non-null, no other surface of this provider starts a player.
     */
    private MediaPlayer player;
    private final int layoutId = R.layout.widget_forum_video_ad;

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public boolean accepts(AdData adData) {
        return Intrinsics.areEqual(adData.getShowType(), ShowType.Video.INSTANCE);
    }

    @Override
    public void bind(DisplayAdView baseAdView2, final AdData adData) {
        TextureView textureView = (TextureView) baseAdView2.findViewById(R.id.video_ad_video);
        AdImageWrapperView adImageWrapperView = (AdImageWrapperView) baseAdView2.findViewById(R.id.video_ad_image_wrapper);
        TextView textView = (TextView) baseAdView2.findViewById(R.id.video_ad_title);
        final ImageView imageView = (ImageView) baseAdView2.findViewById(R.id.video_ad_image);
        ViewGroup.LayoutParams layoutParams = adImageWrapperView.getLayoutParams();
        // Width is the screen less 30 dp of margin; e.g. a 1080 px screen at density 3 gives 1080
        // - 90 = 990 px.
        int screenWidth = DeviceInfo.getScreenWidth(baseAdView2.getContext()) - DensityUtils.dpToPx(30);
        Integer imageHeight = adData.getImgHeight();
        Integer imageWidth = adData.getImgWidth();
        // keep the ad's aspect ratio, 480x270 when its size is unknown
        int intValue = (imageHeight == null || imageWidth == null || imageWidth == 0) ? (screenWidth * 270) / 480 : (imageHeight.intValue() * screenWidth) / imageWidth.intValue();
        // E.g. 990 px wide with an 800x400 image gives 400 * 990 / 800 = 495 px high; with no
        // known size it gives 990 * 270 / 480 = 556 px after integer division.
        layoutParams.width = screenWidth;
        layoutParams.height = intValue;
        adImageWrapperView.setLayoutParams(layoutParams);
        AdImageWrapperView.bindAd(adImageWrapperView, 3, adData, null, 4, null);
        if (adData.getTitle() == null || StringsKt.isBlank(adData.getTitle())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(adData.getTitle());
            textView.setVisibility(View.VISIBLE);
        }
        // The cover image is shown whenever a URL exists; it stays visible until the video is
        // prepared and comes back when the surface goes away.
        if (adData.getImgUrl() == null || StringsKt.isBlank(adData.getImgUrl())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.display(baseAdView2.getContext(), new ImageRequest.ImageRequestBuilder().url(adData.getImgUrl()).defaultOptions().into(imageView).build());
        }
        // Without a video URL no listener is set, so no player is ever created and the item stays
        // a still image.
        if (adData.getVideoUrl() != null && !StringsKt.isBlank(adData.getVideoUrl())) {
            textureView.setSurfaceTextureListener(new VideoSurfaceListener(this, imageView, adData, baseAdView2));
        }
    }

    public static final MediaPlayer getPlayer(VideoAdProvider videoAdProvider) {
        return videoAdProvider.player;
    }

    public static final void setPlayer(VideoAdProvider videoAdProvider, MediaPlayer mediaPlayer) {
        videoAdProvider.player = mediaPlayer;
    }
}
