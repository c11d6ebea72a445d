/*
 * Renders a Pangolin express ad as a large-image card with a header showing an avatar and a name.
 * wrapView places an already-built view into the fl_content slot of an inflated layout, while
 * createAdView builds a whole card from PangolinAdData and sizes the image area from the screen
 * width and the ad image's aspect ratio. On both paths, a missing or empty avatar or name is
 * replaced by the next value from PromoterPool, so the header always gets a value.
 * getPreferredWidth reports a width in dp: the screen width less 64 dp.
 */
package com.dratetia.libraries.clcommunity.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.utils.PromoterPool;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.pangolin.view.express.PangolinExpressAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BigAdView extends PangolinExpressAdView {
    @Nullable
    @Override
    public View wrapView(@Nullable View view) {
        // A null view gives null back without inflating the layout.
        if (view == null) {
            return null;
        }
        View extraView = LayoutInflater.from(view.getContext()).inflate(R.layout.clcom_single_ad_pangolin_big, null);
        SimpleDraweeView headView = extraView.findViewById(R.id.ivHead);

        // getAdData() may return null here, and then both the avatar and the name fall back to
        // PromoterPool, just as they do when the field is null or empty.
        AdData _data = getAdData();
        String headUrl = _data != null ?
                _data.getAvatar() != null && _data.getAvatar().length() > 0 ? _data.getAvatar() : PromoterPool.nextPictureUrl()
                : PromoterPool.nextPictureUrl();
        headView.setImageURI(headUrl);

        TextView nameView = extraView.findViewById(R.id.clcom_ad_name);
        String nameText = _data != null ?
                _data.getName() != null && _data.getName().length() > 0 ? _data.getName() : PromoterPool.nextPromoterName()
                : PromoterPool.nextPromoterName();
        nameView.setText(nameText);
        ((FrameLayout) extraView.findViewById(R.id.fl_content)).addView(view);
        // The returned root holds the passed view inside fl_content, so that view must not already
        // have a parent, or addView throws IllegalStateException.
        return extraView;
    }

    @NotNull
    @Override
    public View createAdView(@NotNull DisplayAdView container, @NotNull ViewGroup parent, @NotNull PangolinAdData data) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.clcom_reply_single_ad, parent, false);
        SimpleDraweeView headView = view.findViewById(R.id.ivHead);
        // Data is non-null here, so only a null or empty avatar triggers the PromoterPool
        // fallback; the same holds for the name below.
        String headUrl = data.getAvatar() != null && data.getAvatar().length() > 0 ? data.getAvatar() : PromoterPool.nextPictureUrl();
        headView.setImageURI(headUrl);

        TextView name = view.findViewById(R.id.clcom_ad_name);
        String nameText = data.getName() != null && data.getName().length() > 0 ? data.getName() : PromoterPool.nextPromoterName();
        name.setText(nameText);

        TextView titleTextView = view.findViewById(R.id.clcom_ad_content);
        titleTextView.setText(data.getTitle());

        AdImageWrapperView wrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        ViewGroup.LayoutParams params = wrapperView.getLayoutParams();
        // The image width in pixels is the screen width less 90 dp converted to pixels, so a 1080
        // px screen at density 3 gives 1080 - 270 = 810.
        int imageWith = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(90);
        int imageHeight;
        if (data.getImageWidth() != null && data.getImageHeight() != null) {
            // The height is width times imageHeight divided by imageWidth. For example, width 810
            // with a 1280x720 image gives 455. A zero imageWidth throws ArithmeticException.
            imageHeight = imageWith * data.getImageHeight() / data.getImageWidth();
        } else {
            // 大图16:9
            imageHeight = imageWith * 9 / 16;
        }
        // The computed size is written back with setLayoutParams so the wrapper actually takes the
        // new width and height.
        params.width = imageWith;
        params.height = imageHeight;
        wrapperView.setLayoutParams(params);
        wrapperView.bind(3, data, null);

        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        ImageLoader.load(imageView.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(data.getImgUrl())
                        .setTarget(imageView)
                        .build());
        return view;
    }

    @Override
    public float getPreferredWidth(@NotNull Context context) {
        // Screen pixels are converted to dp before 64 dp is subtracted, so 1080 px at density 3
        // gives 360 - 64 = 296.
        return DensityUtils.pxToDp(context.getResources().getDisplayMetrics().widthPixels) - (32 * 2);
    }

}
