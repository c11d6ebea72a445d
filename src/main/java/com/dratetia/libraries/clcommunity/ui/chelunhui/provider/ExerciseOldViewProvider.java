/*
 * Binds past-activity items as list rows that show a top-rounded, center-cropped picture, an
 * optional tag and a title, and open the item's link when tapped. An optional source string given
 * at construction decides whether taps are also reported as an event. createHolder inflates the
 * row, and bindData fills it and installs the click listener.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.flag.ActivityItem;
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 往期活动
 */
public final class ExerciseOldViewProvider extends ItemProvider {

    /**
     * Holds the picture, tag and title views named by the BindViewName annotations; the
     * constructor does no view lookups of its own.
     */
    public static final class ActivityOldHolder extends BaseHolder {

        @BindViewName("clcom_exercise_img")
        public ImageView img;
        @BindViewName("clcom_exercise_tag")
        public TextView tag;
        @BindViewName("clcom_exercise_title")
        public TextView title;

        public ActivityOldHolder(@NotNull View itemView) {
            super(itemView);
        }

        public final ImageView getImg() {
            return img;
        }

        public final TextView getTag() {
            return tag;
        }

        public final TextView getTitle() {
            return title;
        }
    }

    /**
     * Null when the provider is built with the no-argument constructor, which turns off the click
     * event report.
     */
    private final String source;

    public final String getSource() {
        return this.source;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, @NotNull Object itemData) {
        bindData((ExerciseOldViewProvider.ActivityOldHolder) holder, (ActivityItem) itemData);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public ExerciseOldViewProvider() {
        this((String) null);
    }

    public ExerciseOldViewProvider(String source) {
        this.source = source;
    }

    @NotNull
    protected ExerciseOldViewProvider.ActivityOldHolder createHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_exercise_old_item, parent, false);
        return new ExerciseOldViewProvider.ActivityOldHolder(view);
    }

    protected void bindData(@NotNull ExerciseOldViewProvider.ActivityOldHolder holder, @NotNull final ActivityItem c) {
        // A corner radius of 4 is applied to the top corners only, and the default avatar drawable
        // is set as the placeholder for the picture.
        ImageRequest request = (new ImageRequest.ImageRequestBuilder()).url(c.getPic()).cornerRadius(4).cornerType(ImageRequest.CornerType.TOP).into(holder.getImg()).centerCrop().placeholder(CommunityDefaults.defaultAvatarDrawable).build();
        ImageLoader.load(CommunityExtKt.getViewHolderContext(holder), request);

        List<TagWrapper> tags = c.getTags();
        TagWrapper firstTag;
        // The first tag is used only when the list is non-null and non-empty and its first element
        // is not null; otherwise the tag view is hidden.
        if (tags != null && !tags.isEmpty() && (firstTag = tags.get(0)) != null) {
            String tagName = firstTag.getName();

            holder.getTag().setText(tagName);
            holder.getTag().setVisibility(View.VISIBLE);
            // The title gets one line beside a visible tag and two lines when the tag is gone;
            // both branches set visibility and line count, so a recycled holder does not keep the
            // previous row's layout.
            holder.getTitle().setLines(1);
        } else {
            holder.getTag().setVisibility(View.GONE);
            holder.getTitle().setLines(2);
        }

        holder.getTitle().setText(c.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String link = c.getLink();
                // An empty link is treated like no link, so the browser is opened only for a
                // non-empty string.
                if (!(link.length() > 0)) {
                    link = null;
                }

                if (link != null) {
                    Context context = v.getContext();
                    CommunityExtKt.openNewsBrowserWithDefaults(context, link, null, 4, null);
                }

                // Reporting does not depend on the link: with a source set, a tap on a row with an
                // empty link is still reported.
                if (getSource() != null) {
                    Context context = v.getContext();
                    CommunityExtKt.reportEvent(context, "340_chelunhui_detail", "点击往期活动");
                }

            }
        });
    }
}
