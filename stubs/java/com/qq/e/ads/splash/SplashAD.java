/* Stand-in for the GDT (Tencent ad network) SDK, which no registry serves: plain, it loads no ad. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener) {
        this.listener = listener;
    }

    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, skipView, posId, listener);
    }

    /** Shows nothing: answers onNoAD. */
    public void fetchAndShowIn(ViewGroup container) {
        listener.onNoAD(AdError.noAd());
    }
}
