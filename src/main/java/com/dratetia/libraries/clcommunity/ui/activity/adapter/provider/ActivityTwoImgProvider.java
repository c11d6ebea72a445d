/*
 * Binds activity topics that have exactly two images. createHolder inflates the two-image layout
 * and stores a per-slot size computed from the screen width. bindHolder passes the image list,
 * that size and both ImageViews to TopicImageLoader, then binds the user, title and stats through
 * ForumTopicBinder. The size is one field for the whole provider and is overwritten whenever a
 * holder is created.
 */
package com.dratetia.libraries.clcommunity.ui.activity.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.activity.vm.ActivityItem;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.TopicImageLoader;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

public final class ActivityTwoImgProvider extends BaseActivityProvider {

    /**
     * Written in createHolder and read in every bindHolder call that follows.
     */
    private float imageSize;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((ViewHolder) holder, (ActivityItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // The screen width less the 48dp margin is divided by 3. For example, (1080 - 144) / 3 =
        // 312px at density 3, matching the multi-image provider's (width
        // - 48dp) / 3.
        this.imageSize = ((float) DeviceInfo.getScreenWidth(parent.getContext()) - DensityUtils.dpToPx(48.0F)) / 3.0f;
        View
                view = inflater.inflate(R.layout.clcom_activity_classfiy_two_imgs, parent, false);

        return new ViewHolder(view);
    }

    protected void bindHolder(ViewHolder viewHolder, ActivityItem activityItem) {
        // Only two views are passed, matching the exactly-two-images case that
        // ActivityTopicAdapter routes here.
        TopicImageLoader.instance.loadImageModels(activityItem.getTopic().img, imageSize, viewHolder.getImageView(),
                viewHolder.getImageView1());

        ActivityHolder activityHolder = (ActivityHolder) viewHolder;
        ForumTopicBinder.bindTopic(activityHolder, activityItem.getTopic(), activityItem.getUser());
        ForumTopicBinder.bindTopicStats(activityHolder, activityItem.getTopic());
    }



    /**
     * Adds ivPic and ivPic1 to the views found by ActivityHolder, so the two-image layout must
     * define both ids.
     */
    public static final class ViewHolder extends ActivityHolder {
        private final ImageView imageView;
        private final ImageView imageView1;

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final ImageView getImageView1() {
            return this.imageView1;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.ivPic);
            this.imageView = (ImageView) view;
            view = itemView.findViewById(R.id.ivPic1);
            this.imageView1 = (ImageView) view;
        }
    }
}
