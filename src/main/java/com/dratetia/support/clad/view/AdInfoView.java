/*
 * Shows one ad in a fixed item layout that is inflated once and stays hidden until an ad is bound.
 * onAdsLoaded binds the first advert of the loaded list and starts refresh. onAdsChanged re-reads
 * the adverts for ids from AdTracker, binds the first and reports it shown. A periodic
 * InfoRefreshTask adds show time to the current ad and, when canRefresh allows, requests a new ad
 * for its zone.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.support.clad.R;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.net.AdTracker;
import com.dratetia.support.clad.util.AdStringUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageSource;

import java.util.List;

/**
 * 展示单个广告
 */

public class AdInfoView extends AdBaseGroup {
    public ImageView iconView;
    public TextView titleView, contentView, sourceView;

    AdImgWrapperView imgWrapper;
    Advert ad;
    /**
     * Reported by canRefresh; it starts false and onRefreshTick clears it.
     */
    boolean refreshable;

    public AdInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdInfoView(Context context) {
        super(context);
        initView();
    }

    /**
     * Looks up the item views once and starts hidden, so nothing shows before an ad is bound.
     */
    void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mAdView = inflater.inflate(R.layout.clmsg_info__item, null);
        iconView = (ImageView) mAdView.findViewById(R.id.clmsg_iv);
        titleView = (TextView) mAdView.findViewById(R.id.cl_msg_title);
        contentView = (TextView) mAdView.findViewById(R.id.cl_msg_cotent);
        sourceView = (TextView) mAdView.findViewById(R.id.cl_msg_source);
        imgWrapper = (AdImgWrapperView) mAdView.findViewById(R.id.cl_msg_wrapper);
        addView(mAdView);

        setVisibility(GONE);
    }

    @Override
    public void onAdsLoaded(List<Advert> adverts) {
        if (getAdCount() > 0) {
            this.setVisibility(View.VISIBLE);
            // Only the first advert of the list is bound.
            ad = adverts.get(0);
            bindAd(ad);
            startRefresh();
        } else {
            setVisibility(GONE);
            stopRefresh();
        }
    }

    @Override
    public Advert getCurrentAd() {
        // Reads the tracker for the current ids on every call and returns the first advert, or
        // null when there is none.
        List<Advert> ads = AdTracker.getInstance().getAdverts(ids);
        if (ads != null && ads.size() > 0) {
            return ads.get(0);
        }
        return null;
    }

    @Override
    protected void onAdsChanged() {
        List<Advert> ads = AdTracker.getInstance().getAdverts(ids);
        if (ads != null && ads.size() > 0) {
            setVisibility(View.VISIBLE);
            bindAd(ads.get(0));
            // Every change that finds an ad reports it as shown.
            reportAdShow(ads.get(0));
        } else {
            setVisibility(GONE);
        }
    }

    void bindAd(final Advert advert) {
        setVisibility(View.VISIBLE);
        // title
        String title = advert.getName();
        // An empty name hides the content line, since the text then serves as the title. A name
        // under 20 characters shows the shortened text below it, while a longer name hides the
        // content line.
        if (TextUtils.isEmpty(title)) {
            title = advert.getText();
            contentView.setVisibility(View.GONE);
            contentView.setText("");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }
        } else {
            titleView.setText(title);
            if (titleView.length() < 20) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(AdStringUtils.shorten(advert.getText()));
            } else {
                contentView.setVisibility(View.GONE);
                contentView.setText("");
            }
        }

        // right image
        imgWrapper.bindSource(advert, 2);

        // source mark
        String sourceMark = getSourceMark(advert);
        // getSourceMark returns null when there is neither a mark nor imgType 0, and "推广" is used
        // then.
        if (TextUtils.isEmpty(sourceMark)) {
            sourceMark = "推广";
        }

        sourceView.setText(sourceMark);

        // An empty image URL hides the icon with INVISIBLE, keeping its layout space.
        if (!TextUtils.isEmpty(advert.getImgURL())) {
            iconView.setVisibility(View.VISIBLE);
            ImageRequest request = new ImageRequest.ImageRequestBuilder()
                    .setUrl(advert.getImgURL())
                    .setSource(ImageSource.SOURCE)
                    .setTarget(iconView)
                    .build();
            ImageLoader.load(getContext(), request);
        } else {
            iconView.setVisibility(View.INVISIBLE);
        }
        // Each bind replaces the click listener on the whole view, and the click uses the advert
        // bound here rather than a fresh lookup.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                registerAd(advert);
                onAdClick(advert);
            }
        });
    }

    @Override
    public void onRefreshTick() {
        // Clears the flag that canRefresh reports, so later task runs skip the refresh branch
        // while it stays false.
        this.refreshable = false;
    }

    @Override
    public boolean canRefresh() {
        return refreshable;
    }

    public static String getSourceMark(Advert advert) {
        // Returns null for a null advert, and also when the advert has no mark and imgType is not
        // 0; callers supply their own default.
        if (advert == null) {
            return null;
        }

        String sourceMark = null;
        if (!TextUtils.isEmpty(advert.getAd_source_mark())) {
            sourceMark = advert.getAd_source_mark();
        } else if (advert.getImgType() == 0) {
            sourceMark = "广告";
        }
        return sourceMark;
    }

    @Override
    public AdBaseGroup.RefreshTask createRefreshTask() {
        return new InfoRefreshTask();
    }

    class InfoRefreshTask extends AdBaseGroup.RefreshTask {
        @Override
        public void run() {
            // Each run adds 200 to the current ad's show time until isTimeEnough holds. When
            // canRefresh is true, it clears the flag and, if the ad needs a new request, loads the
            // uncached ids for its zone and keeps them in pendingZoneIds. A null current ad ends
            // the run.
            Advert ad = getCurrentAd();
            if (ad == null) {
                return;
            }

            int id = ad.getZoneid();
            if (!ad.isTimeEnough()) {
                ad.addShowTime(200);
            }

            if (canRefresh()) {
                onRefreshTick();
                if (ad.isNeedReqAd()) {
                    pendingZoneIds = getUncachedIds(String.valueOf(id));
                    loadAd(pendingZoneIds, true, 0);
                }
            }
        }
    }
}
