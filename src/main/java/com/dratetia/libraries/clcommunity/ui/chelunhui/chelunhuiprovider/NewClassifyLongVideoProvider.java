/*
 * Binds a recommended topic row whose body is one large picture. It shows a video cover with a
 * play control when the topic has video, or the topic's images otherwise. onCreateViewHolder
 * inflates the long-video row into the nested ViewHolder, and onBindViewHolder casts the item to
 * MainTopicModel for bindData. bindData first fills the footer and topic text through the shared
 * recommend binders, using the source key, this provider and the activity given at construction.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.TopicImageLoader;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class NewClassifyLongVideoProvider extends BaseClassifyProvider<MainTopicModel, NewClassifyLongVideoProvider.ViewHolder> {

    public NewClassifyLongVideoProvider(FragmentActivity activity) {
        this(activity,"384_homepage");
    }

    public NewClassifyLongVideoProvider(@NonNull FragmentActivity activity, String source) {
        super(source);
        this.activity = activity;
    }


    private final FragmentActivity activity;

    @NotNull
    protected ViewHolder createViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        return new NewClassifyLongVideoProvider.ViewHolder(CommunityExtKt.inflateView(parent, R.layout.clcom_row_classfiy_long_video_reco, false));
    }

    protected void bindData(@NotNull ViewHolder holder, @NotNull MainTopicModel c) {
        RecommendBindingKt.bindFooter(holder, c, getKey(), this, activity);
        RecommendBindingKt.bindTopic(holder, c, c.user, getKey(), this);

        List<TopicVideo> video = c.video;
        // A null or empty video list counts as no video. The cover path shows the play control.
        // The image path hides the control with GONE so it takes no space, and resets the picture
        // to unclickable because holders are reused between rows.
        if (video != null && !video.isEmpty()) { //视频
            TopicImageLoader.instance.bindVideoCover(CommunityExtKt.getViewHolderContext(holder), c, holder.getPicView());
            holder.getControlView().setVisibility(View.VISIBLE);
        } else {
            holder.getPicView().setClickable(false);
            TopicImageLoader.instance.loadImages(c.imgs, holder.getPicView());
            holder.getControlView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindData((ViewHolder) holder, (MainTopicModel) o);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Caches the picture view and the play control view found by id; bindData reads both on every
     * bind.
     */
    public static class ViewHolder extends RecommendContentHolder {
        private final ImageView picView;
        private final View controlView;

        public ViewHolder(@NonNull View view) {
            super(view);
            View pic = this.itemView.findViewById(R.id.ivPic);
            picView = (ImageView) pic;
            controlView = itemView.findViewById(R.id.short_video_control_start);
        }

        public final ImageView getPicView() {
            return this.picView;
        }

        public final View getControlView() {
            return this.controlView;
        }
    }
}
