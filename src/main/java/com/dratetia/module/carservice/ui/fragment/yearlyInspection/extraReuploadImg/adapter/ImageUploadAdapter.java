/*
 * Binds one upload slot per ImageItem in a multi-type list. When the item has a path, the path is
 * loaded into the image with rounded corners of radius 4 on all four corners and the description
 * view is shown. The row title is picked from the item's type. Clicks on the image are passed,
 * with the item, to an optional ItemClickListener set through setOnItemClickListener.
 */
package com.dratetia.module.carservice.ui.fragment.yearlyInspection.extraReuploadImg.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.text.CenterDrawableText;
import com.dratetia.module.carservice.R;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public class ImageUploadAdapter extends ItemProvider {

    /**
     * Stays null until setOnItemClickListener is called; clicks before then are ignored.
     */
    private ItemClickListener itemClickListener;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume this provider is registered only for ImageItem and receives the holders
        // it created itself.
        bindImage((ImageViewHolder) holder, (ImageItem) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createImageViewHolder(inflater, parent);
    }

    /**
     * An override must still return an ImageViewHolder, because onBindViewHolder casts to it.
     */
    protected ImageViewHolder createImageViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcs_row_inspection_upload_img, parent, false);
        return new ImageViewHolder(view);
    }

    protected void bindImage(ImageViewHolder holder, final ImageItem item) {
        // With a null or empty path, neither the image nor the visibility of descView is changed
        // here.
        if (!TextUtils.isEmpty(item.path)) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // 以 4 的圆角、四角都圆的方式加载图片
            ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                    .url(item.path)
                    .radius(4)
                    .cornerType(ImageRequest.CornerType.ALL)
                    .target(holder.imageView)
                    .build();
            ImageLoader.load(holder.imageView.getContext(), imageRequest);

            holder.descView.setVisibility(View.VISIBLE);
        }

        // The listener is read at click time, so a listener set after binding still receives
        // clicks from rows already bound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, view);
                }
            }
        });

        // The four known type strings map to fixed labels. Any other value, including null, since
        // TextUtils.equals accepts null, gets the last label.
        if (TextUtils.equals(item.type, "licensefront")) {
            holder.titleView.setText("行驶证 主页");
        } else if (TextUtils.equals(item.type, "licenseback")) {
            holder.titleView.setText("行驶证 副页");
        } else if (TextUtils.equals(item.type, "idcardfront")) {
            holder.titleView.setText("身份证 正面");
        } else if (TextUtils.equals(item.type, "idcardback")) {
            holder.titleView.setText("身份证 反面");
        } else {
            holder.titleView.setText("交强险 副本");
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(ImageItem item, View view);
    }

    /**
     * type selects the row title, and path is passed to the loader as the image URL.
     */
    public static class ImageItem {
        public String type;
        public String path;
    }

    /**
     * The three views are looked up once per inflated row and reused on every bind.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CenterDrawableText descView;
        private TextView titleView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.clcs_inspection_mandate_upload_data_license_font);
            descView = itemView.findViewById(R.id.clcs_inspection_mandate_upload_data_license_font_desc);
            titleView = itemView.findViewById(R.id.clcs_inspection_mandate_upload_data_license_font_text);
        }
    }
}
