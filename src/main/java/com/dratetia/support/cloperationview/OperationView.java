/*
 * Shows a remote icon ad. It stays hidden until an icon key is set, then requests ad data over a
 * Retrofit call and keeps the link, deeplink and image URL from the response. It sizes its layout
 * params from the aspect ratio that ImageUtils reads from the image URL. GIFs are loaded through
 * DownloadManager's file cache into a GifDrawable; other images go through Glide. Once an image is
 * ready, the view becomes visible after a delay and can play an entry animation. Clicks open the
 * deeplink when there is one, and otherwise go to the ClickHandler provider, which comes from an
 * XML class name, the setter or the default.
 */
package com.dratetia.support.cloperationview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.EmptyDownloadListener;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.lang.reflect.Constructor;

/**
 * 广告控件
 * 默认资源：
 * <ul>
 * <li>cloperation_view_anim_in：动画资源</li>
 * </ul>
 */
public class OperationView extends AppCompatImageView {

    /**
     * Main-looper handler used only by showAfterDelay, so clearing it drops every pending show at
     * once.
     */
    private Handler handler;
    private Context appContext;
    private ClickHandler provider;
    /**
     * Target width in pixels, 50 dp unless the attribute sets it; it drives the size whenever
     * defaultHeight is 0.
     */
    private int defaultWidth;
    /**
     * Target height in pixels. The attribute default 0 makes width drive the size; any other value
     * makes height drive it.
     */
    private int defaultHeight;
    /**
     * Key sent to OperationApi.getIcon, not the image address; the image address arrives in the
     * response and is kept in url.
     */
    private String iconUrl;
    private String url;
    private String link;
    private String deeplink;
    /**
     * Animation resource id; 0 or below falls back to cloperation_view_anim_in when the show runs.
     */
    private int animIn;
    private boolean animEnabled;
    /**
     * Kept so that pause() and detaching can cancel a request that is still in flight.
     */
    private Call<ClOperationAdModel> adCall;
    private boolean adShown;
    /**
     * Set by pause(); resume() reloads only while this is true, then clears it.
     */
    private boolean pendingResume;

    public OperationView(Context context) {
        this(context, null);
    }

