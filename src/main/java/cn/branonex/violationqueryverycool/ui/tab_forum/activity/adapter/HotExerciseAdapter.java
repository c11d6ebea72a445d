/*
 * Shows a list of activity items in a RecyclerView, one row per item with an HTML title, an end
 * date, a picture sized from its file name and a click action chosen by the item's type. Callers
 * fill the list through setItems or addItems; each copies the given items into the adapter's own
 * list and redraws everything. Once enableLoadMore has been called, hasMore adds one extra
 * position at the end with view type 1. That position is served by a single cached FootViewHolder
 * built around the given LoadMoreFooter, and only row holders are ever bound.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.activity.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.model.activity.ActivityItem;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.richtext.RichTextStyler;
import cn.branonex.violationqueryverycool.utils.ColorDrawables;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HotExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list owned by the adapter; the contents of callers' lists are copied into it.
     */
    List<ActivityItem> items = new ArrayList<>();
    /**
     * Created on the first request for view type 1 and returned for every later one, so at most
     * one footer holder exists.
     */
    FootViewHolder footHolder;
    /**
     * Set only by enableLoadMore and never cleared here; while true, getItemCount counts one
     * footer past the last item.
     */
    protected boolean hasMore;
    private LoadMoreFooter loadMoreListener;
    private Activity activity;
    /**
     * Width in pixels given to pictures whose file name carries a size; fixed at construction.
     */
    private int imageWidth;

    public HotExerciseAdapter(Activity activity, int del) {
        this.activity = activity;
        // Screen width less 20 dp in pixels: on a 1080-pixel-wide screen where dpToPx(20f) returns
        // 60, this is 1020.
        imageWidth = activity.getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(20f);

    }

    public HotExerciseAdapter(Activity activity) {
        this(activity, 1);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Only the first call has any effect: once hasMore is true, later calls return early and keep
     * the first listener.
     */
    public void enableLoadMore(LoadMoreFooter loadMoreListener) {
        if (hasMore) {
            return;
        }

        hasMore = true;
        this.loadMoreListener = loadMoreListener;
    }

    public void setItems(List<ActivityItem> items) {
        // Clearing first makes this a full replacement; an empty list leaves only the footer, if
        // it is enabled.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<ActivityItem> items) {
        this.items.addAll(items);
        // Appends without removing duplicates, so items passed twice show twice, then redraws the
        // whole list.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(int position) {
        // With hasMore, the last position (equal to items.size()) is the footer; every other
        // position gets the default type 0, which onCreateViewHolder treats as a row.
        if (hasMore && position == (getItemCount() - 1)) {
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Reusing one holder means the footer view is never wrapped twice.
            if (footHolder == null) {
                footHolder = new FootViewHolder(loadMoreListener);
            }
            return footHolder;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.row_hot_exercise, parent, false);
        return new ExerciseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ExerciseViewHolder) {
            bindExerciseHolder((ExerciseViewHolder) holder, position);
        }
    }

    private void bindExerciseHolder(ExerciseViewHolder holder, int position) {
        final ActivityItem item = items.get(position);
        // The title is parsed as HTML before the rich-text styling below is applied to the view.
        holder.desc.setText(Html.fromHtml(item.getTitle()));
        RichTextStyler.applyNewTag(holder.desc);
        // The end time is read as seconds and printed as year-month-day after a fixed label.
        holder.time.setText("结束日期:"+TimeUtils.formatTimestampSeconds(item.getEnd_time(), "yyyy-MM-dd"));
        if (item.getPic() != null) {
            holder.image.setVisibility(View.VISIBLE);
            // the picture name ends with "_<width>_<height>" before its extension
            String[] split = item.getPic().substring(0, item.getPic().lastIndexOf(".")).split("_");
            // With fewer than three parts, or a size that reads as 0, the layout size is the one
            // from the row layout.
            ViewGroup.LayoutParams defaultParams = holder.image.getLayoutParams();
            // Holders are recycled, so any size set for an earlier item is reset to the row
            // layout's values before the new size is worked out.
            defaultParams.width = holder.imageDefaultWidth;
            defaultParams.height = holder.imageDefaultHeight;
            holder.image.setLayoutParams(defaultParams);
            // For a pic of "cover_750_500.jpg", the part before the last dot splits into [cover,
            // 750, 500], giving width 750 and height 500 from the last two parts.
            if (split.length >= 3) {
                int imgWidth = StringUtils.parseIntOrZero(split[split.length - 2]);
                int imgHeight = StringUtils.parseIntOrZero(split[split.length - 1]);
                if (imgWidth != 0 && imgHeight != 0) {
                    // This cast requires the picture's parent in row_hot_exercise to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                    layoutParams.width = imageWidth;
                    // Keeps the picture's aspect ratio at the full imageWidth: with imageWidth
                    // 1020 and a 750x500 picture the ratio is 1.5, so the height is 680.
                    layoutParams.height = (int) (imageWidth / (imgWidth * 1f / imgHeight));
                    holder.image.setLayoutParams(layoutParams);
                }
            }
            ImageLoader.display(activity, new ImageRequest.ImageRequestBuilder().setUrl(item.getPic())
                    .into(holder.image)
                    .placeholder(ColorDrawables.placeholder)
                    .build());

        } else {
            // Cancels any load left over from the holder's previous item, so that picture cannot
            // appear on this row.
            Glide.with(holder.image).clear(holder.image);
            holder.image.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so it always captures the item now shown.
        holder.itemView.setOnClickListener(view -> onItemClick(item, view));
        // personNum is visible only when the item's status is 1 and is hidden for every other
        // status.
        if(item.getStatus() == 1){
            holder.personNum.setVisibility(View.VISIBLE);
        }else{
            holder.personNum.setVisibility(View.GONE);
        }
    }

    private void onItemClick(ActivityItem item, View view) {
        // Type 1 opens the forum topic by tid, type 2 opens jumpurl through CommonBrowserActivity,
        // and any other type does nothing.
        if (item.getType() == 1) {
            ForumRouter.openSingleForumLegacy(view.getContext(), item.getTid(), null);
        } else if (item.getType() == 2) {
            CommonBrowserActivity.startWithUrl(activity, item.getJumpurl());
        }
    }

    @Override
    public int getItemCount() {
        // For 10 items with load more enabled this returns 11, and position 10 is the footer.
        int itemCount = items.size();
        if (hasMore) {
            itemCount++;
        }
        return itemCount;
    }

    /**
     * Looks up the row's views once and keeps the picture's size from the inflated layout.
     */
    static class ExerciseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final RichTextView desc;
        private final TextView time;
        private final TextView personNum;
        private final int imageDefaultWidth;
        private final int imageDefaultHeight;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.hot_img);
            ViewGroup.LayoutParams imageParams = this.image.getLayoutParams();
            // Captured at creation, before any bind changes the layout params, so that
            // bindExerciseHolder can restore them.
            this.imageDefaultWidth = imageParams.width;
            this.imageDefaultHeight = imageParams.height;
            this.desc = (RichTextView) itemView.findViewById(R.id.hot_desc);
            this.time = (TextView) itemView.findViewById(R.id.hot_time);
            this.personNum = (TextView) itemView.findViewById(R.id.hot_person_num);
        }
    }

    /**
     * Wraps the footer view as it is; it holds no fields and is never bound.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
