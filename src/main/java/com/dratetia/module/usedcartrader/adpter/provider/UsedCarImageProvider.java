/*
 * Shows one report image per row with an optional caption made from its part and description, and
 * reports taps on the image by adapter position. onCreateViewHolder inflates
 * cluct_use_car_detail_item and caches four views in UsedCarImageViewHolder. onBindViewHolder then
 * resizes and loads the image from the item's URL, shows or hides the caption block and attaches a
 * click listener. DetailClickListener receives positions, not items, so the receiver has to index
 * into the same list the adapter displays.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.ReportImagesBean;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 图片介绍item
 */
public final class UsedCarImageProvider
        extends ItemProvider {

    /**
     * One listener shared by all rows; it is reached only through taps on the image.
     */
    private final DetailClickListener detailClick;

    public UsedCarImageProvider(DetailClickListener detailClick) {
        super();
        Intrinsics.checkParameterIsNotNull(detailClick, "detailClick");
        this.detailClick = detailClick;
    }

    /**
     * pos is the holder's adapter position read at tap time; it can be RecyclerView.NO_POSITION
     * (-1) if the row no longer has a position in the adapter.
     */
    public interface DetailClickListener {
        void onDetailClick(int pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Both casts assume only ReportImagesBean items and holders made by this provider are
        // passed in; anything else throws ClassCastException.
        bindViewHolder((UsedCarImageViewHolder) holder, (ReportImagesBean) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected UsedCarImageViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because passing true would return the parent rather than the row,
        // and RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.cluct_use_car_detail_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026tail_item, parent, false)");
        return new UsedCarImageViewHolder(view);
    }

    protected void bindViewHolder(final UsedCarImageViewHolder holder,
            ReportImagesBean c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");

        ViewExtKt.resize(holder.getImage(), c.getUrl());
        ViewExtKt.loadCarImage(holder.getImage(), c.getUrl(), true, 0);
        // the description block is hidden only when both part and desc are blank
        if ((c.getPart() == null || StringsKt.isBlank(c.getPart()))
                && (c.getDesc() == null || StringsKt.isBlank(c.getDesc()))) {
            // Both branches set visibility explicitly, so a recycled row that showed a caption
            // hides it when the new item has neither part nor description.
            ViewExtKt.gone(holder.getDescLayout());
        } else {
            // Example: part "Front bumper" with desc null makes the block visible, shows the part
            // text and leaves the description view empty, since setText(null) displays nothing.
            ViewExtKt.visible(holder.getDescLayout());
            holder.getPartView().setText(c.getPart());
            holder.getDescView().setText(c.getDesc());
        }
        // The holder is captured and its position is read on click rather than at bind time, so
        // the reported position stays current after rows above are inserted or removed without a
        // rebind.
        holder.getImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UsedCarImageProvider.this.detailClick.onDetailClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Finds the image, the part and description text views and the caption container once, so each
     * bind only sets their content.
     */
    public static final class UsedCarImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;

        private final TextView partView;

        private final TextView descView;

        private final LinearLayout descLayout;

        public UsedCarImageViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            View findViewById = itemView.findViewById(R.id.car_item_img);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.car_item_img)");
            this.image = (ImageView) findViewById;

            View findViewById2 = itemView.findViewById(R.id.car_item_part);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.car_item_part)");
            this.partView = (TextView) findViewById2;

            View findViewById3 = itemView.findViewById(R.id.car_item_desc);
            Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.car_item_desc)");
            this.descView = (TextView) findViewById3;

            // desc_ll is the caption block that bind shows or hides as a whole; it must be a
            // LinearLayout or the cast throws.
            View findViewById4 = itemView.findViewById(R.id.desc_ll);
            Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.id.desc_ll)");
            this.descLayout = (LinearLayout) findViewById4;
        }

        public final ImageView getImage() {
            return image;
        }

        public final TextView getPartView() {
            return partView;
        }

        public final TextView getDescView() {
            return descView;
        }

        public final LinearLayout getDescLayout() {
            return descLayout;
        }
    }
}
