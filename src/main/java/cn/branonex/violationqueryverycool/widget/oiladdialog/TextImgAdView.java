/*
 * Shows one ad as an image with optional text, on top of BaseAdView. Both updateAds and
 * notifyDataChanged go through showFirstAd, which binds the first ad with loadAd, makes the view
 * visible and tells the state listener it was shown; onLoadComplete hides the view again when the
 * list is empty. Clicks and entering the screen are reported to the ad that getCurrentAd returns,
 * and automatic refresh is switched off in the constructor.
 */
package cn.branonex.violationqueryverycool.widget.oiladdialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.AdViewController;
import com.dratetia.support.ad.view.BaseAdView;

import java.util.List;

import cn.branonex.violationqueryverycool.R;

public final class TextImgAdView extends BaseAdView {
    private AdImageWrapperView adWrapper;
    private ImageView adImage;
    private TextView adContent;

    public TextImgAdView(@NonNull Context context) {
        this(context, null);
    }

    public TextImgAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImgAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A click on any part of the view reports the click, lets the ad handle it and then tells
        // the listener; with no current ad it does nothing.
        setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                AdData data = TextImgAdView.this.getCurrentAd();
                if (data != null) {
                    data.reportClick(TextImgAdView.this);
                    data.handleClick(TextImgAdView.this);
                    AdStateListener listener = TextImgAdView.this.getStateListener();
                    if (listener != null) {
                        listener.onAdClicked(data);
                    }
                }
            }
        });
        setAutoRefresh(false);
        // The layout is inflated with this view as parent, so the wrapper, image and text views
        // looked up below are its children.
        LayoutInflater.from(context).inflate(R.layout.widget_text_img_ad, (ViewGroup) this);
        AdImageWrapperView wrapperView = findViewById(R.id.ad_wrapper);
        this.adWrapper = wrapperView;
        View imageView = findViewById(R.id.ad_img);
        this.adImage = (ImageView) imageView;
        View contentView = findViewById(R.id.ad_content);
        this.adContent = (TextView) contentView;
    }

    @Override
    public void onResourcesLoaded(@NonNull List<? extends AdData> ad) {
        // The flag is set before the base class handles the list, so that handling already sees
        // it.
        this.setLoadingAll(true);
        super.onResourcesLoaded(ad);
    }

    @Override
    public void onEnterScreen() {
        super.onEnterScreen();
        AdData it = this.getCurrentAd();
        if (it != null) {
            it.reportShow((AdViewController) this);
        }
    }

    @Override
    protected void notifyDataChanged() {
        this.showFirstAd();
    }

    @Override
    protected void updateAds(@NonNull List<? extends AdData> adData) {
        // The passed list is not used; the ad is always read from getAds().
        this.showFirstAd();
    }

    private final void showFirstAd() {
        if (!this.getAds().isEmpty()) {
            this.loadAd((BaseAdView) this, (AdData) this.getAds().get(0));
            // Only GONE is switched back; a view set to INVISIBLE stays invisible.
            if (this.getVisibility() == View.GONE) {
                this.setVisibility(View.VISIBLE);
            }

            AdStateListener listener = this.getStateListener();
            if (listener != null) {
                listener.onShown((AdData) this.getAds().get(0));
            }
        }

    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
        // When loading completes the view is hidden if visible and there are no ads; showFirstAd
        // makes it visible again when an ad is shown.
        if (this.getVisibility() == View.VISIBLE && this.getAds().isEmpty()) {
            this.setVisibility(View.GONE);
        }
    }

    public final void loadAd(@NonNull final BaseAdView container, @NonNull AdData data) {
        AdImageWrapperView.bindAd(this.adWrapper, 3, data, (AdViewController) null, 4, (Object) null);
        // Empty content hides the text view, so text from an earlier ad does not stay visible.
        if (!TextUtils.isEmpty(data.getText())) {
            this.adContent.setText(data.getText());
            this.adContent.setVisibility(View.VISIBLE);
        } else {
            this.adContent.setVisibility(View.GONE);
        }

        // Glide loads the image at high priority, skips the memory cache, keeps the fetched data
        // in its disk cache and first shows a thumbnail at a tenth of the full size; the container
        // is used only for its context.
        Glide.with(container.getContext()).load(data.getImgUrl()).priority(Priority.HIGH).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA).thumbnail(0.1F).into(this.adImage);
    }


}
