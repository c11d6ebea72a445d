/*
 * Binds activity topics that have more than two images, using three image slots. createHolder
 * inflates the three-image layout and computes one size for each slot. bindHolder passes the
 * topic's image list, that size and the three ImageViews to TopicImageLoader, then fills the user,
 * title and stats through ForumTopicBinder. The size field is shared across holders and rewritten
 * on each createHolder call.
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

public final class ActivityMultiImgProvider extends BaseActivityProvider {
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

        // Screen width less 48dp, split three ways with float division; for example 720 px with
        // dpToPx(48) at 96 gives 624 / 3 = 208.0.
        this.imageSize = (float) (DeviceInfo.getScreenWidth(parent.getContext()) - DensityUtils.dpToPx(48.0F)) / 3.0f;
        View
                view = inflater.inflate(R.layout.clcom_activity_classfiy_muti_imgs, parent, false);

        return new ViewHolder(view);
    }

    protected void bindHolder(ViewHolder viewHolder, ActivityItem activityItem) {
        // The whole img list is passed even when it has more than three entries, while only three
        // views are supplied.
        TopicImageLoader.instance.loadImageModels(activityItem.getTopic().img, imageSize, viewHolder.getImageView(),
                viewHolder.getImageView1(), viewHolder.getImageView2());

        ActivityHolder activityHolder = (ActivityHolder) viewHolder;
        ForumTopicBinder.bindTopic(activityHolder, activityItem.getTopic(), activityItem.getUser());
        ForumTopicBinder.bindTopicStats(activityHolder, activityItem.getTopic());

    }

    /**
     * Looks up ivPic, ivPic1 and ivPic2 in addition to the base views, so the multi-image layout
     * must define all three ids.
     */
    public static final class ViewHolder extends ActivityHolder {
        private final ImageView imageView;
        private final ImageView imageView1;
        private final ImageView imageView2;

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final ImageView getImageView1() {
            return this.imageView1;
        }

        public final ImageView getImageView2() {
            return this.imageView2;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.ivPic);
            this.imageView = (ImageView) view;
            view = itemView.findViewById(R.id.ivPic1);
            this.imageView1 = (ImageView) view;
            view = itemView.findViewById(R.id.ivPic2);
            this.imageView2 = (ImageView) view;
        }
    }
}
