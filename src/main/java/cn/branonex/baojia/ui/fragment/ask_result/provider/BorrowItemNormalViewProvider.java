/*
 * Renders one loan platform entry in a multi-type RecyclerView list. onCreateViewHolder inflates
 * the row and caches its child views in ViewHolder. onBindViewHolder casts the list object to
 * PlatformGroup.PlatformItem and fills the row from it: amount, rate, corner label, tag chips, a
 * title with an optional tip badge, the logo and footer rows. Tags, title and footer are built as
 * new views on each bind, and their containers are cleared first. A tap on the row passes the
 * item's link to UrlRouter.
 */
package cn.branonex.baojia.ui.fragment.ask_result.provider;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.PlatformGroup;
import cn.branonex.baojia.ui.widget.InfoRowView;
import cn.branonex.baojia.ui.widget.TriangleLabelView;
import cn.branonex.baojia.utils.UrlRouter;

import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.EmptyChecks;

/**
 * 普通借款列表item
 */
public class BorrowItemNormalViewProvider extends ItemProvider {


    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The provider must only receive PlatformItem objects and ViewHolder instances created by
        // this class; anything else fails here with a ClassCastException.
        bindItem((ViewHolder) holder, (PlatformGroup.PlatformItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; a view that already
        // has a parent cannot be added to it again.
        View view = inflater.inflate(R.layout.bj_row_loan_normal_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    protected void bindItem(@NonNull ViewHolder holder, PlatformGroup.PlatformItem item) {
        // With a null item the holder keeps whatever it showed for its previous item.
        if (item == null) return;

        holder.countView.setText(item.loanamount);
        holder.rateView.setText(item.loanrate);

        // The corner label appears only for a non-empty mark and is otherwise GONE, so it takes no
        // space. It is hidden explicitly because a reused holder may still be showing a label from
        // an earlier item.
        if (!TextUtils.isEmpty(item.mark)) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setPrimaryText(item.mark);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }
        addTags(item.tags, holder.tagLayout);
        addNameAndTip(item.tip, holder.titleLayout, item.name);

        // The logo URL is handed to ImageLoader together with the target ImageView, so loading and
        // display happen inside the image library.
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .url(item.logo)
                .into(holder.logoView)
                .build();
        ImageLoader.displayImage(holder.logoView.getContext(), request);
        // Each bind sets a new listener that replaces the one from the holder's previous item, so
        // a tap always opens the link of the item currently shown.
        holder.itemLayout.setOnClickListener((v) -> {
            openLink(holder, item, v);
        });
        // The footer and its divider line appear only when footer_app has entries. Each entry
        // becomes one InfoRowView carrying its own title and content colours, so two entries give
        // two stacked rows. removeAllViews runs first so that rebinding does not add to rows that
        // are already there.
        if (EmptyChecks.isNotEmpty(item.footer_app)) {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.footLayout.setVisibility(View.VISIBLE);
            holder.footLayout.removeAllViews();
            for (PlatformGroup.PlatformFooterApp footItem : item.footer_app) {
                InfoRowView infoRowView = new InfoRowView(holder.itemLayout.getContext());
                infoRowView.setInfo(footItem.title, footItem.content, footItem.title_color, footItem.content_color);
                holder.footLayout.addView(infoRowView);
            }

        }else{
            holder.footLayout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        }

    }

    private static void openLink(ViewHolder holder, PlatformGroup.PlatformItem item, View v) {
        // The context comes from the row layout, and the third argument to openUrl is passed as
        // null.
        UrlRouter.openUrl(holder.itemLayout.getContext(), item.link, null);
    }

    /**
     * Rebuilds the title flow row. The name becomes a 14sp black TextView, and a non-empty tip
     * adds a 12sp red badge with an outlined background. Both use FlowLayout params centred
     * vertically, so the smaller badge lines up with the name. An empty name returns before the
     * layout is touched.
     */
    private void addNameAndTip(String tip, FlowLayout titleLayout, String name) {
        if (EmptyChecks.isEmpty(name)) return;
        titleLayout.removeAllViews();

        TextView textView = new TextView(titleLayout.getContext());
        textView.setText(name);
        textView.setTextSize(14);
        textView.setTextColor(titleLayout.getContext().getResources().getColor(R.color.bj_text_black));
        // The 5dp right padding leaves a gap between the name and the tip badge that follows it.
        textView.setPadding(0, 0, DensityUtils.dpToPx(5), 0);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //-获取FlowLayout特定的属性值，居中对齐
        layoutParams.setGravity(Gravity.CENTER_VERTICAL);

        textView.setLayoutParams(layoutParams);
        titleLayout.addView(textView);
        if (EmptyChecks.isNotEmpty(tip)) {

            TextView tagTv = new TextView(titleLayout.getContext());
            tagTv.setTextSize(12);
            tagTv.setTextColor(Color.parseColor("#FF3939"));
            tagTv.setBackground(titleLayout.getContext().getResources().getDrawable(R.drawable.bj_shape_corner_stroke_red));
            // The badge gets 10dp of padding on each side and 1dp at the bottom, converted to
            // pixels for the screen density.
            tagTv.setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), DensityUtils.dpToPx(1));
            tagTv.setText(tip);
            FlowLayout.LayoutParams layoutParams1 = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //-获取FlowLayout特定的属性值，居中对齐
            layoutParams1.setGravity(Gravity.CENTER_VERTICAL);

            tagTv.setLayoutParams(layoutParams1);
            titleLayout.addView(tagTv);


        }

    }

