/*
 * Binds topic media into image views: a video cover together with its tap action, and lists of
 * image URLs or image models spread across a fixed set of views. It is a stateless singleton
 * reached through instance, so callers share one object. The three list loaders follow one rule:
 * they pair list entries with views from index 0 and stop at whichever of the list or the view
 * array is shorter. Each of them hands every single load to the community ImageLoader.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collection;
import java.util.List;

public final class TopicImageLoader {

    /**
     * Created once when the class loads; the private constructor keeps this the only instance.
     */
    public static final TopicImageLoader instance = new TopicImageLoader();

    private TopicImageLoader() {
    }

    /**
     * Shows the first video's cover in pic and wires its tap, or clears the listener and hides
     * pic; only element 0 of model.video is used even when the topic has several videos.
     */
    public final void bindVideoCover(final Context context, final MainTopicModel model, final ImageView pic) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(pic, "pic");

        // 有视频时显示第一个视频的封面，没有视频时隐藏
        CommunityExtKt.ifNotEmptyOrElse((Collection) model.video, new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object data) {
                List<TopicVideo> videoList = (List<TopicVideo>) data;
                Intrinsics.checkParameterIsNotNull(videoList, "it");
                final TopicVideo video = videoList.get(0);
                String cover = video.getCover();
                String image;
                // A cover counts as missing when it is null or empty; the fallback swaps ".mp4"
                // for ".jpg" in the video URL, case-sensitively, so "v/clip.mp4" becomes
                // "v/clip.jpg", while a null URL leaves image null.
                if (cover == null || cover.length() == 0) {
                    // 没有封面时由视频地址换成 .jpg 作为封面
                    String url = video.getUrl();
                    if (url != null) {
                        image = StringsKt.replace(url, ".mp4", ".jpg", false);
                    } else {
                        image = null;
                    }
                } else {
                    image = video.getCover();
                }

                // A SimpleDraweeView is given the URI directly; any other ImageView goes through
                // ImageLoader with a corner radius argument of 4, center crop, no animation and a
                // solid-colour placeholder.
                if (pic instanceof SimpleDraweeView) {
                    ((SimpleDraweeView) pic).setImageURI(image);
                } else {
                    ImageLoader.load(pic.getContext(), (new ImageRequest.ImageRequestBuilder()).into(pic).url(image).roundCorner(4).dontAnimate().centerCrop().placeholder((Drawable) (new ColorDrawable(-1447447))).build());
                }
                pic.setVisibility(View.VISIBLE);
                // classify "11" makes the cover open the topic's final link in the news browser;
                // every other value, including null, starts the full-screen player on the first
                // video's URL.
                if (Intrinsics.areEqual(model.classify, "11")) {
                    pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            CommunityExtKt.openNewsBrowserWithDefaults(context, model.getFinalLink(), null, 4, null);
                        }
                    });
                } else {
                    pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            FullScreenVideoPlayerActivity.FullScreenVideoPlayerCompanion companion = FullScreenVideoPlayerActivity.Companion;
                            Intrinsics.checkExpressionValueIsNotNull(view, "view");
                            Context viewContext = view.getContext();
                            Intrinsics.checkExpressionValueIsNotNull(viewContext, "view.context");
                            companion.start(viewContext, video.getUrl());
                        }
                    });
                }

                return Unit.INSTANCE;
            }
        }, new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
                // Clearing the listener matters for recycled views, which would otherwise keep
                // opening the previous topic's media when tapped.
                pic.setOnClickListener(null);
                pic.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * For example, 5 URLs and 3 views load indices 0 to 2; surplus views are left untouched rather
     * than cleared, and a null list loads nothing.
     */
    public final void loadImagesWithRadius(List<String> images, float radius, ImageView... args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        int limit = Math.min(images == null ? 0 : images.size(), args.length);

        for(int i = 0; i < limit; ++i) {
            String url = images == null ? null : (String)images.get(i);
            com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader.loadWithRadius(url, args[i], radius, 0);
        }

    }

    /**
     * Same pairing and limit as loadImagesWithRadius, but calls the loader without a corner
     * radius.
     */
    public final void loadImages(List<String> images, ImageView... args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        int limit = Math.min(images == null ? 0 : images.size(), args.length);

        for(int i = 0; i < limit; ++i) {
            String url = images == null ? null : (String)images.get(i);
            com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader.load(url, args[i], 0);
        }

    }

    /**
     * Pairs image models with views like the other loaders; a null element still passes a null URL
     * to the loader for that view instead of skipping it.
     */
    public final void loadImageModels(List<? extends ImageModel> images, float radius, ImageView... args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        int limit = Math.min(images == null ? 0 : images.size(), args.length);

        for(int i = 0; i < limit; ++i) {
            ImageModel model;
            String url;
            model = null;
            if (images != null) {
                model = (ImageModel)images.get(i);
            }

            if (model != null) {
                url = model.url;
            } else {
                url = null;
            }

            com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader.loadWithRadius(url, args[i], radius, 0);
        }

    }
}
