/*
 * Shows a bottom-anchored, full-width dialog listing DialogItem entries, either as a three-column
 * grid of icon-over-text cells or as one column of centered text rows, with an optional header and
 * a cancel button. The constructors only store the mode, header and items; onCreate inflates the
 * layout, and populate sets the column count, header, cancel action and an ItemAdapter over the
 * items. ItemAdapter builds each cell through createItemView in grid mode or prepareItem in list
 * mode, and both attach the new view to its DialogItem with setTextView. A click on a cell passes
 * its position to the OnItemClickListener, and getItemValue and getItemText map a position back to
 * item data.
 */
package com.dratetia.libraries.clui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.dialog.item.DialogItem;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog {

    private List<DialogItem> items;
    private TextView titleView;
    private GridView gridView;
    private Button cancelButton;
    /**
     * populate uses its own literal 3 for grid mode, so changing this field alone does not change
     * the grid.
     */
    public final int columnCount = 3;
    /**
     * The items-only constructor passes 1 here, which selects the list layout.
     */
    private int layoutMode;
    private String headerText;
    private int titleColorRes;
    private Resources resources;
    private OnItemClickListener itemClickListener;
    private ItemAdapter adapter;
    private int selected;

    /**
     * Sets only the theme: items stay null, so the adapter shows nothing, and layoutMode stays 0,
     * the grid.
     */
    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ListDialog(Context context, List<DialogItem> items) {
        this(context, 1, items);
    }

    public ListDialog(Context context, int layoutMode, List<DialogItem> items) {
        this(context, layoutMode, null, items);
    }

    /**
     * 构造方法
     *
     * @param context      the context
     * @param layoutMode   0 for a three-column grid, otherwise a single-column list
     * @param headerText   the header text
     * @param itemDataList the dialog items
     */
    public ListDialog(Context context, int layoutMode, String headerText, List<DialogItem> itemDataList) {
        // Applies the library's update theme; a null header leaves the field null and populate
        // then hides the title.
        this(context, R.style.clui_dialogUpdateTheme);
        this.layoutMode = layoutMode;
        this.items = itemDataList;
        if (headerText != null) {
            this.headerText = headerText;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clui_widget_generic_in_down_dialog);
        this.titleView = findViewById(R.id.dialog_title_tv);
        this.gridView = findViewById(R.id.dialog_btn_box);
        // A transparent cache color hint keeps the grid from filling its background with an opaque
        // color over the dialog's own background.
        gridView.setCacheColorHint(0);
        gridView.setDrawingCacheBackgroundColor(0);
        this.cancelButton = findViewById(R.id.dialog_cance_btn);
        resources = getContext().getResources();
        // Must follow the lookups and the resources assignment above, since populate uses the
        // views and the item builders read resources.
        populate();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Docks the dialog at the bottom edge at full width; the width change only takes effect
        // through setAttributes.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private void populate() {
        if (this.layoutMode == 0) {
            this.gridView.setNumColumns(3);
        } else {
            this.gridView.setNumColumns(1);
        }
        if (this.headerText == null) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(this.headerText);
        }
        // titleColorRes is a color resource ID; 0 leaves the color from the layout.
        if (this.titleColorRes != 0) {
            this.titleView.setTextColor(getContext().getResources().getColor(this.titleColorRes));
        }
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ListDialog.this.dismiss();
            }
        });
        adapter = new ItemAdapter(items);
        this.gridView.setAdapter(adapter);
        // The grid itself is disabled; clicks are handled by listeners set on each cell view in
        // getView and createItemView.
        this.gridView.setEnabled(false);
    }

    /**
     * Builds the list-mode text view: a positive type is a drawable resource shown right of the
     * text, and a nonzero priority is read as a color resource ID. The new view replaces the one
     * the item held, so the item refers to its latest cell.
     */
    private DialogItem prepareItem(DialogItem item) {
        if (item == null) {
            return null;
        }
        TextView itemView = null;
        if (item.getType() > 0) {
            itemView = new ItemTextView(getContext(), item.getType());
        } else {
            itemView = new ItemTextView(getContext());
        }
        if (item.getPriority() != 0) {
            itemView.setTextColor(resources.getColor(item.getPriority()));
        }
        itemView.setText(item.getText());
        itemView.setFocusable(false);
        item.setTextView(itemView);
        return item;
    }

    /**
     * Builds a grid cell: white 12 sp text centered under the drawable named by a positive type, 3
     * dp apart. The position is captured in the click listener, so the cell at index 4 reports 4.
     */
    private View createItemView(DialogItem item, final int position) {
        if (item == null) {
            return null;
        }
        TextView itemView = new TextView(getContext());
        // AbsListView params, because the cell is handed straight to the GridView.
        AbsListView.LayoutParams parms = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(parms);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        itemView.setCompoundDrawablePadding(DensityUtils.dpToPx(3.0f));
        if (item.getType() > 0) {
            itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.getType(), 0, 0);
        }

        itemView.setTextColor(resources.getColor(android.R.color.white));
        itemView.setShadowLayer(0, 0, 0, 0);
        itemView.setText(item.getText());
        itemView.setGravity(Gravity.CENTER);
        itemView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (ListDialog.this.itemClickListener != null) {
                    ListDialog.this.itemClickListener.onClickPb(position);
                }

            }
        });
        item.setTextView(itemView);
        return itemView;
    }

    class ItemAdapter extends BaseAdapter {

        /**
         * Starts empty and is replaced only by a non-null list, so a null list shows zero cells
         * instead of failing in getCount.
         */
        private List<DialogItem> items = new ArrayList<DialogItem>();

        public ItemAdapter(List<DialogItem> items) {
            super();
            if (items != null) {
                this.items = items;
            }
        }

        public int getCount() {
            return items.size();
        }

        /**
         * Expects a position from 0 to getCount() - 1; List.get throws for anything else.
         */
        public DialogItem getEntry(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public Object getItem(int position) {
            return getEntry(position);
        }

        /**
         * A new view is built on every call and convertView is not reused, so each cell always
         * shows its own item and reports its own position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            if (view == null) {

                if (ListDialog.this.layoutMode == 0) {
                    view = ListDialog.this.createItemView(getEntry(position), position);
                } else {
                    FrameLayout layout = new FrameLayout(ListDialog.this.getContext());
                    view = layout;
                    // Rows fill the width so the selector background spans the whole row, while
                    // ItemTextView's gravity keeps the text centered.
                    AbsListView.LayoutParams parms = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layout.setLayoutParams(parms);
                    layout.setBackgroundResource(R.drawable.clui_selector_titlebar_item_bg);
                    DialogItem item = ListDialog.this.prepareItem(getEntry(position));
                    // A disabled item keeps its row and background but hides its text, so row
                    // positions still match the item list and the row still takes clicks.
                    if (item.isEnabled()) {
                        item.getTextView().setVisibility(View.VISIBLE);
                    } else {
                        item.getTextView().setVisibility(View.GONE);
                    }
                    layout.addView(item.getTextView());
                    view.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            if (ListDialog.this.itemClickListener != null) {
                                ListDialog.this.itemClickListener.onClickPb(position);
                            }

                        }
                    });
                }
            }
            return view;
        }
    }

    /**
     * Text view for list rows: 18 sp black text centered in its FrameLayout with 8 dp padding
     * above and below and an optional drawable on the right.
     */
    private class ItemTextView extends AppCompatTextView {
        public ItemTextView(Context context) {
            this(context, 0);
        }

        public ItemTextView(Context context, int drawableRes) {
            super(context);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            this.setLayoutParams(layoutParams);
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            this.setTextColor(getResources().getColor(android.R.color.black));
            this.setShadowLayer(0.1f, 0.5f, 0.5f, 0);
            this.setBackgroundColor(0);
            // A drawableRes of 0 sets no drawable.
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
            this.setCompoundDrawablePadding(DensityUtils.dpToPx(3.0f));
            this.setPadding(0, DensityUtils.dpToPx(8.0f), 0, DensityUtils.dpToPx(8.0f));
        }

    }

    /**
     * Receives the adapter position of the clicked cell, the same index that getItemValue and
     * getItemText accept.
     */
    public interface OnItemClickListener {
        public void onClickPb(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



    /**
     * Only populate reads this, and it runs from onCreate, so a header set after the dialog is
     * created is not shown.
     */
    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * Returns the item's index for a valid position; a null list or a position outside 0 to size -
     * 1 gives -1, e.g. position 5 on three items returns -1.
     */
    public int getItemValue(int position) {
        int value = -1;
        if (items != null) {
            if (position < 0 || position >= items.size()) {
                new IndexOutOfBoundsException("index 超过范围");
            } else {
                value = items.get(position).getIndex();
            }
        }
        return value;
    }

    /**
     * Same bounds rule as getItemValue, with null standing for no text.
     */
    public String getItemText(int position) {
        String text = null;
        if (items != null) {
            if (position < 0 || position >= items.size()) {
                new IndexOutOfBoundsException("index 超过范围");
            } else {
                text = items.get(position).getText();
            }
        }
        return text;
    }



    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }

}
