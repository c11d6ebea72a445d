/*
 * Binds single photos in a four-column grid of a multi-type RecyclerView list and lets taps toggle
 * their selection. Each holder sizes its image to a square cell in its constructor. A full bind
 * loads the thumbnail and the selection state. A tap flips the model's flag, requests a partial
 * rebind with the "check" payload and reports the photo to the activity-scoped PhotoViewModel. The
 * payload bind touches only the selection view, so a toggle does not reload the thumbnail.
 */
package com.branonex.libries.topic.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.model.PhotoModel;
import com.branonex.libries.topic.util.VideoDividerGridItemDecoration;
import com.branonex.libries.topic.viewmodel.PhotoViewModel;

import java.util.List;

public final class PhotoItemProvider extends ItemProvider {

    public static final class PhotoHolder extends BaseHolder {

        @BindViewName("cs_photo_image")
        public ImageView photoImage;


        @BindViewName("cs_photo_select")
        public View selectView;

        public PhotoHolder(View view) {
            super(view);
            // Side length of a square cell in a four-column grid.
            int itemSize = (DeviceInfo.getScreenWidth(view.getContext()) - (VideoDividerGridItemDecoration.spacing * 3) - (VideoDividerGridItemDecoration.topSpacing * 2)) / 4;
            ImageView imageView = this.photoImage;
            ImageView imageView2 = this.photoImage;
            // photoImage must already be bound when super(view) returns, or this read throws
            // NullPointerException. Existing params are resized in place; missing ones are
            // replaced by RelativeLayout params of the same square size.
            ViewGroup.LayoutParams layoutParams = imageView2.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;
            } else {
                layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
            }
            imageView.setLayoutParams(layoutParams);
        }

        public final ImageView getPhotoImage() {
            return this.photoImage;
        }

        public final View getSelectView() {
            return this.selectView;
        }
    }

    private final PhotoViewModel photoViewModel;

    public PhotoItemProvider(FragmentActivity fragmentActivity) {
        ViewModel viewModel = ViewModelProviders.of(fragmentActivity).get(PhotoViewModel.class);
        this.photoViewModel = (PhotoViewModel) viewModel;
    }

    protected PhotoHolder createPhotoHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.cs_photo_item_layout, viewGroup, false);
        return new PhotoHolder(inflate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createPhotoHolder(layoutInflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        onBindViewHolder((PhotoHolder) holder, (PhotoModel) item);
    }

    protected void onBindViewHolder(final PhotoHolder photoHolder, final PhotoModel photoModel) {
        ImageLoader.load(photoHolder.itemView.getContext(), new ImageRequest.Builder().url(photoModel.getPath()).into(photoHolder.getPhotoImage()).dontAnimate().skipMemoryCache().centerCrop().placeholder(R.drawable.cs_photo_place_holder).build());
        // The selection state is set on every full bind, so a recycled holder does not keep the
        // previous photo's selection.
        photoHolder.getSelectView().setSelected(photoModel.getSelect());
        photoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoModel.setSelect(!photoModel.getSelect());
                // "check" is the marker bindPhotoPayloads matches, so the resulting partial bind
                // only refreshes the selection view at this position.
                PhotoItemProvider.getItemAdapter(PhotoItemProvider.this).notifyItemChanged(photoHolder.getAdapterPosition(), "check");
                // The model flag is toggled before the view model is told, so setPhotoSelected sees the
                // new state.
                PhotoItemProvider.getPhotoViewModel(PhotoItemProvider.this).setPhotoSelected(photoModel);
            }
        });
    }

    /**
     * Payloads other than "check" are ignored, and an empty list leaves the holder unchanged.
     * Repeated "check" entries just set the same model state again.
     */
    protected void bindPhotoPayloads(PhotoHolder photoHolder, PhotoModel photoModel, List<Object> list) {
        for (Object obj : list) {
            if ("check".equals(obj)) {
                photoHolder.getSelectView().setSelected(photoModel.getSelect());
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List list) {
        bindPhotoPayloads((PhotoHolder) holder, (PhotoModel) item, list);
    }


    public static final PhotoViewModel getPhotoViewModel(PhotoItemProvider photoItemProvider) {
        return photoItemProvider.photoViewModel;
    }


    /**
     * adapter is inherited from ItemProvider; this accessor and getPhotoViewModel let the
     * anonymous listener reach provider state.
     */
    public static final MultiTypeAdapter getItemAdapter(PhotoItemProvider photoItemProvider) {
        return photoItemProvider.adapter;
    }
}
