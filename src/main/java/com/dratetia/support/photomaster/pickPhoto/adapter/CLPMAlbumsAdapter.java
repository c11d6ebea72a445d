/*
 * Binds a list of Album objects to RecyclerView rows, each showing a cover image and a formatted
 * name. Tapping a row opens the multi-photo picker for that album's folder. The adapter owns its
 * list: setAlbums copies the given albums into it and redraws every row. Each cover is the album's
 * first photo, loaded through Glide with a placeholder shown until it arrives.
 */
package com.dratetia.support.photomaster.pickPhoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.CLPMAlbumsActivity;
import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity;
import com.dratetia.support.photomaster.pickPhoto.model.Album;

import java.util.ArrayList;
import java.util.List;

public class CLPMAlbumsAdapter extends RecyclerView.Adapter<CLPMAlbumsAdapter.AlbumViewHolder> {

    private CLPMAlbumsActivity activity;
    private List<Album> albums;
    private CLPMPickPhotoOptions options;
    private RequestManager glide;

    public CLPMAlbumsAdapter(CLPMAlbumsActivity activity, CLPMPickPhotoOptions options) {
        this.activity = activity;
        this.options = options;
        // The Glide request manager is bound to the activity, so image loads follow that
        // activity's lifecycle.
        this.glide = Glide.with(activity);

        this.albums = new ArrayList<>();
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.clpm_item_album, viewGroup, false);
        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder albumViewHolder, int position) {
        final Album album = albums.get(position);

        // The name string resource takes the album name and its photo count as format arguments,
        // e.g. an album "Camera" holding 12 photos passes ("Camera", 12).
        albumViewHolder.nameView.setText(activity.getString(R.string.clpm_album_name, album.getName(), album.getPhotos().size()));
        glide.load(album.getPhotos().get(0)).placeholder(R.drawable.clpm_photo_place_holder).into(albumViewHolder.coverView);

        // The listener is set again on every bind because holders are recycled; the lambda
        // captures the album for this position.
        albumViewHolder.itemView.setOnClickListener((View view) -> {
            openAlbum(album, view);
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    private void openAlbum(Album album, View view) {
        // Hands the album's folder path and the shared picker options to the picker activity.
        CLPMMultiPhotoPickerActivity.start(activity, album.getFolderPath(), options, 1);
    }

    /**
     * The caller's list is copied, not kept, so later changes to it have no effect until setAlbums
     * is called again; with no diffing, every row is rebound.
     */
    public void setAlbums(List<Album> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView nameView;

        AlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.clpm_album_cover_iv);
            nameView = itemView.findViewById(R.id.clpm_album_name_tv);
        }
    }
}
