/*
 * Lays out an ad in the style of a reply below a post: a round avatar, a name, the title as the
 * reply text, and a 16:9 image. It accepts only ads whose image display type is Unspecified. A
 * missing avatar or name is filled from AdPictures. The exposure, click and attach callbacks do
 * nothing.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.widget.ad.AdPictures;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

/**
 * 单图尾评广告样式
 */
public final class ReplySingleAdProvider extends AdTemplate {

    private final int layoutId = R.layout.ci_reply_single_ad;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public boolean accepts(AdData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Compares against the Unspecified singleton, so any other display type is rejected,
        // whatever the show type is. This includes a transparent image.
        return Intrinsics.areEqual(data.getImageDisplayType(), ImageDisplayType.Unspecified.INSTANCE);
    }

    @Override
    public void bind(DisplayAdView view, AdData data) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(data, "data");
        ImageView head = view.findViewById(R.id.clcom_ad_head);
        Intrinsics.checkExpressionValueIsNotNull(head, "head");
        // 头像为空时使用默认头像
        String avatarUrl = data.getAvatar();
        // A null or empty avatar takes the next URL from AdPictures, which is loaded as a circle
        // like a real avatar.
        if (avatarUrl == null || avatarUrl.length() == 0) {
            avatarUrl = AdPictures.nextPictureUrl();
        }
        ImageLoader.displayImage(head.getContext(), new ImageRequest.Builder()
        .url(avatarUrl)
        .imageView(head)
        .asCircle()
        .build());
        TextView nameTextView = view.findViewById(R.id.clcom_ad_name);
        Intrinsics.checkExpressionValueIsNotNull(nameTextView, "name");
        String name = data.getName();
        CharSequence nameText;
        // The name uses the same fallback rule, taking the next name from AdPictures. The two
        // calls are made separately, so nothing here ties the fallback avatar to the fallback
        // name.
        if (name == null || name.length() == 0) {
            nameText = AdPictures.nextPictureName();
        } else {
            nameText = name;
        }
        nameTextView.setText(nameText);
        TextView titleTextView = view.findViewById(R.id.clcom_ad_content);
        Intrinsics.checkExpressionValueIsNotNull(titleTextView, "titleTextView");
        titleTextView.setText(data.getTitle());
        AdImageWrapperView imageWrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        Intrinsics.checkExpressionValueIsNotNull(imageWrapperView, "wrapperView");
        ViewGroup.LayoutParams params = imageWrapperView.getLayoutParams();
        // The image width is the screen width minus 90dp, and the height is 9/16 of it using
        // integer division. A 1080px screen at density 3 gives 1080 - 270 = 810 wide by 810 * 9 /
        // 16 = 455 high.
        final int width = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(90);
        int height = width * 9 / 16;
        params.width = width;
        params.height = height;
        imageWrapperView.setLayoutParams(params);
        AdImageWrapperView.bindAd(imageWrapperView, 3, data, null, 4, null);

        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "imageView");
        // Unlike the avatar, the image URL has no fallback and is passed to the loader as it is.
        ImageLoader.displayImage(imageView.getContext(), new ImageRequest.Builder()
                .url(data.getImgUrl())
        .imageView(imageView)
        .build());
    }

    @Override
    public void onExposed() {

    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onRecycled() {

    }
}
