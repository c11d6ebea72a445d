/*
 * Builds a horizontal strip of category logo tiles for one feed row. Each bind empties the row's
 * LinearLayout and adds one fixed-size image view per category, loading its logo over a
 * placeholder and attaching a CategoryClickListener. An empty category list hides the whole row
 * instead.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.info.SecondCategoryData;
import com.dratetia.libraries.clinfo.model.info.SecondCategoryModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public final class InformationSecondCategoryProvider extends ItemProvider {
    /**
     * Tile size in pixels, converted once per provider from 115 by 60 dp.
     */
    private final int itemWidth = DensityUtils.dpToPx(115.0f);
    private final int itemHeight = DensityUtils.dpToPx(60.0f);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Holders come from createViewHolder and items must be SecondCategoryData, or these casts
        // fail.
        bindCategories((SecondCategoryViewHolder) holder, (SecondCategoryData) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected SecondCategoryViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View inflate = inflater.inflate(R.layout.clinfo_row_second_category, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(com.che\u2026_category, parent, false)");
        return new SecondCategoryViewHolder(inflate);
    }

    protected void bindCategories(SecondCategoryViewHolder holder, SecondCategoryData data) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(data, "c");
        // Holders are recycled, so tiles from the previous bind are removed first; without this a
        // rebind would append duplicates.
        holder.getContainer().removeAllViews();
        if (data.getCategories().isEmpty()) {
            View view = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
            // A later bind with categories sets it back to VISIBLE.
            view.setVisibility(View.GONE);
            return;
        }
        View view2 = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view2, "holder.itemView");
        view2.setVisibility(View.VISIBLE);
        Context context = view2.getContext();
        for (SecondCategoryModel category : data.getCategories()) {
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.itemWidth, this.itemHeight);
            // Every tile, including the last, gets a 10 dp right margin.
            layoutParams.rightMargin = DensityUtils.dpToPx(10.0f);
            imageView.setLayoutParams(layoutParams);
            Object genericDraweeHierarchyBuilder = GenericDraweeHierarchyBuilder.DEFAULT_FADE_DURATION;
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            Resources resources = context.getResources();
            // Each tile gets its own hierarchy with a 300 ms fade and a colour placeholder.
            imageView.setHierarchy(new GenericDraweeHierarchyBuilder(resources).setFadeDuration(300)
                    .setPlaceholderImage(com.dratetia.libraries.clui.R.color.cl_placeholder_text_color).build());
            String logo = category.getLogo();
            // Logos that do not start with "http" are treated as relative paths and get the image
            // host prepended; a null logo leaves the placeholder.
            boolean isStartsUrl = logo != null
                    && StringsKt.startsWith(logo, "http", false);

            // The prefix check is case-sensitive: a relative logo such as "cat/1.png" gets the
            // image host prepended, and so does a logo starting with an upper-case "HTTP", which
            // is not recognised as absolute.
            if(isStartsUrl){
                imageView.setImageURI(category.getLogo());
            }else {
                imageView.setImageURI(logo == null ? null : "http://img.example/" + logo);
            }

            // Each tile's listener captures its own category, so a tap opens the matching category
            // screen.
            imageView.setOnClickListener(new CategoryClickListener(context, category));
            // Inserting at the current child count appends, so tiles keep the order of
            // getCategories().
            holder.getContainer().addView(imageView, holder.getContainer().getChildCount());
        }
    }

    /**
     * Holds the LinearLayout that receives the tiles.
     */
    public static final class SecondCategoryViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        public final LinearLayout getContainer() {
            return this.container;
        }

        public SecondCategoryViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            View clinfoSecondCategoryContainer = view.findViewById(R.id.clinfo_second_category_container);
            // A layout without the container id fails here with a NullPointerException rather than
            // later during bind.
            if (clinfoSecondCategoryContainer == null) {
                Intrinsics.throwNpe();
            }
            this.container = (LinearLayout) clinfoSecondCategoryContainer;
        }
    }
}
