/*
 * Renders a classify feed row with a single image, using the classify binders rather than the
 * question-and-answer ones. Creation inflates clcom_row_classfiy_gif into ViewHolder. Binding
 * fills the header using the fragment's activity, then the user strip and the manager actions,
 * then sizes and loads the first image through the Companion helper. The helper fits the view to
 * dimensions parsed from the url, or to a 100dp square, before loading.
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
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.ImageSize;
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class ClassifyGifProvider extends ClassifyContentProvider {
    public static final Companion Companion = new Companion();
    private float contentWidth;

    public ClassifyGifProvider(Fragment fragment) {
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

    protected void bindContent(ViewHolder holder, MainTopicModel c) {

        // getActivity() returns null while the fragment is not attached, and that value is passed
        // on to bindHeader as is.
        ClassifyBindingKt.bindHeader(holder, c, getFragment().getActivity());
        ClassifyBindingKt.bindUser(holder, c, c.user);
        bindManagerAction(holder, c);
        // Only the first url is read, so c.imgs must be non-null and non-empty or get(0) throws.
        Companion.loadImage(c.imgs.get(0), holder.getPic());
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Pixels: the screen width from the parent's context minus 32dp, recomputed for each
        // inflated row.
        contentWidth = DeviceInfo.getScreenWidth(parent.getContext()) - DensityUtils.dpToPxFloat(32f);
        return new ViewHolder(CommunityExtKt.inflateViewWithDefaults(parent,
                R.layout.clcom_row_classfiy_gif, false, 2, null));
    }

    public static final class ViewHolder extends ClassifyContentHolder {

        private final ImageView pic;

        public ViewHolder(View view) {
            super(view);
            pic = itemView.findViewById(R.id.ivPic);
        }

        public final ImageView getPic() {
            return pic;
        }
    }


    /**
     * Stateless helper reached through the static Companion field; the private constructor keeps
     * that field the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        // Sizes the view after the image dimensions parsed from the url, capped to the screen width.
        public final void loadImage(String url, ImageView ivPic) {
            ImageSize size = ImageUrlUtils.parseSize(url);
            // An empty parsed size sends the view to a fixed dpToPx(100) square.
            if (!size.isEmpty()) {
                int imgWidth = size.width;
                int imgHeight = size.height;

                final ViewGroup.LayoutParams params = ivPic.getLayoutParams();

                int maxW = DeviceInfo.getScreenWidth(ivPic.getContext()) - DensityUtils.dpToPx(30);
                int tempw = DensityUtils.dpToPx(imgWidth);
                int temph = DensityUtils.dpToPx(imgHeight);
                // A raw width at or past maxW is scaled down to maxW. Otherwise the dp-converted
                // size is used when its width fits under maxW, and the raw size is used when it
                // does not. Example with maxW 990: a 200x100 image where dpToPx(200) is 600
                // becomes 600 by dpToPx(100).
                if (imgWidth < maxW) {
                    if (tempw < maxW) {
                        params.width = tempw;
                        params.height = temph;
                    } else {
                        params.width = imgWidth;
                        params.height = imgHeight;
                    }
                } else {
                    // Float division keeps the ratio: a 1500x600 image with maxW 990 gets
                    // (int)(990/1500f*600) = 396.
                    int imgChangeHeight = (int) (maxW / (float) imgWidth * imgHeight);
                    params.width = maxW;
                    params.height = imgChangeHeight;
                }

                // Setting the edited params back makes the view request a new layout with the new
                // size.
                ivPic.setLayoutParams(params);
            } else {
                final ViewGroup.LayoutParams params = ivPic.getLayoutParams();
                params.width = DensityUtils.dpToPx(100);
                params.height = DensityUtils.dpToPx(100);
                ivPic.setLayoutParams(params);
            }

            // A SimpleDraweeView loads the url through Fresco; any other ImageView is cleared so a
            // recycled view drops its old picture.
            if (ivPic instanceof SimpleDraweeView) {
                ((SimpleDraweeView) ivPic).setImageURI(url);
            } else {
                ivPic.setImageDrawable(null);
            }
        }
    }
}