    private void addTags(String[] tags, FlowLayout tagLayout) {
        // The layout is cleared before the empty check, so an item with null or zero tags shows no
        // chips.
        tagLayout.removeAllViews();
        if (tags == null || tags.length == 0) return;
        for (String tag : tags) {
            // Each tag is wrapped in a LinearLayout whose padding is 6dp on the right and 5dp at
            // the bottom. This spaces chips apart horizontally and separates rows when the flow
            // wraps. For example, three tags give three wrappers, each holding one 10sp amber
            // chip.
            LinearLayout linearLayout = new LinearLayout(tagLayout.getContext());
            linearLayout.setPadding(0, 0, DensityUtils.dpToPx(6), (DensityUtils.dpToPx(5)));

            TextView tagTv = new TextView(tagLayout.getContext());
            tagTv.setTextSize(10);
            tagTv.setTextColor(Color.parseColor("#EB9E0B"));
            tagTv.setBackgroundColor(Color.parseColor("#f9fef9"));
            tagTv.setText(tag);
            tagTv.setPadding(DensityUtils.dpToPx(2), 0, DensityUtils.dpToPx(2), 0);
            linearLayout.addView(tagTv);


            tagLayout.addView(linearLayout);

        }
    }


    /**
     * Looks up the row's child views once per inflated row, so binding does not have to search the
     * view tree each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        FlowLayout tagLayout;
        TextView countView;
        TextView rateView;
        LinearLayout tipLayout;
        LinearLayout rootLayout;
        FlowLayout titleLayout;
        TriangleLabelView labelView;
        LinearLayout footLayout;
        TextView applyView;
        RelativeLayout itemLayout;
        View lineView;

        ViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
            tagLayout = itemView.findViewById(R.id.fl_tag);
            countView = itemView.findViewById(R.id.ll_count);
            rateView = itemView.findViewById(R.id.ll_rate);
            tipLayout = itemView.findViewById(R.id.ll_tip);
            rootLayout = itemView.findViewById(R.id.ll_root);
            titleLayout = itemView.findViewById(R.id.flTitle);
            labelView = itemView.findViewById(R.id.lable);
            footLayout = itemView.findViewById(R.id.llFoot);
            applyView = itemView.findViewById(R.id.tvApply);
            itemLayout = itemView.findViewById(R.id.item_view);
            lineView = itemView.findViewById(R.id.viewLine);

        }
    }

}
