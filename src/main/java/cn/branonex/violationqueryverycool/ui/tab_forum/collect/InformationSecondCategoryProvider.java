/*
 * Renders a horizontal strip of second-level category images for a SecondCategoryData row.
 * Creating a holder inflates the row layout and caches its LinearLayout container. Each bind
 * clears that container and adds one fixed-size image per category, loading its logo and wiring a
 * CategoryClickListener to it. An empty category list hides the row entirely.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clinfo.model.info.SecondCategoryData;
import com.dratetia.libraries.clinfo.model.info.SecondCategoryModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clchelunhelper.util.AvatarDefaults;
import com.dratetia.support.clutils.util.DensityUtils;

public final class InformationSecondCategoryProvider extends ItemProvider {

    /**
     * The sizes are converted from dp once per provider: 115 by 60 dp for each image.
     */
    private final int itemWidth = DensityUtils.dpToPx(115.0F);
    private final int itemHeight = DensityUtils.dpToPx(60.0F);

    protected SecondCategoryViewHolder createCategoryHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // The row is inflated without being attached, because the list attaches it itself.
        View view = inflater.inflate(R.layout.clinfo_row_second_category, parent, false);
        Intrinsics.checkNotNullExpressionValue((Object) view, "inflater.inflate(R.layou\u2026_category, parent, false)");
        return new SecondCategoryViewHolder(view);
    }

    protected void bindCategories(SecondCategoryViewHolder holder, SecondCategoryData c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        // Clearing first is needed because a recycled holder still holds the images from its
        // previous item; without it, images would pile up on each rebind.
        holder.getContainer().removeAllViews();
        if (c.getCategories().isEmpty()) {
            View view = holder.itemView;
            Intrinsics.checkNotNullExpressionValue((Object) view, "holder.itemView");
            view.setVisibility(View.GONE);
        } else {
            // Visibility is set again because a recycled row may have been hidden by an earlier
            // empty item.
            holder.itemView.setVisibility(View.VISIBLE);
            for (SecondCategoryModel category : c.getCategories()) {
                View view = holder.itemView;
                Intrinsics.checkNotNullExpressionValue((Object) view, "holder.itemView");
                Context context = view.getContext();
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                // With a 10 dp gap after each image, n categories take n × 125 dp of width; for
                // example, four categories need 500 dp.
                layoutParams.rightMargin = DensityUtils.dpToPx(10.0F);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new CategoryClickListener(holder, category));
                // Appending at the current child count keeps the images in the same order as the
                // category list.
                holder.getContainer().addView(imageView, holder.getContainer().getChildCount());
                Context imageContext = imageView.getContext();
                // A logo starting with "http" is used as given, and this also matches "https". Any
                // other logo, including a null one, is appended to a fixed base URL. The
                // placeholder is shown until the image loads.
                ImageRequest request = new ImageRequest.ImageRequestBuilder().target(imageView).placeholder(AvatarDefaults.placeholderDrawable).url((category.getLogo() != null && StringsKt.startsWith(category.getLogo(), "http", false)) ? (category.getLogo()) : ("http://img.example/" + category.getLogo())).build();
                ImageLoader.load(imageContext, request);
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts assume this provider is registered only for SecondCategoryData; any other item
        // type throws ClassCastException.
        bindCategories((SecondCategoryViewHolder) holder, (SecondCategoryData) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createCategoryHolder(inflater, parent);
    }

    public static final class SecondCategoryViewHolder extends RecyclerView.ViewHolder{

        private final LinearLayout container;

        public SecondCategoryViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            // The container is looked up once per holder, so a layout without that id fails here
            // with a NullPointerException rather than later at bind time.
            View container = itemView.findViewById(R.id.clinfo_second_category_container);
            if (container == null) {
                Intrinsics.throwNpe();
            }
            this.container = ((LinearLayout) container);
        }

        public final LinearLayout getContainer() {
            return container;
        }

    }

}
