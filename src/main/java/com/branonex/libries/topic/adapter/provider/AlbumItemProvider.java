/*
 * Binds photo album rows in a multi-type RecyclerView list. It inflates the album layout into
 * holders and fills each row with the name, a count, a dot indicator and up to three cover
 * thumbnails. Taps are forwarded to a PhotoViewModel, which the constructor fetches from the
 * activity's ViewModelProvider. The generic onCreateViewHolder and onBindViewHolder overrides
 * delegate to typed helpers, so items routed to this provider must be PhotoAlbum instances.
 */
package com.branonex.libries.topic.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.model.PhotoAlbum;
import com.branonex.libries.topic.model.PhotoModel;
import com.branonex.libries.topic.viewmodel.PhotoViewModel;

import java.util.List;

public final class AlbumItemProvider extends ItemProvider {

    public static final class AlbumHolder extends BaseHolder {

        @BindViewName("cs_album_main")
        public ImageView mainImage;


        @BindViewName("cs_album_center")
        public ImageView centerImage;


        @BindViewName("cs_album_back")
        public ImageView backImage;


        @BindViewName("cs_album_dot")
        public View dotView;


        @BindViewName("cs_album_name")
        public TextView nameText;


        @BindViewName("cs_album_count")
        public TextView countText;

        public AlbumHolder(View view) {
            super(view);
        }

        public final ImageView getBackImage() {
            return this.backImage;
        }

        public final ImageView getCenterImage() {
            return this.centerImage;
        }

        public final ImageView getMainImage() {
            return this.mainImage;
        }

        public final View getDotView() {
            return this.dotView;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getCountText() {
            return this.countText;
        }
    }

    private final PhotoViewModel photoViewModel;

    public AlbumItemProvider(FragmentActivity fragmentActivity) {
        // ViewModelProviders scopes the lookup to the activity, so every provider built with the
        // same activity gets the same PhotoViewModel instance and sees the same selectAlbum calls.
        ViewModel viewModel = ViewModelProviders.of(fragmentActivity).get(PhotoViewModel.class);
        this.photoViewModel = (PhotoViewModel) viewModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts throw ClassCastException if this provider receives a holder it did not create
        // or an item that is not a PhotoAlbum.
        onBindViewHolder((AlbumHolder) holder, (PhotoAlbum) item);
    }

    protected void onBindViewHolder(AlbumHolder albumHolder, final PhotoAlbum photoAlbum) {
        albumHolder.getNameText().setText(photoAlbum.getName());
        View dotView = albumHolder.getDotView();
        // The local reference serves only as a flag: it stays non-null exactly when getCount() is
        // positive. Visibility 0 is View.VISIBLE and 8 is View.GONE.
        AlbumItemProvider albumItemProvider = this;
        boolean hasCount = false;
        if (photoAlbum.getCount() > 0) {
            hasCount = true;
        }
        if (!hasCount) {
            albumItemProvider = null;
        }
        // The dot is shown only when the album reports a positive count.
        dotView.setVisibility(albumItemProvider != null ? 0 : 8);
        // The label comes from the size of the photo list, not from the getCount() value that
        // decides the dot.
        albumHolder.getCountText().setText(String.valueOf(photoAlbum.getPhotos().size()));
        List photos = photoAlbum.getPhotos();
        // Covers a recycled holder showed last are cleared first, so with an empty list no image
        // is loaded and the views stay empty.
        albumHolder.getMainImage().setImageDrawable(null);
        albumHolder.getCenterImage().setImageDrawable(null);
        albumHolder.getBackImage().setImageDrawable(null);
        if (photos.isEmpty()) {
            photos = null;
        }
        // Up to three covers are shown: main, center and back.
        if (photos != null) {
            ImageLoader.load(albumHolder.itemView.getContext(), new ImageRequest.Builder().url(((PhotoModel) photos.get(0)).getPath()).centerCrop().into(albumHolder.getMainImage()).dontAnimate().placeholder(R.drawable.cs_photo_place_holder).build());
            List list = photos;
            // Each further cover needs one more photo. With two photos, main and center load and
            // back stays cleared; with five, only the first three are used.
            if (!(list.size() > 1)) {
                list = null;
            }
            if (list != null) {
                ImageLoader.load(albumHolder.itemView.getContext(), new ImageRequest.Builder().url(((PhotoModel) photos.get(1)).getPath()).centerCrop().dontAnimate().into(albumHolder.getCenterImage()).placeholder(R.drawable.cs_photo_place_holder).build());
                list = photos;
                if (!(list.size() > 2)) {
                    list = null;
                }
                if (list != null) {
                    ImageLoader.load(albumHolder.itemView.getContext(), new ImageRequest.Builder().url(((PhotoModel) photos.get(2)).getPath()).centerCrop().into(albumHolder.getBackImage()).dontAnimate().placeholder(R.drawable.cs_photo_place_holder).build());
                }
            }
        }
        // A new listener replaces the one a recycled holder carried, so a tap always selects the
        // album bound last.
        albumHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbumItemProvider.getPhotoViewModel(AlbumItemProvider.this).selectAlbum(photoAlbum);
            }
        });
    }

    protected AlbumHolder createAlbumHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.cs_album_item_layout, viewGroup, false);
        return new AlbumHolder(inflate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createAlbumHolder(layoutInflater, viewGroup);
    }


    /**
     * Static accessor that the anonymous click listener uses to reach the view model.
     */
    public static final PhotoViewModel getPhotoViewModel(AlbumItemProvider albumItemProvider) {
        return albumItemProvider.photoViewModel;
    }
}
