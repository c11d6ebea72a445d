/*
 * Binds a classify-list topic row that shows up to three pictures side by side, along with the
 * shared header, user area and manager actions. RecyclerView calls onCreateViewHolder, which
 * inflates the row and wraps it in the nested ViewHolder that finds the three image views.
 * onBindViewHolder then casts the item to MainTopicModel and hands it to bindData. bindData reads
 * the activity of the fragment given at construction on every bind.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.TopicImageLoader;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

public final class ClassifyMultiImgProvider extends ClassifyContentProvider<MainTopicModel, ClassifyMultiImgProvider.ViewHolder> {
    public ClassifyMultiImgProvider(Fragment fragment) {
        super(fragment);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(CommunityExtKt.inflateView(parent, R.layout.clcom_row_classfiy_muti_imgs, false));
    }

    protected void bindData(ViewHolder holder, MainTopicModel c) {
        // three pictures share the row width minus the margins
        float contentWidth = (DeviceInfo.getScreenWidth(CommunityExtKt.getViewHolderContext(holder)) - DensityUtils.dpToPx(48f)) / 3f;
        TopicImageLoader.instance.loadImagesWithRadius(c.imgs, contentWidth, holder.getFirstPic(), holder.getSecondPic(), holder.getThirdPic());
        // With two or fewer images the third slot is made INVISIBLE rather than GONE, so it still
        // takes its third of the row and the other pictures keep their size. It is also made
        // unclickable so the empty slot ignores taps.
        if (c.imgs.size() > 2) {
            holder.getThirdPic().setVisibility(View.VISIBLE);
            holder.getThirdPic().setClickable(true);
        } else {
            holder.getThirdPic().setVisibility(View.INVISIBLE);
            holder.getThirdPic().setClickable(false);
        }
        ClassifyBindingKt.bindHeader(holder, c, getFragment().getActivity());
        ClassifyBindingKt.bindUser(holder, c, c.user);
        bindManagerAction(holder, c);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        // Assumes the adapter routes only MainTopicModel items here; any other item type fails
        // this cast with ClassCastException.
        bindData((ViewHolder) holder, (MainTopicModel) o);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    /**
     * Besides the views ClassifyContentHolder finds, it caches the three picture views by id in
     * the order ivPic, ivPic1, ivPic2, which is the order handed to the image loader.
     */
    public static final class ViewHolder extends ClassifyContentHolder {
        private final ImageView firstPic, secondPic, thirdPic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            firstPic = itemView.findViewById(R.id.ivPic);
            secondPic = itemView.findViewById(R.id.ivPic1);
            thirdPic = itemView.findViewById(R.id.ivPic2);
        }

        public final ImageView getFirstPic() {
            return firstPic;
        }

        public final ImageView getSecondPic() {
            return secondPic;
        }

        public final ImageView getThirdPic() {
            return thirdPic;
        }
    }
}
