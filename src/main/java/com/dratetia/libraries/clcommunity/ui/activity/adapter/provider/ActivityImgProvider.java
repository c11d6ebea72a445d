/*
 * Binds activity topics that have one image. createHolder inflates the single-image layout and
 * computes the image width. bindHolder loads the first image, then hands the user, title and stats
 * to ForumTopicBinder. The width is one field shared by all holders of this provider and is
 * recomputed each time a holder is created.
 */
package com.dratetia.libraries.clcommunity.ui.activity.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.activity.vm.ActivityItem;
import com.dratetia.libraries.clcommunity.ui.main.image.ImageLoader;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

import java.util.List;

public final class ActivityImgProvider extends BaseActivityProvider {
    /**
     * Screen width less 32dp, in px; for example 1080 - 96 = 984 when dpToPx(32) gives 96. It is
     * written in createHolder and read in bindHolder, which RecyclerView calls only after a holder
     * has been created.
     */
    private int imageWidth;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((ViewHolder) holder, (ActivityItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected ViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent) {

        this.imageWidth = DeviceInfo.getScreenWidth(parent.getContext()) - DensityUtils.dpToPx(32.0F);
        View
                view = layoutInflater.inflate(R.layout.clcom_activity_classfiy_img, parent, false);

        return new ViewHolder(view);
    }

    protected void bindHolder(ViewHolder viewHolder, ActivityItem item) {
        List list = item.getTopic().img;
        if (list != null) {
            // Under ActivityTopicAdapter this layout is chosen only for exactly one image, so
            // index 0 is in range; an empty list here would throw IndexOutOfBoundsException.
            ImageModel imageModel = (ImageModel) list.get(0);
            if (imageModel != null) {
                ImageLoader.load(imageModel.url, viewHolder.getImageView(), imageWidth, 0);
            }
        }
        ActivityHolder activityHolder = (ActivityHolder) viewHolder;
        ForumTopicBinder.bindTopic(activityHolder, item.getTopic(), item.getUser());
        ForumTopicBinder.bindTopicStats(activityHolder, item.getTopic());


    }



    public static final class ViewHolder extends ActivityHolder {
        private final ImageView imageView;

        public final ImageView getImageView() {
            return this.imageView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.ivPic);
            this.imageView = (ImageView) view;
        }
    }
}
