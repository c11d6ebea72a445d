/*
 * Shows ToolsBoxModel entries as cards in a two-column grid. Each card has an HTML-formatted title
 * and description, a background image loaded from the item's icon URL, and a click that calls a
 * Kotlin two-argument callback with the card view and its model. Each card's grid cell and margins
 * come from its index. In the layout editor, three sample cards with a solid color background are
 * added instead of loading images.
 */
package com.dratetia.module.ownservice.ui.widget;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.gridlayout.widget.GridLayout;

import com.dratetia.module.ownservice.R;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.toolsbox.ToolsBoxModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.List;

public final class CLOSToolBoxCard extends GridLayout {

    public CLOSToolBoxCard(Context context) {
        super(context);
        setColumnCount(2);
        if (isInEditMode()) {
            addPreviewItems();
        }
    }

    public CLOSToolBoxCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(2);
        if (isInEditMode()) {
            addPreviewItems();
        }
    }

    public CLOSToolBoxCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setColumnCount(2);
        if (isInEditMode()) {
            addPreviewItems();
        }
    }

    /**
     * The margin unit is 1dp in pixels: cards get 6 units above and 3 units on each side that
     * faces another column.
     */
    private final int itemSpacing = DensityUtils.dpToPx(1);

    /**
     * The callback is read when a click happens, so a listener set after setData still receives
     * clicks.
     */
    private Function2<? super View, ? super ToolsBoxModel, Unit> onItemClicked;

    public final Function2<View, ToolsBoxModel, Unit> getOnItemClicked() {
        return (Function2<View, ToolsBoxModel, Unit>) onItemClicked;
    }

    public final void setOnItemClicked(Function2<? super View, ? super ToolsBoxModel, Unit> listener) {
        onItemClicked = listener;
    }

    public final void setData(List<ToolsBoxModel> data) {
        // setData replaces every existing card. The index guard throws if the counter wraps past
        // Integer.MAX_VALUE.
        removeAllViews();
        int i = 0;
        for (Object item : data) {
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            addView(createItemView((ToolsBoxModel) item, i++));
        }
    }

    private void addPreviewItems() {
        int i = 0;
        for (Object item : Arrays.asList(
                new ToolsBoxModel(1, "a", "标题1", "", "内容1", "", "", "url:https://www.baidu.com", null, "", null, null, null, "", "", "", "", "", ""),
                new ToolsBoxModel(1, "a", "标题2", "", "内容2", "", "", "url:https://www.baidu.com", null, "", null, null, null, "", "", "", "", "", ""),
                new ToolsBoxModel(1, "a", "标题3", "", "内容2", "", "", "url:https://www.baidu.com", null, "", null, null, null, "", "", "", "", "", "")
        )) {
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            addView(createItemView((ToolsBoxModel) item, i++));
        }
    }

    private View createItemView(ToolsBoxModel model, int position) {
        // Inflating with this grid as parent but without attaching gives the root the grid's
        // layout parameter type; the parameters are replaced below anyway.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.clos_tool_box_card_item, this, false);
        TextView titleTextView = itemView.findViewById(R.id.clos_tool_box_item_title);
        // A blank color keeps the default; the title color is only set when the value parses.
        if (!StringsKt.isBlank(model.getTitleColor())) {
            try {
                titleTextView.setTextColor(Color.parseColor(model.getTitleColor()));
            } catch (Throwable e) {
                // an unparsable color keeps the default text color
            }
        }

        // Title and description are parsed as HTML with no image getter or tag handler, so image
        // tags show no picture.
        titleTextView.setText(HtmlCompat.fromHtml(model.getTitle(), 0, (Html.ImageGetter) null, (Html.TagHandler) null));
        TextView subtitleTextView = itemView.findViewById(R.id.clos_tool_box_item_subtitle);
        subtitleTextView.setText(HtmlCompat.fromHtml(model.getDesc(), 0, (Html.ImageGetter) null, (Html.TagHandler) null));
        SimpleDraweeView backgroundView = itemView.findViewById(R.id.clos_tool_box_item_bg);
        if (isInEditMode()) {
            backgroundView.setImageResource(R.color.cl_blue);
        } else {
            backgroundView.setImageURI(model.getIcon());
        }

        itemView.setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                Function2<View, ToolsBoxModel, Unit> listener = getOnItemClicked();
                if (listener != null) {
                    listener.invoke(itemView, model);
                }
            }
        });
        // Weight 1 on both specs makes the columns and rows share extra space equally. For
        // example, position 3 in two columns gives row 1 and column 1.
        Spec rowSpec = GridLayout.spec(position / getColumnCount(), 1.0F);
        Spec columnSpec = GridLayout.spec(position % getColumnCount(), 1.0F);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
        // The first column has no left margin and the last column has no right margin, so the gap
        // between two cards is 6 units. With two columns, the three-sided branch is never reached.
        if (position % getColumnCount() == 0) {
            params.setMargins(0, itemSpacing * 6, itemSpacing * 3, 0);
        } else if (position % getColumnCount() == getColumnCount() - 1) {
            params.setMargins(itemSpacing * 3, itemSpacing * 6, 0, 0);
        } else {
            params.setMargins(itemSpacing * 3, itemSpacing * 6, itemSpacing * 3, 0);
        }

        itemView.setLayoutParams((LayoutParams) params);
        return itemView;
    }

}
