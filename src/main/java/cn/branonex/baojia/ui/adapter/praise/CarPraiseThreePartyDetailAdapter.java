/*
 * Shows score details, each a name and a detail text, below four header rows that are added
 * together, with a footer row at the end when hasFooter and footerView are set. Once headers are
 * added, getItemViewType gives positions 0 to 3 the types 3 to 6. The last position gets type 1
 * when hasFooter is set, and every other position gets type 2. onCreateViewHolder wraps the
 * matching header or footer view or inflates a detail row. onBindViewHolder fills only detail
 * rows, offsetting the position by four. addHeaders works once only.
 */
package cn.branonex.baojia.ui.adapter.praise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.praise.ScoreDetail;

import com.dratetia.libraries.clui.text.RichTextView;

import java.util.List;

public class CarPraiseThreePartyDetailAdapter extends RecyclerView.Adapter {

    private List<ScoreDetail> items;
    private boolean hasHeaders;
    private boolean hasFooter;
    private View firstHeaderView;
    private View secondHeaderView;
    private View thirdHeaderView;
    private View fourthHeaderView;
    private View footerView;
    /**
     * The footer holder is cached because it wraps one fixed view, while header holders are
     * created anew for each request.
     */
    private FooterHolder footerHolder;

    private Context context;

    public CarPraiseThreePartyDetailAdapter(Context context, List<ScoreDetail> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                if (footerHolder == null) {
                    footerHolder = new FooterHolder(footerView);
                }
                holder = footerHolder;
                break;
            case 3:
                // Each header type maps to its own view, so all four headers can be on screen
                // together.
                holder = new HeaderHolder(firstHeaderView);
                break;
            case 4:
                holder = new HeaderHolder(secondHeaderView);
                break;
            case 5:
                holder = new HeaderHolder(thirdHeaderView);
                break;
            case 6:
                holder = new HeaderHolder(fourthHeaderView);
                break;
            default:
                View itemView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_praise_detail, parent, false);
                holder = new ItemHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            if (holder instanceof ItemHolder) {
                ItemHolder viewHolder = (ItemHolder) holder;
                // The four headers fill positions 0 to 3, so position 4 is detail index 0.
                final int realPos = hasHeaders && firstHeaderView != null ? position - 4 : position;
                final ScoreDetail item = items.get(realPos);
                viewHolder.nameView.setText(item.name);
                viewHolder.detailView.setText(item.detail);
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        // All four headers are counted together, keyed only on the first header view being set.
        if (hasHeaders && firstHeaderView != null) {
            count = count + 4;
        }
        if (hasFooter && footerView != null) {
            count++;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Header positions are checked first, so once headers are on, positions 0 to 3 are never
        // footer or detail rows.
        if (hasHeaders) {
            if (position == 0) {
                return 3;
            } else if (position == 1) {
                return 4;
            } else if (position == 2) {
                return 5;
            } else if (position == 3) {
                return 6;
            }
        }
        if (hasFooter && position == getItemCount() - 1) {
            return 1;
        } else {
            return 2;
        }
    }

    public void addHeaders(View headView1,View headView2,View headView3,View headView4) {
        if (hasHeaders) {
            return;
        }

        hasHeaders = true;
        firstHeaderView = headView1;
        secondHeaderView = headView2;
        thirdHeaderView = headView3;
        fourthHeaderView = headView4;

        // Each header is announced as its own insertion, followed by a range change from its
        // index. Rows already shown move down and rebind with the new offset of four.
        notifyItemInserted(0);
        notifyItemRangeChanged(0, getItemCount());

        notifyItemInserted(1);
        notifyItemRangeChanged(1, getItemCount());
        notifyItemInserted(2);
        notifyItemRangeChanged(2, getItemCount());
        notifyItemInserted(3);
        notifyItemRangeChanged(3, getItemCount());
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private RichTextView detailView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.bj_row_car_praise_detail_aspecte);
            detailView = (RichTextView) itemView.findViewById(R.id.bj_row_car_praise_detail_appraisement);
        }
    }
}
