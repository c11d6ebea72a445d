/*
 * Lays out tool entries as a four-column table. bindItems rebuilds every row, starting a TableRow
 * every fourth item, inflating one cell per item and keeping each holder at the same index as its
 * item. bindItem fixes each cell's height to the one measured row height, fills it through
 * fillItem and wires its click to the listener with the item's index. updateItem later refills one
 * cell in place from the stored list, and getExpandStartHeight and getExpandEndHeight report the
 * height of one row and of all rows.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget.mainviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.ToolbarHeightUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.utils.UrlUtils;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.toolsbox.ToolsBoxModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CarAssetsContainer extends TableLayout {
    final int columnCount = 4;
    int columnWidth;
    List<ToolsBoxModel> items;
    List<AssetItemHolder> itemHolders;
    /**
     * Height of a single cell row, measured once from the item layout during construction.
     */
    int expandStartHeight;
    private OnItemClickListener itemClickListener;
    private Typeface numberTypeface;
    private String sourceTag;

    public CarAssetsContainer(Context context) {
        super(context);
        init();
    }

    public CarAssetsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        expandStartHeight = measureRowHeight(getContext());
        itemHolders = new ArrayList<>();
        // Cell width in px is the screen width less 60 dp, split four ways; 1080 px at density 3
        // gives (1080 - 180) / 4 = 225.
        columnWidth = (int) ((getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPxFloat(60f)) / 4f);
        // Digit font loaded from assets and applied to the title of every bound cell.
        numberTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/numbers_font.otf");
    }

    public int getExpandStartHeight() {
        return expandStartHeight;
    }

    public int getExpandEndHeight() {
        // One row height times the number of TableRows; 10 items fill 3 rows, so the result is
        // three row heights.
        return expandStartHeight * getChildCount();
    }

    public void setmOnItemClickLitener(OnItemClickListener onItemClickLitener) {
        this.itemClickListener = onItemClickLitener;
    }

    public void bindItems(List<ToolsBoxModel> items, String sourceTag) {
        this.items = items;
        this.sourceTag = sourceTag;
        // Old rows are dropped first, so a null or empty list leaves the table empty.
        removeAllViews();
        if (items != null && items.size() > 0) {
            TableRow row = null;
            this.itemHolders.clear();
            for (int i = 0; i < items.size(); i++) {
                // Indexes 0, 4, 8 and so on open a new row, so item 5 lands in the second row,
                // second column.
                if (i % columnCount == 0) { //开始
                    row = new TableRow(getContext());
                    addView(row);
                }
                if (row != null) {
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.row_car_assets_item, row, false);
                    // Fixed column width with wrap-content height; bindItem then sets a fixed
                    // height on the holder's row view.
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                    row.addView(itemView, lp);
                    final AssetItemHolder itemHolder = new AssetItemHolder(itemView);
                    bindItem(itemHolder, items, i);
                    itemHolders.add(itemHolder);
                }
            }
        }
    }

    public void updateItem(int i, ToolsBoxModel item) {
        // The index must be valid for both the holders and the list given to bindItems; the cell
        // is refilled from that list at i.
        if (i >= 0 && i < itemHolders.size() && items != null && i < items.size()) {
            AssetItemHolder itemHolder = itemHolders.get(i);
            bindItem(itemHolder, items, i);
        }
    }

    void bindItem(final AssetItemHolder itemHolder, final List<ToolsBoxModel> items, final int i) {
        ViewGroup.LayoutParams itemLp = itemHolder.row.getLayoutParams();
        // Every cell gets the same height, the one getExpandStartHeight reports.
        itemLp.height = expandStartHeight;
        itemHolder.row.setLayoutParams(itemLp);

        fillItem(itemHolder, items.get(i));
        itemHolder.titleText.setTypeface(numberTypeface);
        // The lambda captures the bind index, so a click reports the position the cell had when it
        // was bound.
        itemHolder.row.setOnClickListener(view -> onItemClick(itemHolder, i, view));
    }

    private void onItemClick(AssetItemHolder itemHolder, int i, View view) {
        OnItemClickListener listener = itemClickListener;
        if (listener != null) {
            listener.onItemClick(itemHolder.row, i);
        }
    }

    /**
     * Icon, badge and title state all come from the model. The icon is loaded only when the model
     * has no title, so a cell shows either title text or an image.
     */
    public static void fillItem(AssetItemHolder itemHolder, ToolsBoxModel toolsBoxModel) {
        if (!TextUtils.isEmpty(toolsBoxModel.getTitleColor())) {
            // An unparsable color string is ignored and the current text color is kept.
            try {
                int color = Color.parseColor(toolsBoxModel.getTitleColor());
                itemHolder.titleText.setTextColor(color);
            } catch (Exception e) {
            }
        }
        String name = StringUtils.formatName(toolsBoxModel.getName());
        itemHolder.nameText.setText(name);
        String iconUrl = toolsBoxModel.getIcon();
        // HTTP icons that do not end in .png, .jpg or .gif are rewritten through VersionParser
        // with an 80 by 80 ImageSize.
        if (UrlUtils.isHttpUrl(iconUrl)) {
            if (!iconUrl.toLowerCase().endsWith(".png") && !iconUrl.toLowerCase().endsWith(".jpg") && !iconUrl.toLowerCase().endsWith(".gif")) {
                iconUrl = VersionParser.buildSizedUrl(new ImageSize(80, 80), iconUrl, 0);
            }
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = "asset:///tools/service/baibaoxiang.png";
        }
        if (iconUrl.startsWith("file:///android_asset")) {
            iconUrl = iconUrl.replace("file:///android_asset", "asset://");
        }
        String ruleIcon = toolsBoxModel.getRuleIcon();
        // A rule icon replaces the computed icon and hides both badges.
        if (!TextUtils.isEmpty(ruleIcon)) {
            iconUrl = ruleIcon;
            setBadgeCount(-1, itemHolder.badge);
            itemHolder.badgeText.setVisibility(View.INVISIBLE);
        } else {
            int isnew = toolsBoxModel.getIsNew() == null ? 0 : toolsBoxModel.getIsNew();
            int badge = toolsBoxModel.getBadge() == null ? -1 : toolsBoxModel.getBadge();
            // With isNew 1, corner text wins over the count badge; otherwise a positive badge
            // shows its count, and zero or a missing value shows a plain dot.
            if (isnew == 1) {
                if (!TextUtils.isEmpty(toolsBoxModel.getCornerText())) {
                    itemHolder.badgeText.setVisibility(View.VISIBLE);
                    itemHolder.badge.setVisibility(View.GONE);
                    itemHolder.badgeText.setText(toolsBoxModel.getCornerText());
                } else {
                    itemHolder.badgeText.setVisibility(View.INVISIBLE);
                    if (badge > 0)
                        setBadgeCount(badge, itemHolder.badge);
                    else
                        setBadgeCount(0, itemHolder.badge);
                }
            } else {
                // When isNew is missing or not 1, both badges are hidden.
                setBadgeCount(-1, itemHolder.badge);
                itemHolder.badgeText.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(toolsBoxModel.getTitle())) {
            itemHolder.titleText.setText(toolsBoxModel.getTitle());
        } else {
            itemHolder.titleText.setText("");
            itemHolder.icon.setImageURI(iconUrl);
        }
    }

    private int measureRowHeight(Context context) {
        View keyView = LayoutInflater.from(context).inflate(R.layout.row_car_assets_item, null);
        int h = ToolbarHeightUtils.measureHeight(keyView);
        // Falls back to the description dimension plus 45 dp when measuring yields 0.
        if (h == 0) {
            h = context.getResources().getDimensionPixelOffset(R.dimen.cl_description_size) + DensityUtils.dpToPx(45);
        }
        return h;
    }

    /**
     * A count of 0 shows an empty dot of red_badge_size, a negative count hides the badge, and a
     * positive count shows a 14 dp square with 9 sp text capped at 99, so 150 shows 99.
     */
    private static void setBadgeCount(int count, TextView badge) {
        if (badge == null) {
            return;
        }
        if (count == 0) {
            badge.setText("");
            badge.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams badgeParams = badge.getLayoutParams();
            badgeParams.width = (int) badge.getContext().getResources().getDimension(R.dimen.red_badge_size);
            badgeParams.height = badgeParams.width;
            badge.setLayoutParams(badgeParams);
        } else if (count < 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams badgeParams1 = badge.getLayoutParams();
            badgeParams1.width = DensityUtils.dpToPx(14);
            badgeParams1.height = badgeParams1.width;
            badge.setLayoutParams(badgeParams1);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
            badge.setText(String.valueOf(count > 99 ? 99 : count));
        }
    }

    public ToolsBoxModel getItem(int i) {
        // Returns null when no items are bound or when i is out of range.
        if (this.items != null && this.items.size() > 0) {
            if (i >= 0 && i < this.items.size()) {
                return this.items.get(i);
            }
        }
        return null;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches a cell's child views by id so that rebinding needs no further lookups.
     */
    public static final class AssetItemHolder {
        View row;
        SimpleDraweeView icon;
        TextView titleText;
        TextView nameText;
        TextView badge;
        TextView badgeText;

        AssetItemHolder(View root) {
            this.row = root.findViewById(R.id.tools_row);
            this.icon = (SimpleDraweeView) root.findViewById(R.id.tools_show_item_icon);
            this.titleText = (TextView) root.findViewById(R.id.tools_show_item_title);
            this.nameText = (TextView) root.findViewById(R.id.tools_show_item_name);
            this.badge = (TextView) root.findViewById(R.id.tools_show_item_badge);
            this.badgeText = (TextView) root.findViewById(R.id.tools_show_item_badge_text);
        }
    }
}
