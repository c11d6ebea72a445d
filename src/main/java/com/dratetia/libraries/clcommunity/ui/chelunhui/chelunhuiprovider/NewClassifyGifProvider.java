/*
 * Binds a recommended topic row whose body is a single image, sized from dimensions parsed out of
 * its url. onCreateViewHolder inflates the row into the nested ViewHolder, and onBindViewHolder
 * casts the item to MainTopicModel for bindData. bindData fills the footer and topic text through
 * the shared recommend binders using the source key, this provider and the activity, then sizes
 * and loads the first image. The sizing rule lives on the shared Companion instance, so it can be
 * called without a provider.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.ImageSize;
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import org.jetbrains.annotations.NotNull;

public class NewClassifyGifProvider extends BaseClassifyProvider<MainTopicModel, NewClassifyGifProvider.ViewHolder> {
    public NewClassifyGifProvider(FragmentActivity activity) {
        this(activity, "384_homepage");
    }

    public NewClassifyGifProvider(FragmentActivity activity, String source) {
        super(source);
        this.activity = activity;
    }

    private float contentWidth;
    private final FragmentActivity activity;

    @NotNull
    protected ViewHolder createViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        contentWidth = DeviceInfo.getScreenWidth(parent.getContext()) - DensityUtils.dpToPxFloat(30f);
        return new ViewHolder(CommunityExtKt.inflateView(parent, R.layout.clcom_row_classfiy_gif_reco, false));
    }


    protected void bindData(@NotNull ViewHolder holder, @NotNull MainTopicModel c) {
        RecommendBindingKt.bindFooter(holder, c, getKey(), this,activity);
        RecommendBindingKt.bindTopic(holder, c, c.user, getKey(), this);
        // Only the first image is shown. get(0) throws on an empty imgs list, so items routed here
        // need at least one image.
        companion.bindImage(c.imgs.get(0), holder.getPicView());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindData((ViewHolder) holder, (MainTopicModel) o);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public static class ViewHolder extends RecommendContentHolder {
        @NonNull
        private final ImageView picView;
        @Nullable
        private final View controlView;

        public ViewHolder(@NotNull View view) {
            super(view);
            View pic = this.itemView.findViewById(R.id.ivPic);
            picView = (ImageView) pic;
            controlView = itemView.findViewById(R.id.short_video_control_start);
        }

        @NonNull
        public final ImageView getPicView() {
            return this.picView;
        }

    }

    /**
     * A single stateless instance; it is public so other code can call bindImage without a
     * provider.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public final void bindImage(@NotNull String url, @NotNull ImageView ivPic) {
            // When no size can be parsed from the url, the view falls back to a fixed 100 by 100
            // dp square.
            ImageSize size = ImageUrlUtils.parseSize(url);
            if(!size.isEmpty()) {
                int width = size.width;
                int height = size.height;
                LayoutParams layoutParams = ivPic.getLayoutParams();
                // Available width is the screen width minus 30 dp of margins, in pixels.
                int maxWidth = DeviceInfo.getScreenWidth(ivPic.getContext()) - DensityUtils.dpToPx(30f);

                int probWidth = DensityUtils.dpToPx((float) width);
                int probHeight = DensityUtils.dpToPx((float) height);
                // Traced on a 1080 px screen where 30 dp is 90 px (maxWidth 990) and dpToPx
                // multiplies by 3. A 200x100 image gives probWidth 600, under 990, so the view
                // becomes 600x300 px. A 400x200 image gives probWidth 1200, so the raw 400x200 is
                // used. A 1200x600 image is at least maxWidth and is scaled to 990 wide by 990 /
                // 1200 * 600 = 495 high.
                if (width < maxWidth) {
                    if (probWidth < maxWidth) {
                        layoutParams.width = probWidth;
                        layoutParams.height = probHeight;
                    } else {
                        layoutParams.width = width;
                        layoutParams.height = height;
                    }
                } else {
                    // scale down to the available width, keeping the aspect ratio
                    layoutParams.width = maxWidth;
                    // The ratio is computed in float so it keeps its fraction before the cast
                    // truncates the height.
                    layoutParams.height = (int) ((float) maxWidth / (float) width * (float) height);
                }
                ivPic.setLayoutParams(layoutParams);

            } else {
                LayoutParams layoutParams = ivPic.getLayoutParams();
                layoutParams.width = DensityUtils.dpToPx(100f);
                layoutParams.height = DensityUtils.dpToPx(100f);
                ivPic.setLayoutParams(layoutParams);

            }
            // Only a Fresco SimpleDraweeView can load the url. Any other ImageView is cleared, so
            // it shows nothing instead of an earlier picture.
            if (ivPic instanceof SimpleDraweeView) {
                ((SimpleDraweeView) ivPic).setImageURI(url);
            } else {
                ivPic.setImageDrawable((Drawable) null);
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }


}
