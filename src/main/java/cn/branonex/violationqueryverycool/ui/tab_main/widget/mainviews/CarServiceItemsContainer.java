/*
 * Lays out service entries as a four-column table. bindItems rebuilds the rows, opening a TableRow
 * every fourth item and keeping one holder per item at the item's index. bindItem fixes each cell
 * to the height from measureRowHeight, fills it through fillItem and reports clicks with the bound
 * index, and updateItem refills one existing cell from the stored list. Every filled cell shows
 * both its icon and its name, and badge display is handed to ToolbarHeightUtils.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget.mainviews;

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

public class CarServiceItemsContainer extends TableLayout {
    final int columnCountDefault = 4;
    int columnWidth;
    boolean firstPage;
    List<ToolsBoxModel> items;
    List<ServiceItemHolder> itemHolders;
    int rowHeight;
    private OnItemClickListener itemClickListener;

    public CarServiceItemsContainer(Context context) {
        super(context);
        init();
    }

    public CarServiceItemsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        rowHeight = measureRowHeight(getContext());
        itemHolders = new ArrayList<>();
        // Screen width less 16 dp, split four ways; 1080 px at density 3 gives (1080 - 48) / 4 =
        // 258.
        columnWidth = (int) ((getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPxFloat(4 * 4)) / 4f);
    }

    public void setmOnItemClickLitener(OnItemClickListener onItemClickLitener) {
        this.itemClickListener = onItemClickLitener;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void bindItems(List<ToolsBoxModel> items) {
        this.items = items;
        removeAllViews();
        // A null or empty list leaves the table empty once the old rows are removed.
        if (items == null || items.size() == 0) {
        } else {
            TableRow row = null;
            ServiceItemHolder itemHolder;
            itemHolders.clear();
            for (int i = 0; i < items.size(); i++) {
                // Items 0, 4, 8 and so on start a row, so with 6 items the second row holds two
                // cells.
                if (i % columnCountDefault == 0) {
                    row = new TableRow(getContext());
                    addView(row);
                }
                if (row != null) {
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.row_car_service_item, row, false);

                    TableRow.LayoutParams lp = new TableRow.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    row.addView(itemView, lp);
                    itemHolder = new ServiceItemHolder(itemView);
                    bindItem(itemHolder, items, i);
                    itemHolders.add(itemHolder);
                }
            }
        }
    }

    public void updateItem(int i, ToolsBoxModel item) {
        // Both the holder list and the bound list must reach index i; the cell is refilled from
        // the bound list at i.
        if (i >= 0 && i < itemHolders.size() && items != null && i < items.size()) {
            ServiceItemHolder itemHolder = itemHolders.get(i);
            bindItem(itemHolder, items, i);
        }
    }

    void bindItem(final ServiceItemHolder itemHolder, final List<ToolsBoxModel> items, final int i) {
        ViewGroup.LayoutParams itemLp = itemHolder.row.getLayoutParams();
        // All cells share the one height measured at construction.
        itemLp.height = rowHeight;
        itemHolder.row.setLayoutParams(itemLp);

        fillItem(itemHolder, items.get(i));
        // The click reports the index captured at bind time.
        itemHolder.row.setOnClickListener(view -> onItemClick(itemHolder, i, view));
    }

    private void onItemClick(ServiceItemHolder itemHolder, int i, View v) {
        OnItemClickListener listener = itemClickListener;
        if (listener != null) {
            listener.onItemClick(itemHolder.row, i);
        }
    }

    public static void fillItem(ServiceItemHolder itemHolder, ToolsBoxModel toolsBoxModel) {
        // Forced visible on every fill, so a rebound cell always shows its icon and name.
        itemHolder.icon.setVisibility(View.VISIBLE);
        itemHolder.nameText.setVisibility(View.VISIBLE);
        // 名称颜色处理
        int titleColor = 0xFF444444;
        if (!TextUtils.isEmpty(toolsBoxModel.getTitleColor())) {
            try {
                int color = Color.parseColor(toolsBoxModel.getTitleColor());
                titleColor = color;
            } catch (Exception e) {
            }
        }
        String name = StringUtils.formatName(toolsBoxModel.getName());
        itemHolder.nameText.setText(name);
        itemHolder.nameText.setTextColor(titleColor);

        // 图标地址处理
        String iconUrl = toolsBoxModel.getIcon();
        if (UrlUtils.isHttpUrl(iconUrl)) {
            // HTTP icons that do not end in .png, .jpg or .gif go through VersionParser with an 80
            // by 80 ImageSize; other icons pass unchanged.
            if (!iconUrl.toLowerCase().endsWith(".png") && !iconUrl.toLowerCase().endsWith(".jpg") && !iconUrl.toLowerCase().endsWith(".gif")) {
                iconUrl = VersionParser.buildSizedUrl(new ImageSize(80, 80), iconUrl, 0);
            }
        }
        // A null or empty icon falls back to the bundled asset image.
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = "asset:///tools/service/baibaoxiang.png";
        }
        if (iconUrl.startsWith("file:///android_asset")) {
            iconUrl = iconUrl.replace("file:///android_asset", "asset://");
        }
        String ruleIcon = toolsBoxModel.getRuleIcon();
        // A rule icon replaces the computed icon, and the badges are cleared with count -1 and an
        // invisible corner text.
        if (!TextUtils.isEmpty(ruleIcon)) {
            iconUrl = ruleIcon;
            ToolbarHeightUtils.setBadgeCount(-1, itemHolder.badge);
            itemHolder.badgeText.setVisibility(View.INVISIBLE);
        } else {
            int isnew = toolsBoxModel.getIsNew() == null ? 0 : toolsBoxModel.getIsNew();
            int badge = toolsBoxModel.getBadge() == null ? -1 : toolsBoxModel.getBadge();
            // With isNew 1, corner text is shown if present, otherwise a positive badge count or 0
            // is passed; any other isNew passes -1.
            if (isnew == 1) {
                if (!TextUtils.isEmpty(toolsBoxModel.getCornerText())) {
                    itemHolder.badgeText.setVisibility(View.VISIBLE);
                    itemHolder.badge.setVisibility(View.GONE);
                    itemHolder.badgeText.setText(toolsBoxModel.getCornerText());
                } else {
                    itemHolder.badgeText.setVisibility(View.INVISIBLE);
                    if (badge > 0)
                        ToolbarHeightUtils.setBadgeCount(badge, itemHolder.badge);
                    else
                        ToolbarHeightUtils.setBadgeCount(0, itemHolder.badge);
                }
            } else {
                ToolbarHeightUtils.setBadgeCount(-1, itemHolder.badge);
                itemHolder.badgeText.setVisibility(View.INVISIBLE);
            }
        }
        // The icon is always loaded, from the rule icon, the rewritten URL or the fallback asset.
        itemHolder.icon.setImageURI(iconUrl);
    }

    /**
     * Static, so it needs only a Context. When measuring yields 0, it falls back to the item size
     * dimension plus 24 dp plus the description size.
     */
    public static int measureRowHeight(Context context) {
        View keyView = LayoutInflater.from(context).inflate(R.layout.row_car_service_item, null);
        int h = ToolbarHeightUtils.measureHeight(keyView);
        if (h == 0) {
            h = context.getResources().getDimensionPixelOffset(R.dimen.main_tools_item_wh) + DensityUtils.dpToPx(24) + context.getResources().getDimensionPixelOffset(R.dimen.cl_description_size);
        }
        return h;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static final class ServiceItemHolder {
        public View row;
        public SimpleDraweeView icon;
        public TextView nameText;
        public TextView badge;
        public TextView badgeText;

        /**
         * Looks up the cell views once by id and sets the name to 13, which setTextSize(float)
         * treats as scaled pixels.
         */
        public ServiceItemHolder(View root) {
            this.row = root.findViewById(R.id.tools_row);
            this.icon = (SimpleDraweeView) root.findViewById(R.id.tools_show_item_icon);
            this.nameText = (TextView) root.findViewById(R.id.tools_show_item_name);
            this.badge = (TextView) root.findViewById(R.id.tools_show_item_badge);
            this.badgeText = (TextView) root.findViewById(R.id.tools_show_item_badge_text);
            nameText.setTextSize(13f);
        }
    }
}
