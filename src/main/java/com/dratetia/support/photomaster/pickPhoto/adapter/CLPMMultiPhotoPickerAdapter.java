/*
 * Shows a grid of photo Uris with a selector overlay and tracks which ones the user has picked. A
 * tap goes to toggleSelection, which checks the maximum count from the options, updates
 * selectedUris and selectedCount, notifies the activity through onPhotoSelectChanged, then flips
 * the selector view. onBindViewHolder restores each row's selector state from selectedUris, so
 * selection survives scrolling and holder reuse.
 */
package com.dratetia.support.photomaster.pickPhoto.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CLPMMultiPhotoPickerAdapter extends RecyclerView.Adapter<CLPMMultiPhotoPickerAdapter.PhotoViewHolder> {

    private CLPMMultiPhotoPickerActivity activity;
    private List<Uri> uris;
    private CLPMPickPhotoOptions options;
    private RequestManager glide;

    /**
     * Running count of selected photos, changed only in toggleSelection alongside selectedUris.
     */
    private int selectedCount;

    /**
     * Selection keyed by Uri; bind reads it so recycled holders show the right state for their
     * photo.
     */
    private final Set<Uri> selectedUris = new HashSet<>();

    public CLPMMultiPhotoPickerAdapter(CLPMMultiPhotoPickerActivity activity, CLPMPickPhotoOptions options) {
        this.activity = activity;
        this.options = options;
        this.glide = Glide.with(activity);

        uris = new ArrayList<>();
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.clpm_item_pick_multi_photo, viewGroup, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder photoViewHolder, int position) {
        final Uri uri = uris.get(position);
        glide.load(uri).placeholder(R.drawable.clpm_photo_place_holder).into(photoViewHolder.imageView);
        photoViewHolder.selectorView.setSelected(selectedUris.contains(uri));
        photoViewHolder.imageView.setOnClickListener((View v) -> {
            toggleSelection(photoViewHolder, uri, v);
        });
    }

    private void toggleSelection(PhotoViewHolder photoViewHolder, Uri uri, View v) {
        // The selector's current state decides whether this tap selects or deselects; bind sets it
        // from selectedUris, so the two agree.
        if (!photoViewHolder.selectorView.isSelected()) {
            // a limit of 0 means no limit
            int max = options.getMaxSelectCount() == 0 ? options.getDefaultMaxSelectCount() : options.getMaxSelectCount();
            // A configured max of 0 falls back to the default, and if that is also 0 no limit
            // check runs; e.g. max 0 with default 9: the tenth tap finds selectedCount 9 >= 9,
            // shows the tip and returns with nothing changed.
            if (max != 0) {
                if (selectedCount >= max) {
                    Tips.show(activity, "最多只能选择" + max + "张图片");
                    return;
                }
            }
            selectedCount++;
            selectedUris.add(uri);
        } else {
            selectedCount--;
            selectedUris.remove(uri);
        }
        // The activity receives the new state, the inverse of the current selector, before the
        // view itself is flipped on the next line.
        activity.onPhotoSelectChanged(uri, !photoViewHolder.selectorView.isSelected());
        photoViewHolder.selectorView.setSelected(!photoViewHolder.selectorView.isSelected());
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    /**
     * Only the Uri list is replaced; selectedUris is kept, so a still-selected Uri shows as
     * selected if it appears again.
     */
    public void setUris(List<Uri> uris) {
        this.uris.clear();
        this.uris.addAll(uris);
        notifyDataSetChanged();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView selectorView;

        PhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.clpm_image_iv);
            selectorView = itemView.findViewById(R.id.clpm_selector_iv);
        }
    }
}
