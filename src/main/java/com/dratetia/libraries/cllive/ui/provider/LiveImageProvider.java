/*
 * Creates and binds image rows for a live feed. Binding first runs the shared bindLive step on the
 * TextHolder base. It then sizes and loads the first image URL from the model, or hides the image
 * view when there is none, and attaches a click handler that opens that image in a photo viewer
 * through CourierManager. The caption is set last. The ViewHolder caches the image and caption
 * views, so each bind only reassigns their state.
 */
package com.dratetia.libraries.cllive.ui.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.model.LiveImageModel;
import com.dratetia.libraries.cllive.utils.VideoSizeParser;
import com.dratetia.libraries.cllive.utils.LiveUtils;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.ui.live.provider.TextHolder;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import java.util.ArrayList;
import java.util.List;

public final class LiveImageProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindImage((ViewHolder) holder, (LiveImageModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LiveUtils.inflateViewWithDefaults(parent, R.layout.live_row_live_image, false, 2, null);
        return new ViewHolder(view);
    }

    protected void bindImage(final ViewHolder holder, final LiveImageModel liveImage) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(liveImage, "liveImage");

        // The shared live-row binding on the TextHolder base runs before the image-specific steps
        // below.
        LiveRoomLoaderKt.bindLive(holder, liveImage);

        // The image list is handed over with two branches, one that sizes and shows the first URL
        // and one that hides the view; each branch sets visibility explicitly, so whichever one
        // runs decides whether a recycled row shows an image.
        LiveUtils.ifNotEmpty(liveImage.getImage(), new Function1<List<String>, Unit>() {
            @Override
            public Unit invoke(List<String> it) {
                bindImageUrl(it);
                return Unit.INSTANCE;
            }

            public final void bindImageUrl(List<String> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Only the first URL is used, and VideoSizeParser derives its ImageSize from that
                // URL.
                String imageUrl = it.get(0);
                ImageSize size = VideoSizeParser.parseSize(imageUrl);
                final ViewGroup.LayoutParams layoutParams = holder.getImageView().getLayoutParams();
                // The width is the display width minus 35dp and 16dp. The height scales the image
                // height by display width over image width, so a 400x300 image on a 1080px display
                // gets 300 * 1080 / 400 = 810px, and the float cast keeps the fraction until the
                // final truncation to int.
                layoutParams.width = LiveUtils.getDisplayWidth(LiveUtils.getContext(holder))
                        - DensityUtils.dpToPx(35.0F) - DensityUtils.dpToPx(16.0F);
                // 按图片宽高比计算高度
                layoutParams.height = (int) ((float) size.height
                        * LiveUtils.getDisplayWidth(LiveUtils.getContext(holder)) / size.width);
                // The layout params are changed in place before loading, and the view is made
                // visible afterwards so that a row hidden on an earlier bind reappears.
                LiveUtils.loadImage(holder.getImageView(), imageUrl);
                holder.getImageView().setVisibility(View.VISIBLE);
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                hideImage();
                return Unit.INSTANCE;
            }

            public final void hideImage() {
                // GONE rather than INVISIBLE, so an item without an image takes no space in the
                // list.
                holder.getImageView().setVisibility(View.GONE);
            }
        });
        // A new listener is set on every bind and captures this bind's liveImage, so a recycled
        // row opens the image of the item it now shows.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ArrayList<ImageModel> pictures = new ArrayList<>();
                ImageModel imageModel = new ImageModel();
                List<String> image = liveImage.getImage();
                // The viewer always receives a one-element list; when getImage() is null, that
                // element's url is null.
                imageModel.url = image != null ? image.get(0) : null;
                pictures.add(imageModel);
                Bundle data = new Bundle();
                data.putParcelableArrayList("tag_need_photo_model_list", pictures);
                // Opens the "showphoto" route of the "main" module with the picture list stored
                // under the bundle key "tag_need_photo_model_list".
                CourierManager.getInstance().startActivity(LiveUtils.getContext(holder), new CourierRequest
                        .CourierRequestBuilder()
                        .path("showphoto")
                        .module("main")
                        .extras(data)
                        .build());
            }
        });
        // The caption is set on every bind, whether or not an image is shown.
        holder.getContentView().setText(liveImage.getContent());
    }

    /**
     * Extends TextHolder, the type passed to LiveRoomLoaderKt.bindLive, and adds the image and
     * caption views, which are looked up once at construction.
     */
    public static final class ViewHolder extends TextHolder {

        private final ImageView imageView;

        private final TextView contentView;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            View ivContent = view.findViewById(R.id.ivContent);
            Intrinsics.checkNotNullExpressionValue(ivContent, "itemView.findViewById(R.id.ivContent)");
            imageView = (ImageView) ivContent;
            View tvContent = view.findViewById(R.id.tvContent);
            Intrinsics.checkNotNullExpressionValue(tvContent, "itemView.findViewById(R.id.tvContent)");
            contentView = (TextView) tvContent;
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final TextView getContentView() {
            return contentView;
        }
    }
}
