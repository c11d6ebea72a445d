package com.dratetia.support.ad.view.splash;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;

/**
 * Shows no ad: tells its listener when the splash slot has nothing to show (onEnd) and when it
 * hides (onHide).
 */
public class SplashEventProvider extends AdTemplate {

    public interface Listener {
        void onEnd();

        void onHide();
    }

    private final Listener listener;

    public SplashEventProvider(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean accepts(AdData data) {
        return false;
    }

    @Override
    public void bind(DisplayAdView container, AdData data) {
    }
}
