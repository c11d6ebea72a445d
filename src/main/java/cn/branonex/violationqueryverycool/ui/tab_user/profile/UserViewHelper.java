/*
 * Static helpers that bind user-centre views: they show or hide an identity badge, lay out an
 * album as a single sized image or a grid, size a car logo to a fixed height once its bitmap
 * arrives, format the level label and load an avatar. Images go through ImageLoader requests, most
 * with a solid ColorDrawable placeholder. Each helper sets the visibility of the views it handles,
 * so callers only pass views and data and need no call order. The class extends GifUtils, which is
 * where the unqualified isGifFile check comes from.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.profile;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.tab_user.adapter.GifImageAdapter;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.utils.VersionParser;
import cn.branonex.violationqueryverycool.widget.CustonGifImageView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageSource;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.imageurl.GifUtils;
import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * 用户中心View辅助类
 */

public class UserViewHelper extends GifUtils {

    /**
     * 处理用户名旁边的身份认证标识
     *
     * @param identity 用户身份认证内容
     * @param iconView 标识图标
     */
    public static void handIdentity(@Nullable UserInfo.UserIdentity identity, ImageView iconView) {
        // A null identity and a non-positive type both hide the badge; only a positive type loads
        // identity.pic as a circle and shows it.
        if (identity == null) {
            iconView.setVisibility(View.GONE);
            return;
        }

        if (identity.type > 0) {
            ImageLoader.load(
                    iconView.getContext(),
                    new ImageRequest.ImageRequestBuilder()
                            .url(identity.pic)
                            .asCircle()
                            .into(iconView)
                            .placeholder(new ColorDrawable(0xFFE9E9E9)).build()
            );
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * 处理相册的布局，共有3种（1张图，2张或4张图，其余多张图）
     *
     * @param gifImageView   单张图
     * @param gridView       多张图
     * @param pics           图片数据源
     * @param containerWidth 父容器内宽度（padding除外）
     */
    public static void handleGridView(CustonGifImageView gifImageView, GridView gridView,
                                      List<ImageModel> pics, int containerWidth,
                                      boolean isHomePage) {
        // If either view is missing, the call does nothing and leaves the visibility of both views
        // untouched.
        if (gifImageView == null || gridView == null) {
            return;
        }
        // gif或单张图片
        final int DEFAULT_MAX_WIDTH = DensityUtils.dpToPx(80);
        // Three cases by count: none hides both views, exactly one uses the single image view, and
        // two or more use the grid.
        if (pics == null || pics.size() == 0) {
            gifImageView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        } else if (pics.size() == 1) {
            gifImageView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            ImageModel model = pics.get(0);
            // Width and height arrive as strings, and parseIntOrZero turns unparsable values into
            // 0. VersionParser then derives the target display size, which is written to the
            // view's layout params and also used to request a sized thumbnail URL.
            int width = StringUtils.parseIntOrZero(model.width);
            int height = StringUtils.parseIntOrZero(model.height);
            ImageSize imageSize = VersionParser.computeTargetSize(
                    gifImageView.getContext(), new ImageSize(width, height));
            ViewGroup.LayoutParams layoutParams = gifImageView.getLayoutParams();
            layoutParams.width = imageSize.width;
            layoutParams.height = imageSize.height;
            gifImageView.setLayoutParams(layoutParams);
            String thumb = VersionParser.buildSizedUrl(imageSize, model.url, 1);
            ImageLoader.load(gifImageView.getContext(), new ImageRequest.ImageRequestBuilder()
                    .url(thumb)
                    .into(gifImageView)
                    .source(ImageSource.ALL)
                    .placeholder(new ColorDrawable(0xFFE9E9E9))
                    .build());
            // The sized URL is stored back on the model, so the caller's list item now carries the
            // thumbnail that was requested.
            model.thumb = thumb;
            // The GIF flag is decided from the model's url, not from the thumbnail URL.
            if (isGifFile(model.url)) {
                gifImageView.setShowGif(true);
            } else {
                gifImageView.setShowGif(false);
            }
        } else {
            gifImageView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // Cell width is a third of the container width after 10dp is taken off, and off the
            // home page it is capped at 80dp. For example, where 1dp is 1px, a 310px container
            // gives w=100, which is capped to 80, so two pictures give a grid 165 wide.
            int w = (containerWidth - DensityUtils.dpToPx(10)) / 3;
            if (w > DEFAULT_MAX_WIDTH && !isHomePage) {
                w = DEFAULT_MAX_WIDTH;
            }
            GifImageAdapter adapter;
            // An adapter already on the grid is reused as is, so the w and isHomePage it was built
            // with stay in effect even if this call computes a different w.
            if (gridView.getAdapter() != null) {
                adapter = (GifImageAdapter) gridView.getAdapter();
            } else {
                adapter = new GifImageAdapter(gridView.getContext(), w, isHomePage);
            }
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            // Two and four pictures use two columns, 2w+5dp wide, so four form a 2x2 block; any
            // other count from three up uses three columns, 3w+10dp wide.
            if (pics.size() == 2) {
                // 只有两张图片
                layoutParams.width = w * 2 + DensityUtils.dpToPx(5);
                gridView.setNumColumns(pics.size());
            } else if (pics.size() == 4) {
                // 4张图片
                layoutParams.width = w * 2 + DensityUtils.dpToPx(5);
                gridView.setNumColumns(2);
            } else {
                layoutParams.width = w * 3 + DensityUtils.dpToPx(10);
                gridView.setNumColumns(3);
            }
            gridView.setLayoutParams(layoutParams);
            gridView.setAdapter(adapter);
            // The full picture list is handed over only after the adapter is attached to the grid.
            adapter.setUrl(pics);
        }
    }

    public interface CarIconCallback {
        void handlerCarIconComplete(int iconWidth);
    }

    /**
     * 车标显示
     *
     * @param iconView      车标视图
     * @param showIcon      是否显示车标
     * @param iconText      车标图片地址
     * @param displayHeight iconView高度
     */
    public static void handleCarIcon(final ImageView iconView, final boolean showIcon,
                                     String iconText, final float displayHeight, final CarIconCallback callback) {
        if (iconView == null) {
            return;
        }
        // The view is hidden when the URL is empty or showIcon is false; otherwise it is made
        // visible at once, before the bitmap has loaded.
        if (TextUtils.isEmpty(iconText) || !showIcon) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            // The load targets a SimpleTarget rather than the view, so sizing and setImageBitmap
            // are done by hand when the bitmap arrives.
            ImageLoader.load(
                    iconView.getContext(), new ImageRequest.ImageRequestBuilder()
                            .url(iconText)
                            .asCircle()
                            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> animation) {
                                    if (bitmap == null) {
                                        return;
                                    }
                                    // 按图片宽高比根据显示高度计算宽度
                                    int width = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * displayHeight);
                                    // For example, a 200x100 bitmap with displayHeight 40 gives
                                    // width 80. That width is applied with height 40 and passed to
                                    // the callback, if there is one.
                                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                                    layoutParams.width = width;
                                    layoutParams.height = (int) displayHeight;
                                    iconView.setLayoutParams(layoutParams);
                                    iconView.setImageBitmap(bitmap);
                                    if (callback != null) {
                                        callback.handlerCarIconComplete(width);
                                    }
                                }
                            })
                            .placeholder(new ColorDrawable(0xFFE9E9E9)).build());
        }
    }

    /**
     * 用户等级显示
     *
     * @param textView 用户等级
     */
    public static void handleLevel(TextView textView, int level) {
        if (textView == null) {
            return;
        }
        // Formats with the default locale, so level 5 shows as "· 5级".
        textView.setText(String.format(Locale.getDefault(), "· %d级", level));
    }

    /**
     * 用户头像处理
     */
    public static void handleUAvatar(ImageView iconView, String url) {
        if (iconView == null) {
            return;
        }
        // Only URLs that start with http are rewritten to a 50dp thumbnail URL. Any other value,
        // including an empty one, goes to the loader unchanged, and the default avatar drawable
        // shows on error.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            final int defaultSize = DensityUtils.dpToPx(50);
            url = VersionParser.buildThumbUrl(iconView.getContext(), url, defaultSize);
        }
        ImageLoader.load(
                iconView.getContext(),
                new ImageRequest.ImageRequestBuilder().url(url)
                        .into(iconView)
                        .error(R.drawable.profile_icon_defalut_avatar)
                        .centerCrop()
                        .build()
        );
    }
}
