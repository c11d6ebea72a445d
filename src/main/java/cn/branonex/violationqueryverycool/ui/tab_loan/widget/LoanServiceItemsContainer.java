/*
 * Shows a list of tool entries as a two-column table, inflating one view per model and keeping a
 * holder for each so that single entries can be rebound later. setModels rebuilds the whole table
 * and stores the list. refreshItem then uses that stored list and the holder at the same index to
 * update only the badge. Clicks on an entry go to the registered listener with the model and its
 * position.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.utils.ToolbarHeightUtils;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.ArrayList;
import java.util.List;

public final class LoanServiceItemsContainer extends TableLayout {

    /**
     * Holders are kept in model order, so index i matches the i-th model passed to setModels;
     * refreshItem relies on this.
     */
    private final List<ToolsItemViewHolder> viewHolders = new ArrayList<ToolsItemViewHolder>();
    private ToolsBoxItemClickListener listener;

    /**
     * The list from the latest setModels call. It is null until then, which makes refreshItem do
     * nothing.
     */
    private List<ToolsBoxModel> carServiceModels;

    public LoanServiceItemsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public LoanServiceItemsContainer(Context context) {
        super(context);
    }

    public final void setOnItemClickListener(ToolsBoxItemClickListener mOnItemClickListener) {
        listener = mOnItemClickListener;
    }

    /**
     * The list must be non-null. Earlier rows and holders are dropped first, so an empty list
     * leaves the table empty.
     */
    public final void setModels(final List<ToolsBoxModel> models) {

        this.carServiceModels = models;

        this.removeAllViews();
        viewHolders.clear();
        if (models.isEmpty()) {
            return;
        }

        TableRow row = null;
        // Each column is half the screen width less 5dp. With a 1080px-wide screen and 5dp equal
        // to 15px, that is 540 - 15 = 525px.
        final int columnWidth = (int) ((float) DeviceInfo.getScreenWidth(getContext()) / 2)
                - DensityUtils.dpToPx(5.0F);

        final int len = models.size();
        for (int i = 0; i < len; i++) {
            // A new row starts at each even index, so items 0 and 1 share a row, then 2 and 3;
            // five models give three rows.
            if (i % 2 == 0) {
                row = new TableRow(getContext());
                addView(row);
            }

            // The view is inflated without a parent; its size comes from the TableRow.LayoutParams
            // passed when it is added to the row.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.row_loan_service_item, null);

            if (row != null) {
                row.addView(view, new TableRow.LayoutParams(
                        columnWidth, LayoutParams.WRAP_CONTENT));
            }
            ToolsItemViewHolder viewHolder = new ToolsItemViewHolder(view);
            bindItem(viewHolder, models, i, false);
            viewHolders.add(viewHolder);
        }

        // 如果个数是奇数，就补空行
        if (models.size() % 2 == 1) {
            // With an odd count the last row holds one item, so an empty LinearLayout of the same
            // width fills its second column.
            if (row != null) {
                // 先占位，填补不满的row
                row.addView(new LinearLayout(getContext()), new TableRow.LayoutParams(
                        columnWidth, LayoutParams.WRAP_CONTENT));
            }
        }
    }


    /**
     * Out-of-range positions are ignored. The refresh flag makes bindItem change only the badge,
     * leaving the text, icon and click listener as setModels bound them.
     */
    public final void refreshItem(int position) {
        if (position >= 0 && position < viewHolders.size() && carServiceModels != null) {
            ToolsItemViewHolder viewHolder = viewHolders.get(position);
            bindItem(viewHolder, carServiceModels, position, true);
        }
    }

    public final void bindItem(final ToolsItemViewHolder holder, List<ToolsBoxModel> datas, final int position, boolean isRefresh) {
        final ToolsBoxModel model = datas.get(position);
        if (isRefresh) {
            // A null isNew counts as 0 and a null badge as -1. When isNew is 1, a non-empty corner
            // text hides the badge; otherwise a positive count is passed, or 0 if it is not
            // positive. Any other isNew passes -1. The full bind below follows the same rules.
            int marker = model.getIsNew() == null ? 0 : model.getIsNew();
            int badge = model.getBadge() == null ? -1 : model.getBadge();
            if (marker == 1) {
                if (!TextUtils.isEmpty(model.getCornerText())) {
                    holder.getBadge().setVisibility(View.GONE);
                } else {
                    if (badge > 0) {
                        int badges = model.getBadge();
                        ToolbarHeightUtils.setBadgeCount(badges, holder.getBadge());
                    } else {
                        ToolbarHeightUtils.setBadgeCount(0, holder.getBadge());
                    }
                }
            } else {
                int badge1 = -1;
                ToolbarHeightUtils.setBadgeCount(badge1, holder.getBadge());
            }
        } else {
            // 标题颜色
            int titleColor = Color.WHITE;
            // The title color stays white when the model gives none or the string fails to parse.
            if (!TextUtils.isEmpty(model.getTitleColor())) {
                try {
                    titleColor = Color.parseColor(model.getTitleColor());
                } catch (Exception ignored) {

                }
            }

            String name = StringUtils.formatName(model.getName());
            holder.getName().setText(name);
            holder.getName().setTextColor(titleColor);

            if (TextUtils.isEmpty(model.getTitle())) {
                // INVISIBLE, not GONE, so the subtitle still takes its space in the layout.
                holder.getSubtitle().setVisibility(View.INVISIBLE);
            } else {
                holder.getSubtitle().setText(model.getTitle());
                holder.getSubtitle().setVisibility(View.VISIBLE);
            }

            String iconUrl = model.getIcon();

            final int marker = model.getIsNew() == null ? 0 : model.getIsNew();
            final int badge = model.getBadge() == null ? -1 : model.getBadge();

            if (marker == 1) {
                if (!TextUtils.isEmpty(model.getCornerText())) {
                    holder.getBadge().setVisibility(View.GONE);
                } else {
                    if (badge > 0) {
                        int badges = model.getBadge();
                        ToolbarHeightUtils.setBadgeCount(badges, holder.getBadge());
                    } else {
                        ToolbarHeightUtils.setBadgeCount(0, holder.getBadge());
                    }
                }
            } else {
                int badges = -1;
                ToolbarHeightUtils.setBadgeCount(badges, holder.getBadge());
            }
            ImageRequest request = new ImageRequest.ImageRequestBuilder()
                    .url(iconUrl)
                    .into(holder.getIcon())
                    .build();
            ImageLoader.display(getContext(), request);
            holder.getToolView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is read from carServiceModels at click time, using the captured
                    // position, so it comes from the list stored by the latest setModels.
                    if (listener != null) {
                        listener.onItemClick(holder.getToolView(),
                                carServiceModels.get(position), position);
                    }
                }
            });
        }
    }
}
