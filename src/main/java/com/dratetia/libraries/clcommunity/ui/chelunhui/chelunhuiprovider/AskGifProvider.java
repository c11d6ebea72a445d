/*
 * Renders a question-and-answer feed row whose media is a single image. onCreateViewHolder
 * inflates the row and wraps it in ViewHolder. onBindViewHolder casts the holder and item and
 * hands them to bindContent, which fills the answer and question through AskContentBinder, runs
 * the base class binding, then sizes and loads the first image. The sizing and loading helper sits
 * on the shared Companion instance and keeps no per-row state.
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
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.ImageSize;
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class AskGifProvider extends BaseTopicProvider {
    public static final Companion Companion = new Companion();
    private float contentWidth;

    public AskGifProvider(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts assume the holder came from this provider's onCreateViewHolder and the item is
        // a MainTopicModel; anything else throws ClassCastException.
        bindContent((ViewHolder) holder, (MainTopicModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateViewHolder(inflater, group);
    }

    /**
     * c.imgs must be non-null and hold at least one url, since only the first entry is read and
     * get(0) throws on an empty list.
     */
    protected void bindContent(ViewHolder holder, MainTopicModel c) {
        AskContentBinder.INSTANCE.bindAnswer(holder, c);
        AskContentBinder.INSTANCE.bindQuestion(holder, c, c.user);
        bindHolder(holder, c);
        Companion.loadImage(c.imgs.get(0), holder.getPic());
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Recomputed from the parent's context on each inflate: screen width in pixels minus 32dp.
        contentWidth = DeviceInfo.getScreenWidth(parent.getContext()) - DensityUtils.dpToPxFloat(32f);
        return new ViewHolder(CommunityExtKt.inflateViewWithDefaults(parent,
                R.layout.clcom_row_classfiy_gif_ask, false, 2, null));
    }

    public static final class ViewHolder extends AskContentHolder {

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
     * Single shared instance holding the image helper; the private constructor leaves the static
     * Companion field as the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        // Sizes the view after the image dimensions parsed from the url, capped to the screen width.
        public final void loadImage(String url, ImageView ivPic) {
            ImageSize size = ImageUrlUtils.parseSize(url);
            // When ImageUrlUtils reports an empty size, the view falls back to a fixed square of
            // dpToPx(100) on each side.
            if (!size.isEmpty()) {
                int imgWidth = size.width;
                int imgHeight = size.height;

                final ViewGroup.LayoutParams params = ivPic.getLayoutParams();

                // maxW is in pixels: the screen width less 30dp. The parsed size is compared with
                // it first in its raw units and then after dpToPx.
                int maxW = DeviceInfo.getScreenWidth(ivPic.getContext()) - DensityUtils.dpToPx(30);
                int tempw = DensityUtils.dpToPx(imgWidth);
                int temph = DensityUtils.dpToPx(imgHeight);
                // Example with a 1080 px screen and dpToPx(30) of 90, so maxW is 990. A 300x200
                // image where dpToPx(300) is 900 gets 900 by dpToPx(200). A 400x300 image where
                // dpToPx(400) is 1200 keeps its raw 400x300. A 2000x1000 image goes to the scaling
                // branch.
                if (imgWidth < maxW) {
                    if (tempw < maxW) {
                        params.width = tempw;
                        params.height = temph;
                    } else {
                        params.width = imgWidth;
                        params.height = imgHeight;
                    }
                } else {
                    // Height is scaled by the same ratio as the width so the aspect ratio holds:
                    // 990/2000f*1000 is 495, truncated by the int cast.
                    int imgChangeHeight = (int) (maxW / (float) imgWidth * imgHeight);
                    params.width = maxW;
                    params.height = imgChangeHeight;
                }

                // The params are changed in place and then set back so the view requests a new
                // layout. Both branches write width and height, so a recycled view never keeps an
                // earlier row's size.
                ivPic.setLayoutParams(params);
            } else {
                final ViewGroup.LayoutParams params = ivPic.getLayoutParams();
                params.width = DensityUtils.dpToPx(100);
                params.height = DensityUtils.dpToPx(100);
                ivPic.setLayoutParams(params);
            }

            // Only a SimpleDraweeView can load the url through Fresco; any other ImageView is
            // cleared so it does not show an earlier row's picture.
            if (ivPic instanceof SimpleDraweeView) {
                ((SimpleDraweeView) ivPic).setImageURI(url);
            } else {
                ivPic.setImageDrawable(null);
            }
        }
    }
}
