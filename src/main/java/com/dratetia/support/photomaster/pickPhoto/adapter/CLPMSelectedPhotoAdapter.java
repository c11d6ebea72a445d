/*
 * Holds the Uris the user has picked, in selection order, and shows them as thumbnails that are
 * always drawn as selected. addPhoto and removePhoto keep the list and the RecyclerView in step
 * with targeted insert and remove notifications rather than a full redraw. Tapping a thumbnail
 * opens CLPMPhotoViewActivity with the whole list and the tapped index. SelectedViewHolder is also
 * used by CLPMPhotoViewSelectedPhotosAdapter.
 */
package com.dratetia.support.photomaster.pickPhoto.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.CLPMPhotoViewActivity;

import java.util.ArrayList;

/**
 * 选中图片预览
 */
public class CLPMSelectedPhotoAdapter extends RecyclerView.Adapter<CLPMSelectedPhotoAdapter.SelectedViewHolder> {

    private Activity activity;
    private ArrayList<Uri> uris;
    private CLPMPickPhotoOptions options;
    private RequestManager glide;

    public CLPMSelectedPhotoAdapter(Activity activity, CLPMPickPhotoOptions options) {
        this.activity = activity;
        this.options = options;
        this.uris = new ArrayList<>();

        this.glide = Glide.with(activity);
    }

    @NonNull
    @Override
    public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.clpm_item_selected_photo, viewGroup, false);
        return new SelectedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedViewHolder selectedViewHolder, int position) {
        final Uri uri = uris.get(position);
        glide.load(uri).placeholder(R.drawable.clpm_photo_place_holder).into((ImageView) selectedViewHolder.itemView);
        // Every entry here is a chosen photo, so the selected state is always true.
        selectedViewHolder.itemView.setSelected(true);
        selectedViewHolder.itemView.setOnClickListener((View v) -> {
            onItemClick(selectedViewHolder, v);
        });
    }

    private void onItemClick(SelectedViewHolder holder, View v) {
        // Passes the adapter's own list and the holder's current position, so the viewer opens at
        // the tapped photo.
        CLPMPhotoViewActivity.start(activity, uris, holder.getAdapterPosition(), options, 1);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public void addPhoto(Uri uri) {
        uris.add(uri);
        // New Uris are appended, so the inserted position is size - 1; e.g. the third photo added
        // notifies position 2.
        notifyItemInserted(uris.size() - 1);
    }

    public void removePhoto(Uri uri) {
        // The index must be captured before removal, since the Uri can't be found afterwards;
        // indexOf and remove(Object) both act on the first match, so they point at the same entry.
        int index = uris.indexOf(uri);
        uris.remove(uri);
        notifyItemRemoved(index);
    }

    /**
     * Holder with no fields of its own; binders use itemView itself as the ImageView.
     */
    static class SelectedViewHolder extends RecyclerView.ViewHolder {

        SelectedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
