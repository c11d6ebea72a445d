/*
 * Renders a question-and-answer feed row with up to three thumbnail images side by side.
 * bindContent computes a thumbnail width from the screen, hands the images and the three views to
 * TopicImageLoader, then sets which views are visible from the image count. It binds the answer,
 * question and base class fields last.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.BaseTopicProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.TopicImageLoader;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

public class AskMultiImgProvider extends BaseTopicProvider {
    public AskMultiImgProvider(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts assume a holder built by this provider and a MainTopicModel item; anything
        // else throws ClassCastException.
        bindContent((ViewHolder) holder, (MainTopicModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateViewHolder(inflater, group);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(CommunityExtKt.inflateViewWithDefaults(parent,
                R.layout.clcom_row_classfiy_muti_imgs_ask, false, 2, null));
    }

    protected void bindContent(ViewHolder holder, MainTopicModel c) {
        // Example: on a 1080 px screen where dpToPx(48) is 144, screenWidth is 936 and each of the
        // three slots gets 936/3 = 312 px.
        float screenWidth = DeviceInfo.getScreenWidth(CommunityExtKt.getViewHolderContext(holder)) - DensityUtils.dpToPx(48);
        float contentPicWidth = screenWidth / 3f;
        TopicImageLoader.instance.loadImagesWithRadius(c.imgs, contentPicWidth,
                new ImageView[]{holder.getPic(), holder.getPic1(), holder.getPic2()});

        ImageView[] views = holder.getPics();
        // A null list counts as zero images, so all three slots are hidden.
        final int size = c.imgs != null ? c.imgs.size() : 0;
        for (int i = 0, length = views.length; i < length; i++) {
            final ImageView view = views[i];
            // A slot whose index is below the image count is shown; the rest become INVISIBLE,
            // which keeps their space in the row. With two images, pic and pic1 show and pic2 is
            // hidden; with four or more, all three show. Each slot is set on every bind, so a
            // recycled holder does not keep an earlier row's visibility.
            view.setVisibility((size > i) ? View.VISIBLE : View.INVISIBLE);
        }

        AskContentBinder.INSTANCE.bindAnswer(holder, c);
        AskContentBinder.INSTANCE.bindQuestion(holder, c, c.user);
        bindHolder(holder, c);
    }

    public static final class ViewHolder extends AskContentHolder {

        private final ImageView pic;
        private final ImageView pic1;
        private final ImageView pic2;
        /**
         * Holds the same three views in the same order as the array passed to the loader, so index
         * i in both refers to the same slot.
         */
        private final ImageView[] pics;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.ivPic);
            pic1 = itemView.findViewById(R.id.ivPic1);
            pic2 = itemView.findViewById(R.id.ivPic2);
            pics = new ImageView[]{pic, pic1, pic2};
        }

        public final ImageView getPic() {
            return pic;
        }

        public final ImageView getPic1() {
            return pic1;
        }

        public final ImageView getPic2() {
            return pic2;
        }

        public final ImageView[] getPics() {
            return pics;
        }
    }
}
