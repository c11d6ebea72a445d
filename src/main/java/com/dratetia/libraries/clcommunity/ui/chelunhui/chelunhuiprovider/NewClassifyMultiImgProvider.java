/*
 * Provides recommended-topic rows that carry up to three thumbnails. bindTopic sizes the
 * thumbnails from the screen width and loads the topic images into the three image slots. It shows
 * a slot only when an image exists for it, and then leaves the footer and the shared topic fields
 * to RecommendBindingKt, passing the provider key and activity. The one-argument constructor uses
 * a fixed default page id.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.TopicImageLoader;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.DensityUtils;

public class NewClassifyMultiImgProvider extends BaseClassifyProvider {

    private final FragmentActivity activity;

    public NewClassifyMultiImgProvider(FragmentActivity activity, String fromPageId) {
        super(fromPageId);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindTopic((ViewHolder) holder, (MainTopicModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public NewClassifyMultiImgProvider(FragmentActivity activity) {
        this(activity, "384_homepage");
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(CommunityExtKt.inflateView(parent, R.layout.clcom_row_classfiy_muti_imgs_reco, false));
    }

    protected void bindTopic(ViewHolder holder, MainTopicModel topic) {
        // three images share the screen width minus 48dp of spacing
        float width = (DeviceInfo.getScreenWidth(CommunityExtKt.getViewHolderContext(holder)) - DensityUtils.dpToPx(48.0F)) / 3f;
        TopicImageLoader.instance.loadImagesWithRadius(topic.imgs, width, new ImageView[]{holder.getPic(), holder.getPic1(), holder.getPic2()});
        ImageView[] imgViews = holder.getPics();
        int imgSize = topic.imgs == null ? 0 : topic.imgs.size();
        // Slots past the image count become INVISIBLE, not GONE, so they keep their space; two
        // images hide only the third slot, and a null list hides all three.
        for (int i = 0, len = imgViews.length; i < len; i++) {
            imgViews[i].setVisibility(imgSize > i ? View.VISIBLE : View.INVISIBLE);
        }
        // The activity is passed only to the footer binder; the topic binder gets the author from
        // topic.user.
        RecommendBindingKt.bindFooter(holder, topic, getKey(), this, activity);
        RecommendBindingKt.bindTopic(holder, topic, topic.user, getKey(), this);
    }

    public static final class ViewHolder extends RecommendContentHolder {

        private final ImageView pic;
        private final ImageView pic1;
        private final ImageView pic2;
        private final ImageView[] pics;

        public ViewHolder(View itemView) {
            super(itemView);
            this.pic = (ImageView) itemView.findViewById(R.id.ivPic);
            this.pic1 = (ImageView) itemView.findViewById(R.id.ivPic1);
            this.pic2 = (ImageView) itemView.findViewById(R.id.ivPic2);
            // The array holds the same three views, in the same order, as those given to the image
            // loader, so index i in the loop matches image i.
            this.pics = new ImageView[]{this.pic, this.pic1, this.pic2};
        }

        public final ImageView getPic() {
            return this.pic;
        }

        public final ImageView getPic1() {
            return this.pic1;
        }

        public final ImageView getPic2() {
            return this.pic2;
        }

        public final ImageView[] getPics() {
            return this.pics;
        }
    }

}
