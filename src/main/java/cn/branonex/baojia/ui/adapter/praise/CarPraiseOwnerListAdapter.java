/*
 * Shows user reviews in a RecyclerView with one optional header row before them and one optional
 * footer row after them. getItemViewType maps a position to type 0 for the header, 1 for the
 * footer or 2 for a review. onCreateViewHolder builds the holder for that type, and
 * onBindViewHolder fills only review rows, shifting the position when a header is present.
 * addHeader and addFooter each take effect once, setting their flag and view and notifying the
 * RecyclerView. isEmpty reports whether no review rows exist apart from the header and footer.
 */
package cn.branonex.baojia.ui.adapter.praise;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.praise.RateItem;
import cn.branonex.baojia.model.praise.UserReview;
import cn.branonex.baojia.ui.viewholder.CarPraiseOwnerItemHolder;
import cn.branonex.baojia.utils.ExpandTextViewUtils;
import cn.branonex.baojia.utils.ImageUrlUtils;
import cn.branonex.baojia.utils.TimeFormatter;

import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

/**
 * 用户口碑适配器
 */
public class CarPraiseOwnerListAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, held by reference; the adapter reads it and never changes it.
     */
    private List<UserReview> items;
    private boolean hasHeader;
    private boolean hasFooter;
    private View headerView;
    private View footerView;
    /**
     * Header and footer holders are cached and returned for every request of their type, since
     * each wraps one fixed view.
     */
    private HeaderHolder headerHolder;
    private FooterHolder footerHolder;

    private Context context;

    public CarPraiseOwnerListAdapter(Context context, List<UserReview> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                if (headerHolder == null) {
                    headerHolder = new HeaderHolder(headerView);
                }
                holder = headerHolder;
                break;
            case 1:
                if (footerHolder == null) {
                    footerHolder = new FooterHolder(footerView);
                }
                holder = footerHolder;
                break;
            default:
                View itemView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_praise_owner, parent, false);
                holder = new CarPraiseOwnerItemHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            if (holder instanceof CarPraiseOwnerItemHolder) {
                final CarPraiseOwnerItemHolder ownerHolder = (CarPraiseOwnerItemHolder) holder;
                // The header takes position 0, so position 3, for example, maps to review index 2.
                final int realPos = hasHeader && headerView != null ? position - 1 : position;
                final UserReview review = items.get(realPos);
                ownerHolder.nick.setText(review.nick);
                ownerHolder.carTypeName.setText(review.car_full_name);
                ownerHolder.content.setText( review.rate_comment);
                // The line count is known only after layout, so the check runs from a global
                // layout listener.
                ownerHolder.content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    boolean laidOut = false;

                    @Override
                    public void onGlobalLayout() {
                        // The flag and the self-removal together make the listener act on its
                        // first layout pass only.
                        if (!laidOut) {
                            // More than four lines shows the expand button, wired to
                            // ExpandTextViewUtils. Otherwise the button is hidden, which also
                            // resets a recycled row.
                            if (ownerHolder.content.getLineCount() > 4) {
                                ownerHolder.contentExpandButton.setVisibility(View.VISIBLE);
                                ownerHolder.contentExpandButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ExpandTextViewUtils.expand(ownerHolder.content, ownerHolder.contentExpandButton);
                                    }
                                });
                            } else {
                                ownerHolder.contentExpandButton.setVisibility(View.GONE);
                            }
                            laidOut = true;
                            ownerHolder.content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
                ownerHolder.postTime.setText(TimeFormatter.format(review.getCreate_time(), "yyyy-MM-dd"));
                // Each rate item becomes a font span: items whose isGood() is -1 get one color and
                // all others the second. Spans are separated by spaces, and the trailing space is
                // trimmed before Html.fromHtml parses them.
                String cate = "";
                for (final RateItem item : review.rate_list) {
                    if(item.isGood() == -1){
                        cate += "<font color = '#f82d2d'>"+item.name + "</font> ";
                    }else{
                        cate += "<font color = '#3cc144'>"+item.name + "</font> ";
                    }
                }
                ownerHolder.category.setText(Html.fromHtml(cate.trim()));
                ImageRequest avatarRequest = new ImageRequest.ImageRequestBuilder()
                        .url(review.avatar)
                        .into(ownerHolder.avatar)
                        .build();
                ImageLoader.displayImage(context, avatarRequest);
                // The logo is 16dp high and its width is scaled by the aspect ratio that
                // parseImageSize reads from the logo URL string. Multiplying before dividing keeps
                // integer precision: a 120x40 image at 48px high gives 120*48/40 = 144px wide. The
                // parsed height must be nonzero.
                if (!TextUtils.isEmpty(review.car_brand_logo)) {
                    ownerHolder.carBrandLogo.setVisibility(View.VISIBLE);
                    ImageSize size = ImageUrlUtils.parseImageSize(review.car_brand_logo);
                    int height = DensityUtils.dpToPx(16.0F);
                    int width = size.width * height / size.height;
                    // The cast requires the logo's parent to be a LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ownerHolder.carBrandLogo.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    ownerHolder.carBrandLogo.setLayoutParams(params);
                    ImageRequest avatarRequest1 = new ImageRequest.ImageRequestBuilder()
                            .url(review.car_brand_logo)
                            .into(ownerHolder.carBrandLogo)
                            .build();
                    ImageLoader.displayImage(context, avatarRequest1);
                } else {
                    // Hiding the logo when the URL is empty stops a recycled row from showing the
                    // previous review's logo.
                    ownerHolder.carBrandLogo.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header and footer each add one row only when both their flag and their view are set.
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

    public boolean isEmpty() {
        // The threshold is one more than the header and footer rows. With both present it is 3, so
        // isEmpty is true only when the count is 2, meaning no reviews.
        int count = 1;
        if (hasHeader && headerView != null) {
            count++;
        }
        if (hasFooter && footerView != null) {
            count++;
        }

        return getItemCount() < count;
    }
}
