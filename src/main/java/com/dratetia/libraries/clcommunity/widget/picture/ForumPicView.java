/*
 * Renders a post's pictures into this layout, and each of the three show methods works the same
 * way. It clears the old children and hides the view when the list is empty. Otherwise, for each
 * picture, it adds a CustomGifImageView as wide as the screen minus 32 dp, followed by an optional
 * RichTextView caption. The picture's size comes from the model, the url, a local file's bounds or
 * a 4:3 fallback, and ImageUrlUtils.calcTargetSize turns it into a display size. Bitmaps load
 * through ImageLoader into BitmapTarget, which refits the view to the loaded bitmap's ratio. Taps
 * open the model's link when showImages or showImageList has one, or else the photo viewer through
 * appClient.
 */
package com.dratetia.libraries.clcommunity.widget.picture;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.GifChecker;
import com.dratetia.libraries.clcommunity.utils.ImageSize;
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils;
import com.dratetia.libraries.clcommunity.utils.NumberUtils;
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.http.GsonProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.branonex.libries.send.model.TopicImageModel;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ForumPicView extends LinearLayout {

    /**
     * Has no members; this single instance is reachable as ForumPicView.Companion.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Resolved from CourierManager when the view is built, and replaceable through setAppClient;
     * every click handler checks it for null and opens no photo viewer without it.
     */
    private AppCourierClient appClient;

    /**
     * Default-argument constructor: mask bit 2 swaps in a null attributeSet and bit 4 a zero
     * defStyleAttr, so mask 6 (from the Context-only constructor) applies both defaults.
     */
    public ForumPicView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Loads a bitmap and resizes the target view to the limit width, keeping the bitmap's aspect ratio.
     */
    private static final class BitmapTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {

        /**
         * Weak, so a pending load does not keep a discarded view reachable; every callback does
         * nothing once the view has been collected.
         */
        private WeakReference<ImageView> viewRef;
        /**
         * Width the view is forced to when the bitmap arrives; only its width is read in
         * applySize, never its height.
         */
        private ImageSize limit;

        /**
         * Requests the bitmap at originSize, not at the view's size; only showTopicImages uses
         * this form, passing the computed display size.
         */
        public BitmapTarget(final ImageSize limitSize, final ImageView view, final ImageSize originSize) {
            super(originSize.width, originSize.height);
            this.limit = limitSize;
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Requests the bitmap at the same size the view is later fitted to.
         */
        public BitmapTarget(final ImageSize limitSize, final ImageView view) {
            super(limitSize.width, limitSize.height);
            this.limit = limitSize;
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onLoadStarted(final Drawable drawable) {
            this.setPlaceholder(drawable);
        }

        @Override
        public void onLoadFailed(final Drawable errorDrawable) {
            this.setPlaceholder(errorDrawable);
        }

        @Override
        public void onLoadCleared(final Drawable drawable) {
            this.setPlaceholder(drawable);
        }

        /**
         * Shows whatever drawable the loader passes, which may be null and then clears the image.
         */
        private void setPlaceholder(final Drawable drawable) {
            final WeakReference<ImageView> viewRef = this.viewRef;
            final ImageView view = viewRef.get();
            if (view != null) {
                view.setImageDrawable(drawable);
            }
        }

        @Override
        public void onResourceReady(final Bitmap bitmap, final com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
            // A null bitmap leaves the placeholder in place and the view at its earlier size.
            if (bitmap == null) {
                return;
            }
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final WeakReference<ImageView> viewRef = this.viewRef;
            final ImageView imageView = viewRef.get();
            if (imageView != null) {
                final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // The view's height is rewritten before the bitmap is set, so the final height
                // follows the real bitmap rather than the estimate made in the show methods.
                this.applySize(layoutParams, width, height);
                imageView.setImageBitmap(bitmap);
            }
        }

        /**
         * Keeps the bitmap's aspect ratio at the limit width, e.g. limit width 984 and a 400x300
         * bitmap give 300*984/400 = 738; multiplying before dividing keeps integer precision.
         */
        private void applySize(final ViewGroup.LayoutParams params, final int bitmapWidth, final int bitmapHeight) {
            params.width = this.limit.width;
            params.height = bitmapHeight * this.limit.width / bitmapWidth;
        }
    }

    /**
     * The only constructor that calls super; the others delegate here through the mask
     * constructor.
     */
    public ForumPicView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.appClient = CourierManager.getInstance().getModule(AppCourierClient.class);
    }

    public ForumPicView(Context context) {
        // Mask 6 sets bits 2 and 4, so attributeSet becomes null and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public ForumPicView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributeSet and only defaults defStyleAttr to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public final AppCourierClient getAppClient() {
        return this.appClient;
    }

    public final void setAppClient(AppCourierClient appCourierClient) {
        this.appClient = appCourierClient;
    }

    /**
     * atFriend is a JSON object of string pairs, set as at-spans on every caption; each model gets
     * exactly one image view, so positions match the list.
     */
    public final void showImages(final List<? extends ImageModel> images, final String atFriend) {
        CommunityExtKt.ifNotEmptyOrElse(images, it -> {
            // The click handlers serialize this copy, so later changes to the caller's list cannot
            // shift the viewer's contents or positions; the models themselves are shared and are
            // modified below.
            final ArrayList<ImageModel> imageList = new ArrayList<>(it);
            // Repeated calls replace the earlier pictures instead of appending to them.
            if (getChildCount() > 0) {
                removeAllViews();
            }
            setVisibility(View.VISIBLE);
            // Every image is this wide; e.g. a 1080 px screen with 32 dp worth 96 px gives 984.
            int maxWidth = DeviceInfo.getScreenWidth(getContext()) - CommunityExtKt.dpToPxInt(32);
            int size = imageList.size();
            for (int index = 0; index < size; index++) {
                final ImageModel model = imageList.get(index);
                // Missing dimensions are taken from the url, or default to a 4:3 box
                if (model.width == null || model.height == null) {
                    ImageSize urlSize = ImageUrlUtils.parseSize(model.getUrl());
                    if (!urlSize.isEmpty()) {
                        model.width = String.valueOf(urlSize.width);
                        model.height = String.valueOf(urlSize.height);
                    } else {
                        model.width = String.valueOf(maxWidth);
                        model.height = String.valueOf(maxWidth * 3 / 4);
                    }
                }
                // Sizes that cannot be parsed count as 0 before being passed to calcTargetSize.
                int imageWidth = NumberUtils.parseIntOrZero(model.width);
                int imageHeight = NumberUtils.parseIntOrZero(model.height);
                ImageSize displaySize = ImageUrlUtils.calcTargetSize(getContext(), new ImageSize(maxWidth, 900),
                        new ImageSize(imageWidth, imageHeight));
                CustomGifImageView imageView = new CustomGifImageView(getContext());
                // Scales the display size to the fixed view width, e.g. a 600x450 display size at
                // maxWidth 984 gives 450*984/600 = 738.
                int viewHeight = displaySize.height * maxWidth / displaySize.width;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, viewHeight);
                if (index != 0) {
                    // Spacing goes only between items, never above the first image.
                    params.topMargin = DensityUtils.dpToPx(10.0F);
                }
                imageView.setLayoutParams(params);
                // The sized url is both stored on the model, so it goes into the JSON the viewer
                // receives, and used for loading.
                String thumb = model.thumb = ImageUrlUtils.getUrlForSize(displaySize, model.url, 1);
                // The target's limit equals the view's own size, so the height computed above is
                // only a first guess until the bitmap arrives.
                ImageLoader.displayImage(getContext(), new ImageRequest.ImageRequestBuilder().url(thumb)
                        .into(new BitmapTarget(new ImageSize(maxWidth, viewHeight), imageView))
                        .dontAnimate().asBitmap().placeholder(CommunityDefaults.defaultAvatarDrawable).build());
                // Decided from the full url, not from the sized thumb url.
                imageView.setShowGif(GifChecker.isGif(model.url));
                // A per-iteration copy of index that the click lambda can capture.
                final int position = index;
                // A link opens the link, otherwise the photo viewer
                imageView.setOnClickListener(v -> CommunityExtKt.ifNotEmptyOrElse(model.link, link -> {
                    CommunityExtKt.openNewsBrowserWithDefaults(getContext(), link, null, 4, null);
                    return Unit.INSTANCE;
                }, () -> {
                    AppCourierClient client = getAppClient();
                    if (client != null) {
                        // Gson runs at tap time, so the JSON includes the width, height and thumb
                        // values written above; position indexes imageList directly because no
                        // model is skipped here.
                        client.enterForumShowPhotoActivity(getContext(), new Gson().toJson(imageList), position);
                    }
                    return Unit.INSTANCE;
                }));
                addView(imageView);
                // Captions are added after their image and stretch to the layout's width.
                if (!TextUtils.isEmpty(model.description)) {
                    RichTextView textView = new RichTextView(getContext());
                    textView.setLinkUrlStyle(2);
                    textView.setTextColor(getResources().getColor(R.color.clcom_black));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cl_nav_title_size));
                    textView.setLineSpacing(0.0F, 1.3F);
                    textView.setIncludeFontPadding(false);
                    if (!TextUtils.isEmpty(atFriend)) {
                        // The mention map is parsed again for each caption; malformed JSON makes
                        // Gson throw here.
                        textView.setAtSpan(GsonProvider.getGsonInstance().fromJson(atFriend, new ImagesTypeToken().getType()));
                    }
                    textView.setText(model.description);
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textParams.topMargin = DensityUtils.dpToPx(10.0F);
                    addView(textView, textParams);
                }
            }
            return Unit.INSTANCE;
        }, () -> {
            setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Unlike showImages, this skips the image for models without a url but still shows their
     * caption, sets no at-spans, and uses another text colour and wider line spacing.
     */
    public final void showImageList(final List<? extends ImageModel> imagesList) {
        CommunityExtKt.ifNotEmptyOrElse(imagesList, it -> {
            final ArrayList<ImageModel> imageList = new ArrayList<>(it);
            if (getChildCount() > 0) {
                removeAllViews();
            }
            setVisibility(View.VISIBLE);
            int maxWidth = DeviceInfo.getScreenWidth(getContext()) - CommunityExtKt.dpToPxInt(32);
            int size = imageList.size();
            for (int index = 0; index < size; index++) {
                final ImageModel model = imageList.get(index);
                // An item without a url adds no image view, so children and list positions no
                // longer line up one to one.
                if (!TextUtils.isEmpty(model.getUrl())) {
                    if (model.width == null || model.height == null) {
                        ImageSize urlSize = ImageUrlUtils.parseSize(model.getUrl());
                        if (!urlSize.isEmpty()) {
                            model.width = String.valueOf(urlSize.width);
                            model.height = String.valueOf(urlSize.height);
                        } else {
                            model.width = String.valueOf(maxWidth);
                            model.height = String.valueOf(maxWidth * 3 / 4);
                        }
                    }
                    int imageWidth = NumberUtils.parseIntOrZero(model.width);
                    int imageHeight = NumberUtils.parseIntOrZero(model.height);
                    ImageSize displaySize = ImageUrlUtils.calcTargetSize(getContext(), new ImageSize(maxWidth, 900),
                            new ImageSize(imageWidth, imageHeight));
                    CustomGifImageView imageView = new CustomGifImageView(getContext());
                    int viewHeight = displaySize.height * maxWidth / displaySize.width;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, viewHeight);
                    // Keyed on list position, so if the first model has no url the first image
                    // shown still gets a top margin.
                    if (index != 0) {
                        params.topMargin = DensityUtils.dpToPx(10.0F);
                    }
                    imageView.setLayoutParams(params);
                    String thumb = model.thumb = ImageUrlUtils.getUrlForSize(displaySize, model.url, 1);
                    ImageLoader.displayImage(getContext(), new ImageRequest.ImageRequestBuilder().url(thumb)
                            .into(new BitmapTarget(new ImageSize(maxWidth, viewHeight), imageView))
                            .dontAnimate().asBitmap().placeholder(CommunityDefaults.defaultAvatarDrawable).build());
                    imageView.setShowGif(GifChecker.isGif(model.url));
                    imageView.setOnClickListener(v -> CommunityExtKt.ifNotEmptyOrElse(model.link, link -> {
                        CommunityExtKt.openNewsBrowserWithDefaults(getContext(), link, null, 4, null);
                        return Unit.INSTANCE;
                    }, () -> {
                        AppCourierClient client = getAppClient();
                        if (client != null) {
                            // Only images with a url are shown in the photo viewer
                            List<ImageModel> validImages;
                            // The viewer list is rebuilt from the caller's list on each tap, not
                            // from the copy.
                            if (imagesList != null) {
                                validImages = new ArrayList<>();
                                for (ImageModel image : imagesList) {
                                    if (!TextUtils.isEmpty(image.url)) {
                                        validImages.add(image);
                                    }
                                }
                            } else {
                                validImages = null;
                            }
                            if (validImages != null && !validImages.isEmpty()) {
                                // indexOf maps the tapped model into the filtered list, e.g. for
                                // [A without url, B, C] a tap on C gives [B, C] and position 1.
                                client.enterForumShowPhotoActivity(v.getContext(), new Gson().toJson(validImages),
                                        validImages.indexOf(model));
                            }
                        }
                        return Unit.INSTANCE;
                    }));
                    addView(imageView);
                }
                // Shown even when the model had no url and no image was added.
                if (!TextUtils.isEmpty(model.description)) {
                    RichTextView textView = new RichTextView(getContext());
                    textView.setLinkUrlStyle(2);
                    textView.setTextColor(getResources().getColor(R.color.forum_contet_font_color));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cl_nav_title_size));
                    textView.setLineSpacing(0.0F, 1.5F);
                    textView.setIncludeFontPadding(false);
                    textView.setText(model.description);
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textParams.topMargin = DensityUtils.dpToPx(10.0F);
                    addView(textView, textParams);
                }
            }
            return Unit.INSTANCE;
        }, () -> {
            setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Each picture is either a remote http url or a local file path, and taps always open the
     * viewer, since TopicImageModel has no link here.
     */
    public final void showTopicImages(final List<? extends TopicImageModel> imagesList, final String atFriend) {
        CommunityExtKt.ifNotEmptyOrElse(imagesList, it -> {
            final ArrayList<TopicImageModel> imageList = new ArrayList<>(it);
            if (getChildCount() > 0) {
                removeAllViews();
            }
            setVisibility(View.VISIBLE);
            int maxWidth = DeviceInfo.getScreenWidth(getContext()) - CommunityExtKt.dpToPxInt(32);
            int size = imageList.size();
            for (int index = 0; index < size; index++) {
                final TopicImageModel model = imageList.get(index);
                String url = model.getUrl();
                // Starts as the 4:3 height for maxWidth, and stays so in both fallback branches
                // below, where the width becomes maxWidth.
                int imageHeight = maxWidth * 3 / 4;
                int imageWidth;
                // Any url that is empty or not http counts as a local picture, read from getPath.
                if (!TextUtils.isEmpty(url) && ImageUrlUtils.isHttpUrl(url)) {
                    ImageSize urlSize = ImageUrlUtils.parseSize(url);
                    if (!urlSize.isEmpty()) {
                        imageWidth = urlSize.width;
                        imageHeight = urlSize.height;
                    } else {
                        imageWidth = maxWidth;
                    }
                } else {
                    // Local file: read only the bounds to get its size
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills
                    // outWidth and outHeight, which are not above zero when the file cannot be
                    // read.
                    BitmapFactory.decodeFile(model.getPath(), options);
                    // The local path becomes the load source, so ImageLoader receives either the
                    // http url or the file path.
                    url = model.getPath();
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        imageWidth = options.outWidth;
                        imageHeight = options.outHeight;
                    } else {
                        imageWidth = maxWidth;
                    }
                }
                ImageSize displaySize = ImageUrlUtils.calcTargetSize(getContext(), new ImageSize(maxWidth, 900),
                        new ImageSize(imageWidth, imageHeight));
                CustomGifImageView imageView = new CustomGifImageView(getContext());
                int viewHeight = displaySize.height * maxWidth / displaySize.width;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, viewHeight);
                if (index != 0) {
                    params.topMargin = DensityUtils.dpToPx(10.0F);
                }
                imageView.setLayoutParams(params);
                // Requested at the display size through the three-argument BitmapTarget, while the
                // view is still refitted to maxWidth on load.
                ImageLoader.displayImage(getContext(), new ImageRequest.ImageRequestBuilder().url(url)
                        .into(new BitmapTarget(new ImageSize(maxWidth, viewHeight), imageView, displaySize))
                        .dontAnimate().asBitmap().placeholder(CommunityDefaults.defaultAvatarDrawable).build());
                // Checks model.getUrl() even when the picture was loaded from the local path.
                imageView.setShowGif(GifChecker.isGif(model.getUrl()));
                final int position = index;
                imageView.setOnClickListener(v -> {
                    AppCourierClient client = getAppClient();
                    if (client != null) {
                        // Wraps each TopicImageModel in an ImageModel with only the url set, one
                        // per item in order, so position lines up with the tapped picture.
                        ArrayList<ImageModel> photos = new ArrayList<>();
                        for (TopicImageModel topicImageModel : imageList) {
                            ImageModel photo = new ImageModel();
                            // The viewer gets the same url or local path the list loaded, so the
                            // position matches imageList.
                            String photoUrl = topicImageModel.getUrl();
                            photo.url = !TextUtils.isEmpty(photoUrl) && ImageUrlUtils.isHttpUrl(photoUrl)
                                    ? photoUrl : topicImageModel.getPath();
                            photos.add(photo);
                        }
                        client.enterForumShowPhotoActivity(v.getContext(), new Gson().toJson(photos), position);
                    }
                });
                addView(imageView);
                // Captions here come from getDescribe and are parsed for mentions with
                // TopicImagesTypeToken.
                if (!TextUtils.isEmpty(model.getDescribe())) {
                    RichTextView textView = new RichTextView(getContext());
                    textView.setLinkUrlStyle(2);
                    textView.setTextColor(getResources().getColor(R.color.clcom_black));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cl_nav_title_size));
                    textView.setLineSpacing(0.0F, 1.5F);
                    textView.setIncludeFontPadding(false);
                    if (!TextUtils.isEmpty(atFriend)) {
                        textView.setAtSpan(GsonProvider.getGsonInstance().fromJson(atFriend, new TopicImagesTypeToken().getType()));
                    }
                    textView.setText(model.getDescribe());
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textParams.topMargin = DensityUtils.dpToPx(10.0F);
                    addView(textView, textParams);
                }
            }
            return Unit.INSTANCE;
        }, () -> {
            setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Carries no state; the public constructor only exists for the marker-taking call at the
     * static field.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
