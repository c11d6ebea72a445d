/*
 * Builds one banner row for a mixed ad. An ad with empty text gets a bare placeholder view.
 * Otherwise a row is inflated from clad_mixed_info_item and filled with title, content, image and
 * source label. A tap reports click and then close to the ad, and the row is added to this
 * container before being returned.
 */
package com.dratetia.support.ad.business.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.business.R;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.AdViewController;

public final class MixedInfoAdView extends MixedAdAdapterView {

    public MixedInfoAdView(Context context) {
        super(context);
    }

    @Override
    public View createBannerItem(AdData ad) {
        String text = ad.getText();
        // The placeholder is returned without being added to this container, unlike the full row
        // below.
        if ((text == null || text.length() == 0) ? true : false) {
            return new View(getContext());
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.clad_mixed_info_item, this, false);
        AdImageWrapperView wrapperView = view.findViewById(R.id.cl_msg_wrapper);
        ImageView imageView = view.findViewById(R.id.clmsg_iv);
        TextView titleTextView = view.findViewById(R.id.cl_msg_title);
        TextView contentTextView = view.findViewById(R.id.cl_msg_cotent);
        TextView sourceTextView = view.findViewById(R.id.cl_msg_source);
        String title = ad.getTitle();

        // With a blank title the name moves into the title slot, and the content line keeps
        // whatever visibility the layout gives it.
        if ((title == null || StringsKt.isBlank(title)) ? true : false) {
            titleTextView.setText(ad.getName());
        } else {
            titleTextView.setText(ad.getTitle());
            // length() counts the title's characters: a 12-character title leaves room for the
            // name as a second line, while a 25-character title hides it.
            if (titleTextView.length() < 20) {
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(ad.getName());
            } else {
                contentTextView.setVisibility(View.GONE);
            }
        }

        AdImageWrapperView.bindAd(wrapperView, 2, ad, null, 4, null);
        Context context = view.getContext();
        ImageRequest imageRequest = new ImageRequest.Builder()
                .setUrl(ad.getImgUrl()).imageView(imageView).build();
        ImageLoader.display(context, imageRequest);
        // The source label prefers the ad's own non-blank source mark. Otherwise it shows the
        // fixed ad label for AdType.Ad and stays empty for any other type.
        sourceTextView.setText((ad.getSourceMark() == null || StringsKt.isBlank(ad.getSourceMark())
                ? (Intrinsics.areEqual(ad.getAdType(), AdType.Ad.INSTANCE) ? "广告" : "")
                : ad.getSourceMark()));
        view.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Click is reported before close, both with the container cast to
                // AdViewController.
                ad.onClick((AdViewController) MixedInfoAdView.this.getAdContainer());
                ad.onClose((AdViewController) MixedInfoAdView.this.getAdContainer());
            }
        });
        addView(view);
        return view;
    }
}
