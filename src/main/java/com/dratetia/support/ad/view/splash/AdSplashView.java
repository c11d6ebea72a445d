package com.dratetia.support.ad.view.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.BaseAdView;
import com.dratetia.support.ad.view.presenter.AdContainerTemplate;
import com.dratetia.support.ad.view.presenter.AdTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash ad slot: loads its ids once its host is created and shows the current ad through
 * the first added provider that accepts it. SplashEventProviders hear when the splash has nothing
 * to show (onEnd) and when the slot hides (onHide).
 */
public class AdSplashView extends BaseAdView {

    private final List<AdTemplate> providers = new ArrayList<>();
    private final List<SplashEventProvider> eventProviders = new ArrayList<>();
    private AdTemplate shownProvider;
    private AdData shownAd;

    public AdSplashView(Context context) {
        this(context, null);
    }

    public AdSplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSplashProvider(AdTemplate provider) {
        if (provider instanceof SplashEventProvider) {
            eventProviders.add((SplashEventProvider) provider);
        } else {
            providers.add(provider);
        }
    }

    /** The ads load when the host is created, and the slot follows its lifecycle. */
    public void load(LifecycleOwner owner) {
        bindLifecycle(owner);
    }

    @Override
    protected void notifyDataChanged() {
        AdData ad = getCurrentAd();
        if (ad == null) {
            hideShownAd();
            setVisibility(GONE);
            for (SplashEventProvider provider : eventProviders) {
                provider.getListener().onHide();
            }
        } else if (ad != shownAd) {
            show(ad);
        }
    }

    @Override
    protected void updateAds(List<? extends AdData> adData) {
        notifyDataChanged();
    }

    private void show(final AdData ad) {
        for (AdTemplate provider : providers) {
            if (provider.accepts(ad)) {
                hideShownAd();
                removeAllViews();
                if (provider.getLayoutId() != 0) {
                    LayoutInflater.from(getContext()).inflate(provider.getLayoutId(), this);
                }
                shownProvider = provider;
                shownAd = ad;
                setVisibility(VISIBLE);
                setOnClickListener(this::onAdClicked);
                provider.bind(this, ad);
                if (provider instanceof AdContainerTemplate) {
                    ((AdContainerTemplate) provider).showContent(this, ad);
                }
                return;
            }
        }
        for (SplashEventProvider provider : eventProviders) {
            provider.getListener().onEnd();
        }
    }

    private void onAdClicked(View view) {
        AdStateListener stateListener = getStateListener();
        if (stateListener != null && shownAd != null) {
            stateListener.onAdClicked(shownAd);
        }
    }

    private void hideShownAd() {
        if (shownProvider instanceof AdContainerTemplate && shownAd != null) {
            ((AdContainerTemplate) shownProvider).hideContent(this, shownAd);
        }
        shownProvider = null;
        shownAd = null;
    }
}
