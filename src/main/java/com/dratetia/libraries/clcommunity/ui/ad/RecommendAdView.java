/*
 * Ad template that draws a single-image recommendation row with a title and a text line. It
 * declines ads with the transparent-image display type or the video show type. bind hides the
 * whole row when the ad has no image url. Otherwise it loads the image with a placeholder and
 * fills the title and text slots. The exposure, click, attach, detach and recycle callbacks do
 * nothing.
 */
package com.dratetia.libraries.clcommunity.ui.ad;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.data.ShowType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 推荐观点，单图展示
 */
public final class RecommendAdView extends AdTemplate {

    @NotNull
    private final int layoutId = R.layout.clcom_row_recommend_ad;

    @Override @NotNull
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public boolean accepts(@NotNull AdData data) {
        // Returns false for transparent-image ads and for video ads, so only plain image ads are
        // drawn by this layout.
        return !Intrinsics.areEqual(data.getImageDisplayType(), ImageDisplayType.TransparentImage.INSTANCE) && !Intrinsics.areEqual(data.getShowType(), ShowType.Video.INSTANCE);
    }

    @Override
    public void bind(@NotNull DisplayAdView view, @NotNull AdData data) {
        ((AdImageWrapperView) view.findViewById(R.id.wrapper_view)).bind(1, data, null);
        ImageView imageView = view.findViewById(R.id.ivContent);
        // With no image url the whole row is set to GONE rather than left as an empty frame.
        if (data.getImgUrl() == null) {
            view.setVisibility(View.GONE);
        } else {
            ImageLoader.display(imageView.getContext(), new ImageRequest.ImageRequestBuilder().url(data.getImgUrl()).into(imageView).placeholder(new ColorDrawable(-1447447)).build());
            TextView title = view.findViewById(R.id.title);
            TextView content = view.findViewById(R.id.tvContent);
            if (data.getTitle() != null && !StringsKt.isBlank(data.getTitle())) {
                title.setText(data.getTitle());
                // The text line is filled only while the title takes fewer than two lines; a
                // two-line title leaves the text empty.
                if (title.getLineCount() < 2) {
                    content.setText(data.getText());
                } else {
                    // The text is cleared explicitly because a reused view may still show the
                    // previous ad's text.
                    content.setText("");
                }
            } else {
                // With a null or blank title, the ad text moves into the title slot (a null text
                // becomes an empty string) and the content line is cleared.
                title.setText(Objects.toString(data.getText(), ""));
                content.setText("");
            }
            // Visibility is reset here because an earlier bind of this view may have set it to
            // GONE.
            view.setVisibility(View.VISIBLE);
        }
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
