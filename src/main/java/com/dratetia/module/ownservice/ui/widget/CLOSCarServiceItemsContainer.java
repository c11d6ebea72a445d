/*
 * Lays out ToolsBoxModel entries as a table with four cells per row, each inflated from the same
 * row layout and bound through an ItemHolder. The cell width and height are computed once at
 * construction and applied to every cell. setItems rebuilds the whole table and keeps one holder
 * per item, in item order, so a holder's index equals the item's position. updateItem and the
 * click listener rely on that index. bindItemView is static, so a holder can be bound without a
 * container.
 */
package com.dratetia.module.ownservice.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.util.BadgeViewUtil;
import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.toolsbox.ToolsBoxModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CLOSCarServiceItemsContainer extends TableLayout {

    /**
     * A row click is forwarded here with the item's position; it is ignored while this is null.
     */
    private OnItemClickListener onItemClickListener;

    final int columns = 4;
    int itemWidth, itemHeight;
    boolean firstPage;

    List<ToolsBoxModel> items;
    List<ItemHolder> holders;

    public CLOSCarServiceItemsContainer(Context context) {
        super(context);
        init();
    }

    public CLOSCarServiceItemsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sizes are fixed here from the screen width, not the view's measured width. For example, a
     * 1080px screen at density 3 gives (1080 - 48) / 4 = 258px per cell.
     */
    private void init() {
        itemHeight = measureItemHeight(getContext());
        holders = new ArrayList<>();
        float spaceWidth = DensityUtils.dpToPxFloat(16);
        itemWidth = (int) ((getResources().getDisplayMetrics().widthPixels - spaceWidth) / (float) columns);
    }

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.onItemClickListener = mOnItemClickLitener;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void setItems(List<ToolsBoxModel> items) {
        this.items = items;
        // Old rows are dropped before the null check, so a null or empty list leaves the table
        // empty.
        this.removeAllViews();
        if (items == null || items.size() == 0) {
            return;
        }
        holders.clear();
        TableRow row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts every four items, so 6 items give one row of 4 and one row of 2.
            if (i % columns == 0) {
                row = new TableRow(getContext());
                this.addView(row);
            }
            View view = LayoutInflater.from(getContext()).inflate(R.layout.clos_row_car_service_item, row, false);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            row.addView(view, lp);
            ItemHolder holder = new ItemHolder(view);
            bindItem(holder, items, i);
            holders.add(holder);
        }
    }

    /**
     * 更新item
     *
     * @param index 在holder中的下标
     * @param model item
     */
    public void updateItem(int index, ToolsBoxModel model) {
        // An index outside the holders list is ignored. The holder is rebound from the list last
        // passed to setItems.
        if (index < 0 || index >= holders.size()) {
            return;
        }
        if (items != null) {
            bindItem(holders.get(index), items, index);
        }
    }

    void bindItem(ItemHolder holder, List<ToolsBoxModel> items, int position) {

        // Every cell gets the same height from measureItemHeight, so rows line up even when a
        // cell's content is shorter.
        ViewGroup.LayoutParams lp = holder.rowView.getLayoutParams();
        lp.height = itemHeight;
        holder.rowView.setLayoutParams(lp);

        ToolsBoxModel item = items.get(position);
        bindItemView(holder, item);

        // The position is captured when binding, so a later setItems call replaces these listeners
        // along with the views.
        holder.rowView.setOnClickListener((v) -> onRowClicked(holder, position, v));
    }

    private void onRowClicked(ItemHolder holder, int position, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holder.rowView, position);
        }
    }

    public static void bindItemView(ItemHolder holder, ToolsBoxModel item) {
        holder.iconView.setVisibility(VISIBLE);
        holder.nameView.setVisibility(VISIBLE);
        int color;
        // A missing or unparsable title color falls back to dark gray.
        if (!TextUtils.isEmpty(item.getTitleColor())) {
            try {
                color = Color.parseColor(item.getTitleColor());
            } catch (Exception e) {
                color = Color.DKGRAY;
            }
        } else {
            color = Color.DKGRAY;
        }

        holder.nameView.setText(item.getName());
        holder.nameView.setTextColor(color);
        String iconUrl = item.getIcon();

        // Remote URLs without a .png, .jpg or .gif suffix are rewritten by ImageUrlBuilder to
        // request an 80 by 80 image.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("http") && !iconUrl.toLowerCase().endsWith(".png") && !iconUrl.toLowerCase().endsWith(".jpg") && !iconUrl.toLowerCase().endsWith(".gif")) {
            iconUrl = ImageUrlBuilder.buildSizedUrl(new ImageSize(80, 80), iconUrl, 0);
        }

        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = "asset:///tools/service/baibaoxiang.png";
        }
        if (iconUrl.startsWith("file:///android_asset")) {
            iconUrl = iconUrl.replace("file:///android_asset", "asset://");
        }
        String ruleIcon = item.getRuleIcon();

        // A rule icon replaces the item's icon and suppresses both badges, whatever the new flag
        // or badge count say.
        if (!TextUtils.isEmpty(ruleIcon)) {
            BadgeViewUtil.setBadgeCount(-1, holder.badgeView);
            holder.badgeTextView.setVisibility(INVISIBLE);
            iconUrl = ruleIcon;
        } else {
            boolean isNew = false;
            if (item.getIsNew() != null && item.getIsNew() == 1) {
                isNew = true;
            }

            int badge = -1;
            if (item.getBadge() != null) {
                badge = item.getBadge();
            }

            // Only items with isNew equal to 1 show a badge. Corner text takes the text badge and
            // hides the count badge; otherwise a positive count is shown, and any other value is
            // passed as 0.
            if (isNew) {
                if (!TextUtils.isEmpty(item.getCornerText())) {
                    holder.badgeTextView.setVisibility(VISIBLE);
                    holder.badgeView.setVisibility(View.GONE);
                    holder.badgeTextView.setText(item.getCornerText());
                } else {
                    holder.badgeTextView.setVisibility(INVISIBLE);
                    if (badge > 0) {
                        BadgeViewUtil.setBadgeCount(badge, holder.badgeView);
                    } else {
                        BadgeViewUtil.setBadgeCount(0, holder.badgeView);
                    }
                }
            } else {
                BadgeViewUtil.setBadgeCount(-1, holder.badgeView);
                holder.badgeTextView.setVisibility(INVISIBLE);
            }
        }
        holder.iconView.setImageURI(iconUrl);
    }

    public static int measureItemHeight(Context context) {
        View item = LayoutInflater.from(context).inflate(R.layout.clos_row_car_service_item, null);
        int height = BadgeViewUtil.measureHeight(item);
        // If measuring gives 0, the height is estimated as the item dimension plus 24dp plus the
        // description size.
        if (height == 0) {
            height = context.getResources().getDimensionPixelOffset(R.dimen.clos_main_tools_item_wh) + DensityUtils.dpToPx(24) + context.getResources().getDimensionPixelOffset(R.dimen.cl_description_size);
        }
        return height;
    }

    public ToolsBoxModel getItem(int position) {
        // Returns null when no list is held or the position is out of range.
        if (items != null && items.size() > 0 && position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    public static final class ItemHolder {

        public TextView nameView;
        public SimpleDraweeView iconView;
        public View rowView;
        public TextView badgeView;
        public TextView badgeTextView;

        public ItemHolder(View v) {
            rowView = v.findViewById(R.id.tools_row);

            iconView = v.findViewById(R.id.tools_show_item_icon);
            nameView = v.findViewById(R.id.tools_show_item_name);
            badgeView = v.findViewById(R.id.tools_show_item_badge);
            badgeTextView = v.findViewById(R.id.tools_show_item_badge_text);

            // The name text size is set to 13 in scaled pixels, the unit setTextSize(float) uses.
            nameView.setTextSize(13);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
