/*
 * Shows a splash ad in a DisplayAdView, preferring a Pangolin SDK splash and falling back to a
 * Glide-loaded image. bind checks the data type, reports the request, and asks PangolinAdLoader
 * for an ad sized by the constructor's width and height. The callback either mounts the SDK view,
 * wiring click, exposure and download events to the container's state listener and the data, or
 * hands off to showSplashImage. The fallback runs the template's secondary action if one is set;
 * otherwise it draws the image and marks the template not visible. hideContent checks that state
 * before closing the stored ad data.
 */
package com.dratetia.support.ad.pangolin.view.express;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTSphObject;
import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.analytics.Analytics;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.loader.ResourceLoadListener;
import com.dratetia.support.ad.pangolin.R;
import com.dratetia.support.ad.pangolin.callback.PangolinSplashCallback;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.pangolin.data.PangolinAdLoader;
import com.dratetia.support.ad.pangolin.util.ContextUtil;
import com.dratetia.support.ad.utils.AdEventReporter;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.AdViewController;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.ToggleAdTemplate;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PangolinSplashView extends ToggleAdTemplate {
    private final int layoutRes;
    /**
     * Width and height are only handed to PangolinAdLoader.load as the requested size.
     */
    private final int width;
    private final int height;

    public PangolinSplashView(int width, int height) {
        this.width = width;
        this.height = height;
        this.layoutRes = R.layout.clad_pangolin_splash_provider;
    }

    @Override
    public int getLayoutId() {
        return this.layoutRes;
    }

    @Override
    public boolean accepts(AdData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        return data instanceof PangolinAdData;
    }

    /**
     * Set only when bind receives Pangolin data; hideContent closes through it.
     */
    private PangolinAdData adData;
    /**
     * Guards the download hook so onFinished reaches the state listener once; nothing in this
     * class resets it, so that happens at most once per instance.
     */
    private boolean downloadFinished;

    @Override
    public void bind(final DisplayAdView container, final AdData data) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(data, "data");

        Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "SDK广告请求_" + data.getId());

        // Non-Pangolin data skips the SDK and goes straight to the fallback, which reports a
        // failed result for it.
        if (!(data instanceof PangolinAdData)) {
            showSplashImage(container, data);
        } else {
            // Stored in the field as well as the local so hideContent can reach it later.
            PangolinAdData pangolinData = adData = (PangolinAdData) data;

            Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "bu_splash", "头条需要请求_" + data.getId());
            AdEventReporter.INSTANCE.reportRequest(data);
            PangolinAdLoader loader = PangolinAdLoader.INSTANCE;
            Context context = container.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "container.context");
            // The outcome comes back through this callback, which captures the container and data
            // for every later event.
            loader.load(context, pangolinData, width, height, new PangolinSplashCallback() {

                @Override
                public void onAdsLoaded(Map<String, ? extends TTSphObject> ads) {
                    Intrinsics.checkParameterIsNotNull(ads, "ads");
                    // Results are keyed by code id; a missing key, as with an empty map, sends
                    // control to the image fallback.
                    TTSphObject object = ads.get(((PangolinAdData) data).getCodeId());
                    if (object != null) {

                        Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "bu_splash", "头条开始请求_" + data.getId());
                        AdEventReporter.INSTANCE.reportResult(data, true);
                        TTSphObject ad = object;
                        View view = ad.getSplashView();
                        Intrinsics.checkExpressionValueIsNotNull(view, "ad.splashView");
                        // Clearing first leaves only the SDK view in the container, so a rebind
                        // does not stack splash views.
                        container.removeAllViews();
                        container.addView(view);
                        ((PangolinAdData) data).setRendered(true);

                        // The listener is read from the container at each event rather than
                        // cached, so it may be null at any point and is checked every time.
                        AdStateListener stateListener = container.getStateListener();
                        if (stateListener != null) {
                            stateListener.onShown(data);
                        }

                        // Turns off the SDK's own countdown; the onTimeOver hook below is left
                        // empty.
                        ad.setNotAllowSdkCountdown();
                        // A click goes to the container's listener before the data's own click
                        // handling; a show triggers exposure on the data; a skip is only tracked.
                        ad.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
                            @Override
                            public void onClicked(View view, int i) {

                                Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "bu_splash", "头条回调点击_" + data.getId());
                                AdStateListener clickStateListener = container.getStateListener();
                                if (clickStateListener != null) {
                                    clickStateListener.onAdClicked(data);
                                }

                                ((PangolinAdData) data).onClicked((AdViewController) container);

                            }

                            @Override
                            public void onSkip() {
                                Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "bu_splash", "头条跳过_" + data.getId());

                            }

                            @Override
                            public void onShow(View view, int i) {
                                Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "bu_splash", "头条回调曝光_" + data.getId());

                                ((PangolinAdData) data).onExposed((AdViewController) container);

                            }

                            @Override
                            public void onTimeOver() {

                            }
                        });
                        ad.setDownloadListener(new TTAppDownloadListener() {

                            // The first active-progress report calls onFinished on the container's
                            // listener, and the flag makes later reports do nothing.
                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadFinished) {
                                    AdStateListener downloadStateListener = container.getStateListener();
                                    if (downloadStateListener != null) {
                                        downloadStateListener.onFinished();
                                    }
                                    downloadFinished = true;
                                }
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }

                            @Override
                            public void onIdle() {

                            }
                        });
                    } else {
                        // No ad came back for this code id, so the fallback runs and reports the
                        // request as failed.
                        showSplashImage(container, data);
                    }


                }
            });
        }
    }

    /**
     * Fallback path, reached for non-Pangolin data or when no SDK ad came back; it reports the
     * request as failed before anything else.
     */
    private void showSplashImage(DisplayAdView container, AdData data) {
        Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "bu_splash", "头条开屏view创建失败_" + data.getId());

        AdEventReporter.INSTANCE.reportResult(data, false);

        // A set secondary action replaces the image fallback entirely: nothing is cleared or
        // drawn, and no state listener is told.
        if (getSecondaryAction() != null) {
            Function0<Unit> action = getSecondaryAction();
            if (action != null) {
                action.invoke();
            }

            return;
        }

        // Returns without touching the container when the context is null or its Activity is
        // finishing or destroyed.
        Context context = container.getContext();
        if (context == null) {
            return;
        }
        if (ContextUtil.isContextInvalid(context)) {
            return;
        }

        // Removes any SDK view or earlier image before drawing.
        container.removeAllViews();

        // Marks Pangolin data as not rendered by the SDK; other data types get no such flag here.
        PangolinAdData pangolinData = (data instanceof PangolinAdData) ? (PangolinAdData) data : null;
        if (pangolinData != null) {
            pangolinData.setRendered(false);
        }

        String imageUrl = data.getImgUrl();
        // A null or empty URL reports a load error keyed by the data id, if the container listens
        // for resource loads, and leaves the container empty.
        if (imageUrl == null || imageUrl.length() == 0) {
            ResourceLoadListener loadListener = container instanceof ResourceLoadListener ? (ResourceLoadListener) container : null;
            if (loadListener != null) {
                loadListener.onLoadError(new String[]{data.getId()}, null, null);
            }
            return;
        }

        // From here on the template reports not visible, which lets hideContent close the stored
        // ad data.
        setVisible(false);

        // With a non-null root, inflate attaches the layout to the container and returns the
        // container itself, so the lookups below search the container.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.clad_pangolin_splash_image, (ViewGroup) container);


        AdImageWrapperView adImageWrapperView = view.findViewById(R.id.clad_splash_image_wrapper);
        ImageView findViewById = view.findViewById(R.id.clad_splash_image);
        com.dratetia.support.ad.view.AdImageWrapperView.bindAd(adImageWrapperView, 3, data, null, 4, null);

        Intrinsics.checkExpressionValueIsNotNull(view, "view");

        // Loads at high priority and skips the memory cache. The source data is cached on disk,
        // and a thumbnail at one tenth of the target size shows first.
        Glide.with(view.getContext())
                .load(data.getImgUrl())
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .thumbnail(0.1F)
                .into(findViewById);

        // The cast requires the container to also be an AdViewController, as in the SDK callbacks
        // above.
        data.onShow((AdViewController) container);

        AdStateListener stateListener = container.getStateListener();
        if (stateListener != null) {
            stateListener.onShown(data);
        }
    }

    @Override
    public void hideContent(DisplayAdView container, AdData data) {

        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(data, "data");

        // Closes through the stored ad data only when the template is not visible, as after the
        // image fallback; the data argument is not used for this.
        if (!isVisible()) {

            PangolinAdData pangolinData = adData;
            if (pangolinData != null) {
                pangolinData.onClose((AdViewController) container);
            }
        }
    }

    /**
     * Only checks its arguments; this call shows nothing.
     */
    @Override
    public void showContent(DisplayAdView container, AdData data) {

        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

}
