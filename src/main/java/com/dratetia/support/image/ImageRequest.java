package com.dratetia.support.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/** One image to load by ImageLoader: where from, into what, and how. */
public class ImageRequest {

    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    public enum CacheStrategy {
        NONE, SOURCE, RESULT, ALL
    }

    Object model;
    ImageView imageView;
    Target<?> target;
    boolean asBitmap;
    int placeholderRes;
    Drawable placeholder;
    int errorRes;
    Drawable error;
    boolean centerCrop;
    boolean fitCenter;
    boolean circle;
    boolean blur;
    int cornerRadius;
    CornerType cornerType = CornerType.ALL;
    boolean dontAnimate;
    ImageSource source;
    int width;
    int height;
    Drawable background;
    boolean skipMemoryCache;
    DecodeFormat decodeFormat;

    public static class ImageRequestBuilder {
        private final ImageRequest request = new ImageRequest();

        public ImageRequestBuilder url(String url) {
            request.model = url;
            return this;
        }

        public ImageRequestBuilder setUrl(String url) {
            return url(url);
        }

        public ImageRequestBuilder uri(Uri uri) {
            request.model = uri;
            return this;
        }

        public ImageRequestBuilder file(File file) {
            request.model = file;
            return this;
        }

        public ImageRequestBuilder res(int resId) {
            request.model = resId;
            return this;
        }

        public ImageRequestBuilder into(ImageView imageView) {
            request.imageView = imageView;
            return this;
        }

        public ImageRequestBuilder target(ImageView imageView) {
            return into(imageView);
        }

        public ImageRequestBuilder setTarget(ImageView imageView) {
            return into(imageView);
        }

        public ImageRequestBuilder imageView(ImageView imageView) {
            return into(imageView);
        }

        /** A Glide target that takes the drawable instead of an ImageView. */
        public ImageRequestBuilder target(Target<Drawable> target) {
            request.target = target;
            return this;
        }

        /** A Glide target that takes the bitmap; the request is to be asBitmap. */
        public ImageRequestBuilder into(Target<Bitmap> target) {
            request.target = target;
            return this;
        }

        /** Decodes the image as a Bitmap for the view or the bitmap target. */
        public ImageRequestBuilder asBitmap() {
            request.asBitmap = true;
            return this;
        }

        public ImageRequestBuilder placeholder(int resId) {
            request.placeholderRes = resId;
            return this;
        }

        public ImageRequestBuilder placeholder(Drawable drawable) {
            request.placeholder = drawable;
            return this;
        }

        public ImageRequestBuilder setPlaceholder(int resId) {
            return placeholder(resId);
        }

        public ImageRequestBuilder setPlaceholder(Drawable drawable) {
            return placeholder(drawable);
        }

        public ImageRequestBuilder error(int resId) {
            request.errorRes = resId;
            return this;
        }

        public ImageRequestBuilder error(Drawable drawable) {
            request.error = drawable;
            return this;
        }

        public ImageRequestBuilder centerCrop() {
            request.centerCrop = true;
            return this;
        }

        /** Scales the whole image into the view, keeping its shape. */
        public ImageRequestBuilder fitCenter() {
            request.fitCenter = true;
            return this;
        }

        public ImageRequestBuilder circleCrop() {
            request.circle = true;
            return this;
        }

        public ImageRequestBuilder asCircle() {
            return circleCrop();
        }

        public ImageRequestBuilder blur() {
            request.blur = true;
            return this;
        }

        public ImageRequestBuilder circle() {
            return circleCrop();
        }

        public ImageRequestBuilder cornerRadius(int radius) {
            request.cornerRadius = radius;
            return this;
        }

        public ImageRequestBuilder radius(int radius) {
            return cornerRadius(radius);
        }

        public ImageRequestBuilder roundCorner(int radius) {
            return cornerRadius(radius);
        }

        public ImageRequestBuilder cornerType(CornerType cornerType) {
            request.cornerType = cornerType;
            return this;
        }

        public ImageRequestBuilder dontAnimate() {
            request.dontAnimate = true;
            return this;
        }

        public ImageRequestBuilder source(ImageSource source) {
            request.source = source;
            return this;
        }

        /** Glide 3's numbering: 1 none, 2 source, 3 result, 4 all. */
        public ImageRequestBuilder diskCacheStrategy(int strategy) {
            request.source = strategy >= 1 && strategy <= 4 ? ImageSource.values()[strategy - 1] : null;
            return this;
        }

        public ImageRequestBuilder cacheStrategy(CacheStrategy strategy) {
            request.source = ImageSource.valueOf(strategy.name());
            return this;
        }

        public ImageRequestBuilder setSource(ImageSource source) {
            return source(source);
        }

        /** Keeps both the source and the result on disk, unless a cache choice is already made. */
        public ImageRequestBuilder enableCache() {
            if (request.source == null) {
                request.source = ImageSource.ALL;
            }
            return this;
        }

        /** Glide decodes whole images only: the image shows once loaded, as without this. */
        public ImageRequestBuilder enableProgressive() {
            return this;
        }

        /** The defaults: no transformation, Glide's caching. */
        public ImageRequestBuilder defaultOptions() {
            return this;
        }

        /** The view's background while the image loads. */
        public ImageRequestBuilder background(Drawable background) {
            request.background = background;
            return this;
        }

        public ImageRequestBuilder skipMemoryCache() {
            request.skipMemoryCache = true;
            return this;
        }

        public ImageRequestBuilder decodeFormat(DecodeFormat format) {
            request.decodeFormat = format;
            return this;
        }

        public ImageRequestBuilder view(ImageView imageView) {
            return into(imageView);
        }

        public ImageRequestBuilder override(int width, int height) {
            request.width = width;
            request.height = height;
            return this;
        }

        public ImageRequest build() {
            return request;
        }
    }

    /** The same builder under its short name. */
    public static class Builder extends ImageRequestBuilder {
    }
}
