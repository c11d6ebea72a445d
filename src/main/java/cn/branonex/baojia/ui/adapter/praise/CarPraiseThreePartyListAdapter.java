/*
 * Shows media car reviews in a RecyclerView with one optional header row and one optional footer
 * row. getItemViewType maps a position to type 0 for the header, 1 for the footer or 2 for a
 * review. onCreateViewHolder builds the holder for that type, and onBindViewHolder fills only
 * review rows, shifting the position when a header is present. Each review row shows the author,
 * car, purchase details, labeled pros and cons, score and time. Tapping a row opens that review's
 * detail screen by item_id and logs an event. addHeader and addFooter each take effect once.
 */
package cn.branonex.baojia.ui.adapter.praise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.praise.CarReview;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.viewholder.CarPraiseThreePartyItemHolder;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.List;

/**
 * 汽车媒体口碑适配器
 */
public class CarPraiseThreePartyListAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, held by reference and only read here.
     */
    private List<CarReview> items;
    private boolean hasHeader;
    private boolean hasFooter;
    private View headerView;
    private View footerView;
    private FooterHolder footerHolder;

    private Context context;

    public CarPraiseThreePartyListAdapter(Context context, List<CarReview> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                // A header holder is created for each request, while the footer holder is cached
                // and reused.
                holder = new HeaderHolder(headerView);
                break;
            case 1:
                if (footerHolder == null) {
                    footerHolder = new FooterHolder(footerView);
                }
                holder = footerHolder;
                break;
            default:
                View itemView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_praise_three_party, parent, false);
                holder = new CarPraiseThreePartyItemHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            if (holder instanceof CarPraiseThreePartyItemHolder) {
                CarPraiseThreePartyItemHolder viewHolder = (CarPraiseThreePartyItemHolder) holder;
                // The single header shifts positions by one, so position 1 is review 0.
                final int realPos = hasHeader && headerView != null ? position - 1 : position;
                final CarReview review = items.get(realPos);
                viewHolder.nick.setText(review.nick_name);
                viewHolder.carType.setText(review.car_full_name);
                viewHolder.from.setText(review.car_purchase_city);
                viewHolder.price.setText(review.car_purchase_price);
                // The leading space separates the text from the label that setLabel attaches with
                // two ARGB colors. Advantage and disadvantage differ only in label text and first
                // color.
                viewHolder.advantage.setText(" " + review.advantage);
                viewHolder.advantage.setLabel("优点", 0xff3cc144,  0xffffffff);
                viewHolder.disadvantage.setText(" " + review.disadvantage);
                viewHolder.disadvantage.setLabel("缺点", 0xfff82d2d,  0xffffffff);
                // The score shows on two lines: the label first, then the value.
                viewHolder.score.setText(String.format("评分\n%s" , review.score));
                viewHolder.postTime.setText(review.create_time);
                ImageRequest avatarRequest = new ImageRequest.ImageRequestBuilder()
                        .url(review.avatar)
                        .into(viewHolder.avatar)
                        .build();
                ImageLoader.displayImage(context, avatarRequest);
                // The listener uses the review captured at bind time. The detail screen starts
                // from the clicked view's context, while the event is logged with the adapter's
                // context.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaojiaContainerActivity.startCarPraiseDetail(v.getContext(), review.item_id);
                        EventLogger.logEventWithValue(context, "612_koubeilist_mt", "汽车媒体口碑列表点击");
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        if (hasHeader && headerView != null) {
            count++;
        }
        if (hasFooter && footerView != null) {
            count++;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 is the header whenever hasHeader is set, the last position is the footer
        // whenever hasFooter is set, and every other position is a review.
        if (hasHeader && position == 0) {
            return 0;
        } else if (hasFooter && position == getItemCount() - 1) {
            return 1;
        } else {
            return 2;
        }
    }

    public void addHeader(View headView) {
        if (hasHeader) {
            return;
        }

        hasHeader = true;
        headerView = headView;
        // Inserting at 0 shifts every row down by one, so the range change makes existing rows
        // rebind with their new realPos.
        notifyItemInserted(0);
        notifyItemRangeChanged(0, getItemCount());
    }

    public void addFooter(View footerView) {
        if (hasFooter) {
            return;
        }
        hasFooter = true;
        this.footerView = footerView;
        // getItemCount already counts the footer at this point, so the last index is the new
        // footer row.
        notifyItemInserted(getItemCount() - 1);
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
}
