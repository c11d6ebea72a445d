/*
 * Wrapper around an ad image that adds a source label, with a text mark and a supplier logo. After
 * XML inflation it inflates the label layout into itself, and bindSource then shows or hides each
 * part by bit flags in showType.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageSource;
import com.dratetia.support.clad.R;
import com.dratetia.support.clad.model.Advert;

public class AdImgWrapperView extends FrameLayout {


    TextView sourceText;
    ImageView sourceIcon;
    boolean showSource = true;

    public AdImgWrapperView(Context context) {
        super(context);
        init();
    }

    public AdImgWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    void init() {
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // showSource is never changed here. inflate with attachToRoot returns this view, so both
        // lookups search the whole wrapper. Views built in code never run this method, which
        // leaves the fields null and makes bindSource do nothing.
        if (showSource) {
            View sourceRoot = LayoutInflater.from(getContext()).inflate(R.layout.clmsg_source_item, this, true);
            sourceText = (TextView) sourceRoot.findViewById(R.id.ad_source_tv);
            sourceIcon = (ImageView) sourceRoot.findViewById(R.id.ad_source_icon);
        }

    }

    public void bindSource(Advert ad, int showType) {
        bindSource(ad, showType, null);
    }

    /**
     * Bit 1 shows the text and bit 2 the icon; for example, showType 3 shows both and 2 shows only
     * the icon. The text uses, in order, the ad's source mark, the fixed "广告" for image type 0,
     * then defaultSource; with none of these it is hidden.
     */
    public void bindSource(Advert ad, int showType, String defaultSource) {
        if (showSource && sourceText != null && sourceIcon != null) {
            if ((showType & 1) == 1) {
                sourceText.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(ad.getAd_source_mark())) {
                    sourceText.setText(ad.getAd_source_mark());
                } else if (ad.getImgType() == 0) {
                    sourceText.setText("广告");
                } else if (!TextUtils.isEmpty(defaultSource)) {
                    sourceText.setText(defaultSource);
                } else {
                    sourceText.setVisibility(GONE);
                }
            } else {
                sourceText.setVisibility(GONE);
            }


            if ((showType & 2) == 2) {
                // The logo URL comes from the supplier advert. If it is missing or empty the icon
                // is hidden; otherwise ImageLoader loads it into the icon.
                String iconUrl = ad.getSupplierAdvert() != null ? ad.getSupplierAdvert().getAdLogo() : null;
                if (TextUtils.isEmpty(iconUrl)) {
                    sourceIcon.setVisibility(GONE);
                } else {
                    sourceIcon.setVisibility(VISIBLE);

                    ImageRequest request = new ImageRequest.ImageRequestBuilder()
                            .url(iconUrl)
                            .source(ImageSource.SOURCE)
                            .into(sourceIcon)
                            .build();

                    ImageLoader.load(getContext(), request);
                }
            } else {
                sourceIcon.setVisibility(GONE);
            }
        }
    }

}
