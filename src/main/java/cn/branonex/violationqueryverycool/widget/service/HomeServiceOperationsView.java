/*
 * Lays out a list of ads as a vertical stack of two-column rows; each cell is an image that loads
 * from the ad's image URL and opens the ad's link when tapped. setupData rebuilds every row from
 * scratch, so calling it again replaces the earlier content. Each image sets its own height from
 * its loaded aspect ratio through AspectRatioListener. An odd last item is padded with an empty
 * spacer so that it keeps half the width.
 */
package cn.branonex.violationqueryverycool.widget.service;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.AdData;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Iterator;
import java.util.List;

public final class HomeServiceOperationsView extends LinearLayout {

    /**
     * An empty list leaves the view with no rows.
     */
    public final void setupData(List<AdData> list) {
        removeAllViews();
        // two items per row
        Iterator<List<AdData>> it = CollectionsKt.chunked(list, 2).iterator();
        while (it.hasNext()) {
            List pair = (List) it.next();
            LinearLayout row = createRow();
            // getOrNull returns null past the end of the chunk instead of throwing.
            AdData first = (AdData) CollectionsKt.getOrNull(pair, 0);
            if (first != null) {
                row.addView(createItemView(first));
            }
            AdData second = (AdData) CollectionsKt.getOrNull(pair, 1);
            if (second != null) {
                row.addView(createItemView(second));
            } else {
                // Without the spacer, the single item would fill the whole row; with equal weights
                // it takes half.
                row.addView(createSpacer());
            }
            addView(row);
        }
    }

    private final LinearLayout createRow() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(HORIZONTAL);
        // Rows span the full width and wrap the height of their tallest child.
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    private final View createItemView(AdData adData) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        simpleDraweeView.setLayoutParams(layoutParams);
        // The listener resizes the drawee after the image arrives; until then the view has
        // wrap-content height and no image.
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setControllerListener(new AspectRatioListener(simpleDraweeView)).setUri(adData.getUrl()).build());
        simpleDraweeView.setOnClickListener(new ItemClickListener(adData));
        return simpleDraweeView;
    }

    private final View createSpacer() {
        View view = new View(getContext());
        // Zero height and a weight of 1 make the spacer take up width only, matching one item
        // column.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1.0f;
        view.setLayoutParams(layoutParams);
        return view;
    }

    public HomeServiceOperationsView(Context context) {
        this(context, null, 0, 6, null);
    }

    public HomeServiceOperationsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public HomeServiceOperationsView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The editor preview shows one row of two placeholder avatars, built from plain image
        // views instead of drawees.
        if (isInEditMode()) {
            LinearLayout createRow = createRow();
            AppCompatImageView appCompatImageView = new AppCompatImageView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            appCompatImageView.setLayoutParams(layoutParams);
            appCompatImageView.setAdjustViewBounds(true);
            appCompatImageView.setImageResource(R.drawable.profile_icon_defalut_avatar);
            createRow.addView(appCompatImageView);
            AppCompatImageView appCompatImageView2 = new AppCompatImageView(context);
            LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams2.weight = 1.0f;
            appCompatImageView2.setLayoutParams(layoutParams2);
            appCompatImageView2.setAdjustViewBounds(true);
            appCompatImageView2.setImageResource(R.drawable.profile_icon_defalut_avatar);
            createRow.addView(appCompatImageView2);
            addView(createRow);
        }
    }

    public HomeServiceOperationsView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask defaults the attribute set to null and bit 4 defaults the style to 0.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }
}
