/*
 * Builds a feed-style ad card from the product_flow_ad layout for GDT ads, by two routes.
 * createNativeView fills the card from a NativeUnifiedADData, and createGdtView fills it from a
 * GDTAdData. Both inflate the card without attaching it, so the caller adds it to the parent. The
 * native route returns null when it finds no usable cover URL. The GDTAdData route always returns
 * a view, but hides it when the image URL is null. In that route the description gets its own line
 * only while the title fits on one line.
 */
package cn.branonex.violationqueryverycool.ui.ad;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class GdtFlowAdView extends com.dratetia.support.ad.gdt.view.GdtAdView {

    @Override
    public View createNativeView(
            DisplayAdView container,
            ViewGroup parent,
            NativeUnifiedADData ad) {
        // Pick the cover image according to the ad's pattern type
        String url = null;
        // Pattern types other than 3, 4 and 1 leave url null, so the method returns null below and
        // no card is built.
        switch (ad.getAdPatternType()) {
            case 3:
                List<String> imgList = ad.getImgList();
                // getOrNull returns null for an empty image list instead of throwing, so an ad
                // with no images also ends in a null return.
                url = CollectionsKt.getOrNull(imgList, 0);
                break;
            case 4:
                url = ad.getImgUrl();
                break;
            case 1:
                url = ad.getImgUrl();
                break;
        }
        // Whitespace-only URLs count as missing. For example, "  " is blank, so no view is
        // produced.
        if (url == null || StringsKt.isBlank(url)) {
            return null;
        }
        // attachToRoot is false, so the parent's layout params are applied without adding the
        // view. The caller owns attaching it.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.product_flow_ad, parent, false);
        AdImageWrapperView wrapperView = view.findViewById(R.id.wrapper_view);
        // The ad logo is set on the wrapper only for a non-blank icon URL. Otherwise the wrapper
        // keeps whatever logo the layout gives it.
        if (!(ad.getIconUrl() == null || StringsKt.isBlank(ad.getIconUrl()))) {
            String iconUrl = ad.getIconUrl();
            wrapperView.setAdLogoUrl(iconUrl);
        }
        ImageLoader.display(container.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(url)
                .into((ImageView) view.findViewById(R.id.ivSingle))
                .build());
        ((TextView) view.findViewById(R.id.tvSingleTitle)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.cl_msg_cotent)).setText(ad.getDesc());
        return view;
    }

    @Override
    public View createGdtView(DisplayAdView container, ViewGroup parent, GDTAdData data) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.product_flow_ad, parent, false);
        AdImageWrapperView wrapperView = view.findViewById(R.id.wrapper_view);
        // These are the same bindAd arguments that PangolinFlowAdView and ProductFlowAdView pass.
        // Changing them here alone makes the flow cards behave differently.
        AdImageWrapperView.bindAd(wrapperView, 2, data, null, 4, null);
        TextView textView = view.findViewById(R.id.tvSrc);
        // The source label comes from AdHelper, the same helper the other flow cards use.
        textView.setText(AdHelper.getAdLabel(data));

        ImageView imageView = view.findViewById(R.id.ivSingle);
        // Only a null URL hides the card. An empty string still goes to the image loader and
        // leaves the card visible.
        if (data.getImageUrl() == null) {
            view.setVisibility(View.GONE);
        } else {
            ImageLoader.display(imageView.getContext(), new ImageRequest.ImageRequestBuilder()
                    .url(data.getImageUrl())
                    .into(imageView)
                    .placeholder(new ColorDrawable(0xFFE9E9E9))
                    .build());

            TextView title = view.findViewById(R.id.tvSingleTitle);
            TextView content = view.findViewById(R.id.cl_msg_cotent);

            boolean titleIsBlank = data.getTitle() == null || StringsKt.isBlank(data.getTitle());
            if (!titleIsBlank) {
                title.setText(data.getTitle());
                // Desc fills the content line only while the title is under two lines. Otherwise
                // content is cleared. The line count is read after layout.
                title.post(() -> {
                    if (title.getLineCount() < 2) {
                        content.setText(data.getDesc());
                    } else {
                        content.setText("");
                    }
                });
            } else {
                // With a blank title, the description moves into the title view. The content line
                // is not touched here, so it keeps the text from the inflated layout.
                title.setText(data.getDesc() != null ? data.getDesc() : "");
            }

            // Visibility is set explicitly on this branch, the counterpart of the GONE above.
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