    public OperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context;
        // Starts hidden. Only the delayed show makes the view visible, so a load that never
        // succeeds leaves nothing on screen.
        setVisibility(GONE);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ClOperationView_AdView, defStyle, 0);
        defaultWidth = a.getDimensionPixelSize(R.styleable.ClOperationView_AdView_cloperationview_default_width, DensityUtils.dpToPx(50.0F));
        defaultHeight = a.getDimensionPixelSize(R.styleable.ClOperationView_AdView_cloperationview_default_height, 0);
        String providerStr = a.getString(R.styleable.ClOperationView_AdView_cloperationview_provider);
        if (!TextUtils.isEmpty(providerStr)) {
            // A class name that cannot be loaded leaves provider null, and the next check replaces
            // it with the default.
            provider = instantiateProvider(providerStr);
        }
        if (provider == null) {
            // 使用默认 Provider 避免空指针
            provider = getDefaultProvider();
        }
        iconUrl = a.getString(R.styleable.ClOperationView_AdView_cloperationview_icon_id);
        animIn = a.getResourceId(R.styleable.ClOperationView_AdView_cloperationview_anim_in, 0);
        animEnabled = a.getBoolean(R.styleable.ClOperationView_AdView_cloperationview_anim, false);
        // Assigned before setIconUrl starts the request, because that request's callbacks end in
        // showAfterDelay, which posts to this handler.
        handler = new Handler(Looper.getMainLooper());
        if (!TextUtils.isEmpty(iconUrl)) {
            setIconUrl(iconUrl);
        }
        a.recycle();
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        // An empty key is stored, but nothing is fetched.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        // Once the view is shown, a new key is stored but not fetched; resume() passes through
        // this same check.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        loadAd();
    }

    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
        if (getVisibility() == View.VISIBLE) {
            // With no image URL yet, the only useful step is a pending reload, and resume() runs
            // that only after pause().
            if (url == null || url.isEmpty()) {
                resume(); //重新加载
            } else {
                ImageSize size = ImageUtils.parseImageSize(url);
                // Height follows the image's aspect ratio: width 100 with a 200x100 image gives
                // (int)(100f*100/200) = 50. A result of 0 keeps the previous height.
                int reqHeight = (int) ((float) defaultWidth * size.height / size.width);

                //根据图片的宽高比高度自适应
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = defaultWidth;
                if (reqHeight != 0) {
                    params.height = reqHeight;
                }
                setLayoutParams(params);
            }
        }
    }

    private void loadAd() {
        fetchAd();
    }

    private void fetchAd() {
        adCall = ApiClient.createService(OperationApi.class).getIcon(iconUrl);
        adCall.enqueue(new Callback<ClOperationAdModel>() {
            @Override
            public void onResponse(Call<ClOperationAdModel> call, Response<ClOperationAdModel> response) {
                // Retrofit returns a null body for non-2xx responses, and the check below treats
                // that like missing data.
                ClOperationAdModel model = response.body();
                // Drops the response whenever ImageUtils reports that the context is no longer
                // valid.
                if (!ImageUtils.isContextValid(appContext)) {
                    return;
                }
                if (model != null && model.getData() != null) {
                    // The link and deeplink are stored before loading, because the click listener
                    // reads these fields only when tapped.
                    link = model.getData().getLink();
                    url = model.getData().getUrl();
                    deeplink = model.getData().deeplink;
                    loadImage(model.getData().getUrl());
                }
            }

            // A failed or cancelled request changes nothing, so the view stays hidden.
            @Override
            public void onFailure(Call<ClOperationAdModel> call, Throwable t) {

            }
        });
    }

    private void showAfterDelay() {
        // Visibility flips only after a 500 ms delay, and adShown is set only when the show runs.
        // If the view detaches first, the pending runnable is removed and isAdShown() stays false.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                adShown = true;
                if (!animEnabled) {
                    return;
                }
                // An unset id falls back to the bundled animation, and the field is overwritten so
                // later shows reuse it.
                if (animIn <= 0) {
                    animIn = R.anim.cloperation_view_anim_in;
                }
                Animation anim = AnimationUtils.loadAnimation(appContext, animIn);
                startAnimation(anim);
            }
        }, 500);
    }

    /**
     * Sizes the view from the URL's aspect ratio, then loads the picture; only the success paths
     * call showAfterDelay.
     */
    private void loadImage(String url) {
        ImageSize size = ImageUtils.parseImageSize(url);
        // Expects the view to already hold layout params from its parent; they are edited in place
        // and then reapplied.
        ViewGroup.LayoutParams param = getLayoutParams();
        int reqHeight;
        // Height-driven case: height 40 with a 300x100 image gives width (int)(40f*300/100) = 120.
        // The casts truncate, and a 0 result keeps the previous dimension.
        if (defaultHeight == 0) {
            reqHeight = (int) ((float) defaultWidth * size.height / size.width);
            param.width = defaultWidth;
            if (reqHeight != 0) {
                param.height = reqHeight;
            }
        } else {
            int reqWidth = (int) ((float) defaultHeight * size.width / size.height);
            param.height = defaultHeight;
            if (reqWidth != 0) {
                param.width = reqWidth;
            }
        }
        setLayoutParams(param);

        if (appContext != null) {
            if (ImageUtils.isGif(url)) {
                // A GIF already on disk from an earlier download is shown directly; otherwise it
                // is downloaded first and shown from onComplete.
                File downloadFile = DownloadManager.getInstance().getDownloadedFile(url);
                if (downloadFile != null && downloadFile.exists() && downloadFile.isFile()) {
                    showGif(downloadFile);
                } else {
                    DownloadManager.getInstance().download(url, new EmptyDownloadListener() {
                        @Override
                        public void onComplete(DownloadInfo info, File file) {
                            super.onComplete(info, file);
                            showGif(file);
                        }
                    });
                }
            } else {
                // The application context keeps this Glide request from being tied to an
                // Activity's lifecycle.
                Glide.with(appContext.getApplicationContext())
                        .load(url)
                        .listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                setVisibility(GONE);
                                // Both callbacks return false, so Glide keeps its default handling
                                // and still puts the loaded drawable into this view.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (!ImageUtils.isContextValid(appContext)) {
                                    return false;
                                }
                                showAfterDelay();
                                return false;
                            }
                        })
                        .into(this);
            }

            // The listener is set as soon as loading starts, before any image appears.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (link == null && deeplink == null) {
                        return;
                    }
                    // A non-empty deeplink wins; otherwise the provider gets the link together
                    // with the icon key.
                    if (deeplink != null && !deeplink.isEmpty()) {
                        openDeeplink(getContext(), deeplink);
                    } else {
                        provider.handleClick(appContext, link, iconUrl);
                    }
                }
            });
        }
    }

    /**
     * Bitmap target that sets the bitmap, shows it after the delay and installs a click listener
     * that goes only to the provider, ignoring deeplink.
     */
    private SimpleTarget<Bitmap> imageTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            setVisibility(GONE);
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            setImageBitmap(resource);
            showAfterDelay();

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (link == null) {
                        return;
                    }
                    provider.handleClick(appContext, link, iconUrl);
                }
            });
        }
    };

    private void showGif(File gifFile) {
        try {
            GifDrawable gifDrawable = new GifDrawable(gifFile);
            // In the android-gif-drawable library, a loop count of 0 means the animation repeats
            // forever.
            gifDrawable.setLoopCount(0);
            setImageDrawable(gifDrawable);
            showAfterDelay();
        } catch (Exception ignored) {
        }
    }

    /** 打开 deeplink 指向的应用页面；没有能打开它的应用时不做任何事 */
    private static void openDeeplink(Context context, String deeplink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        // The context need not be an Activity, and starting an activity from a non-Activity
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Needs a public no-argument constructor. Any failure, including a class that is not a
     * ClickHandler, is caught and yields null.
     */
    private ClickHandler instantiateProvider(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getConstructor();
            return (ClickHandler) constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获得默认的provider
     */
    protected ClickHandler getDefaultProvider() {
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialised.
        return new DefaultOperationProvider();
    }

    /**
     * 设置自定义provider
     */
    public void setProvider(ClickHandler provider) {
        this.provider = provider;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adCall != null) {
            adCall.cancel();
        }
        // Passing null removes all of this handler's callbacks, which here are only delayed shows.
        handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        if (pendingResume) {
            // setIconUrl refetches only while the view is hidden, but the flag is cleared either
            // way.
            setIconUrl(iconUrl);
            pendingResume = false;
        }
    }

    public void pause() {
        if (adCall != null) {
            adCall.cancel();
        }
        // Marks a reload for resume() even when no request was in flight.
        pendingResume = true;
    }

    public boolean isAdShown() {
        // Never reset to false, so it stays true after the first show.
        return adShown;
    }
}
