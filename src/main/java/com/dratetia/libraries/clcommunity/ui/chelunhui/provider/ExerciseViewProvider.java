/*
 * Binds activity items as rows showing an HTML-formatted title, a rounded picture, a status badge,
 * a participant count, a time and a type icon, and opens the item's link on tap. As in the
 * past-activity provider, a source string passed to the constructor switches on event reporting
 * for taps. createHolder inflates the row. bindData fills the views on each bind, setting the
 * count's visibility and the time in every status branch.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.flag.ActivityItem;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import org.jetbrains.annotations.NotNull;

public final class ExerciseViewProvider extends ItemProvider {
    /**
     * Null when the provider is built with the no-argument constructor, which disables the tap
     * report in bindData.
     */
    private final String source;

    public final String getSource() {
        return this.source;
    }

    /**
     * The view fields are named by BindViewName; the constructor does no lookups itself, and the
     * getters simply return the fields.
     */
    public static final class ViewHolder extends BaseHolder {

        @BindViewName("hot_img")
        public ImageView hotImg;
        @BindViewName("clcom_act_status")
        public ImageView statusImg;
        @BindViewName("clcom_act_num")
        public TextView num;
        @BindViewName("clcom_act_time")
        public TextView time;
        @BindViewName("hot_desc")
        public RichTextView hotDesc;
        @BindViewName("clcom_type_img")
        public ImageView type;

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        public final ImageView getHotImg() {
            return hotImg;
        }

        public final RichTextView getHotDesc() {
            return hotDesc;
        }

        public final ImageView getStatusImg() {
            return statusImg;
        }

        public final TextView getNum() {
            return num;
        }

        public final TextView getTime() {
            return time;
        }

        public final ImageView getType() {
            return type;
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, @NotNull Object itemData) {
        this.bindData((ExerciseViewProvider.ViewHolder) holder, (ActivityItem) itemData);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        return this.createHolder(inflater, parent);
    }

    @NotNull
    public ExerciseViewProvider.ViewHolder createHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.clcom_row_hot_exercise, parent, false);
        return new ExerciseViewProvider.ViewHolder(root);
    }

    public void bindData(@NotNull ExerciseViewProvider.ViewHolder viewHolder, @NotNull final ActivityItem bean) {
        // Html.fromHtml turns markup in the title into styled text before it is set on the
        // RichTextView.
        viewHolder.getHotDesc().setText(Html.fromHtml(bean.getTitle()));
        CommunityExtKt.showImage(viewHolder.getHotImg(), bean.getPic());

        // Loads the picture, center-cropped with a corner radius of 4, into the same image view
        // that showImage was given on the line above.
        ImageRequest exerciseBitmapRequest = new ImageRequest.ImageRequestBuilder()
                .url(bean.getPic())
                .centerCrop()
                .cornerRadius(4)
                .into(viewHolder.getHotImg())
                .build();
        ImageLoader.load(CommunityExtKt.getViewHolderContext(viewHolder), exerciseBitmapRequest);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String link = bean.getLink();
                // An empty link counts as no link, so only a non-empty string opens the browser;
                // the event report below runs whatever the link is.
                if (!(link.length() > 0)) {
                    link = null;
                }

                if (link != null) {
                    Context context = v.getContext();
                    CommunityExtKt.openNewsBrowserWithDefaults(context, link, null, 4, null);
                }

                if (getSource() != null) {
                    Context context = v.getContext();
                    CommunityExtKt.reportEvent(context, "340_chelunhui_detail", "点击活动");
                }

            }
        });

        ImageView statusImg = viewHolder.getStatusImg();
        // Stays 0 for statuses not matched below, and setImageResource with 0 leaves the badge
        // without a drawable.
        @DrawableRes int res = 0;
        // Status 2 shows the count, for example 参与人数  35 for 35 participants, with
        // clcom_act_ing_icon. Status 1 hides the count and uses clcom_act_pre_icon. Statuses 0 and
        // 3 show the count with clcom_act_over_icon.
        if (bean.getStatus() == 2) {
            viewHolder.getNum().setText("参与人数  " + bean.getNum());
            viewHolder.getNum().setVisibility(View.VISIBLE);
            viewHolder.getTime().setText(bean.getTime());
            res = R.drawable.clcom_act_ing_icon;
        } else if (bean.getStatus() == 1) {
            // Count and time are set in every branch because recycled holders keep the
            // previous row's values; any other status hides the count and shows its own time.
            viewHolder.getNum().setVisibility(View.GONE);
            viewHolder.getTime().setText(bean.getTime());
            res = R.drawable.clcom_act_pre_icon;
        } else if (bean.getStatus() == 0 || bean.getStatus() == 3) {
            viewHolder.getNum().setText("参与人数  " + bean.getNum());
            viewHolder.getNum().setVisibility(View.VISIBLE);
            viewHolder.getTime().setText(bean.getTime());
            res = R.drawable.clcom_act_over_icon;
        } else {
            viewHolder.getNum().setVisibility(View.GONE);
            viewHolder.getTime().setText(bean.getTime());
        }
        statusImg.setImageResource(res);
        // Only status -1 hides the badge; other statuses that reach the final else branch keep it
        // visible with no image.
        if (bean.getStatus() == -1) {
            viewHolder.getStatusImg().setVisibility(View.GONE);
        } else {
            viewHolder.getStatusImg().setVisibility(View.VISIBLE);
        }

        // Type 0 selects the official icon, and any other value selects the user icon.
        viewHolder.getType().setImageResource(bean.getType() == 0 ? R.drawable.clcom_exercise_official : R.drawable.clcom_exercise_user);
    }

    public ExerciseViewProvider() {
        this((String) null);
    }

    public ExerciseViewProvider(String source) {
        this.source = source;
    }

}
