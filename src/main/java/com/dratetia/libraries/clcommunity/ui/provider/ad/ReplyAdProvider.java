/*
 * Renders an ad styled as a reply, with an avatar, a poster name, the text, a sized image box and
 * the image. When the ad has no avatar URL or name, PromoterPool supplies one, so the item still
 * shows a user-like header. Selection, layout lookup and the empty lifecycle callbacks match
 * MainAdProvider. The image box is narrower because 90 dp rather than 32 dp is taken from the
 * screen width.
 */
package com.dratetia.libraries.clcommunity.ui.provider.ad;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.utils.PromoterPool;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ReplyAdProvider extends AdTemplate {

    private final int layoutId = R.layout.clcom_reply_single_ad;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public boolean accepts(AdData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        return Intrinsics.areEqual(data.getImageDisplayType(), ImageDisplayType.Unspecified.INSTANCE);
    }

    @Override
    public void bind(DisplayAdView view, AdData data) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // The avatar goes through the SimpleDraweeView's own setImageURI, not through ImageLoader
        // as the other images do.
        SimpleDraweeView headImage = view.findViewById(R.id.ivHead);
        String headUrl = data.getAvatar();
        // An empty URL is turned into null, so the single null check below covers both a missing
        // and an empty avatar. For example, "" becomes null and is then replaced by a URL from the
        // pool.
        if (headUrl == null || !(headUrl.length() > 0)) {
            headUrl = null;
        }
        if (headUrl == null) {
            // Each fallback asks the pool for its next URL. Whether two ads in a row get different
            // pictures depends on PromoterPool.
            headUrl = PromoterPool.nextPictureUrl();
        }
        headImage.setImageURI(headUrl);

        TextView nameView = (TextView) view.findViewById(R.id.clcom_ad_name);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "name");
        String nick = data.getName();
        // The name gets the same treatment: null or "" falls back to
        // PromoterPool.nextPromoterName().
        if (nick == null || !(nick.length() > 0)) {
            nick = null;
        }
        if (nick == null) {
            nick = PromoterPool.nextPromoterName();
        }
        nameView.setText(nick);

        TextView titleView = (TextView) view.findViewById(R.id.clcom_ad_content);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "titleTextView");
        titleView.setText(data.getTitle());

        AdImageWrapperView wrapperView = (AdImageWrapperView) view.findViewById(R.id.clcom_ad_wrapper_view);
        Intrinsics.checkExpressionValueIsNotNull(wrapperView, "wrapperView");
        ViewGroup.LayoutParams layoutParams = wrapperView.getLayoutParams();
        // For example, a 1080 px screen at 3x density gives 1080 - 270 = 810 px for the box.
        int width = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(90);
        int height;
        // With a missing dimension or a zero width the box is 16:9, for example 810 * 9 / 16 =
        // 455. A 600x400 ad instead gives 810 * 400 / 600 = 540.
        if (data.getImgHeight() == null || data.getImgWidth() == null || data.getImgWidth() == 0) {
            height = width * 9 / 16;
        } else {
            // Uses the ad's own width-to-height ratio.
            height = width * data.getImgHeight() / data.getImgWidth();
        }
        layoutParams.width = width;
        layoutParams.height = height;
        // The size must be set before bindAd below, as in MainAdProvider.
        wrapperView.setLayoutParams(layoutParams);


        AdImageWrapperView.bindAd(wrapperView, 3, data, null, 4, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.clcom_ad_img);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "imageView");
        // bind ends with the image. There is no action label here, unlike in MainAdProvider.
        ImageLoader.displayImage(imageView.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(data.getImgUrl())
                .into(imageView)
                .build());
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onExposed() {
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void onRecycled() {
    }

    @Override
    public void onClicked() {
    }
}
