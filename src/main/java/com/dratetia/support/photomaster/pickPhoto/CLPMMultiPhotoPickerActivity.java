package com.dratetia.support.photomaster.pickPhoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.adapter.CLPMMultiPhotoPickerAdapter;
import com.dratetia.support.photomaster.pickPhoto.adapter.CLPMSelectedPhotoAdapter;
import com.dratetia.support.photomaster.ui.CLPMBaseActivity;

import java.util.ArrayList;

/**
 * The photos of one album in a grid; the picked ones line up below, and "完成" hands them back.
 */
public class CLPMMultiPhotoPickerActivity extends CLPMBaseActivity {

    private static final String EXTRA_FOLDER = "clpm_folder";
    private static final String EXTRA_PICK_OPTIONS = "clpm_pick_options";

    private final ArrayList<Uri> selected = new ArrayList<>();
    private CLPMSelectedPhotoAdapter selectedAdapter;
    private TextView doneView;

    public static void start(Activity activity, String folderPath, CLPMPickPhotoOptions options, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CLPMMultiPhotoPickerActivity.class)
                .putExtra(EXTRA_FOLDER, folderPath).putExtra(EXTRA_PICK_OPTIONS, options), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clpm_activity_multi_photo_picker;
    }

    @Override
    protected void initView() {
        CLPMPickPhotoOptions options = (CLPMPickPhotoOptions) getIntent().getSerializableExtra(EXTRA_PICK_OPTIONS);
        RecyclerView photosView = findViewById(R.id.clpm_photos_rv);
        photosView.setLayoutManager(new GridLayoutManager(this, 4));
        CLPMMultiPhotoPickerAdapter adapter = new CLPMMultiPhotoPickerAdapter(this, options);
        photosView.setAdapter(adapter);
        RecyclerView selectedView = findViewById(R.id.clpm_selected_rv);
        selectedView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new CLPMSelectedPhotoAdapter(this, options);
        selectedView.setAdapter(selectedAdapter);
        doneView = findViewById(R.id.clpm_done_tv);
        doneView.setOnClickListener(this);
        onPhotoSelectChanged(null, false);

        CLPMAlbumsViewModel viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(CLPMAlbumsViewModel.class);
        viewModel.getSelectedAlbum().observe(this, album -> {
            if (album != null) {
                setTitle(album.getName());
                adapter.setUris(album.getPhotos());
            }
        });
        viewModel.selectAlbum(getIntent().getStringExtra(EXTRA_FOLDER));
    }

    public void onPhotoSelectChanged(Uri uri, boolean isSelected) {
        if (uri != null && isSelected) {
            selected.add(uri);
            selectedAdapter.addPhoto(uri);
        } else if (uri != null) {
            selected.remove(uri);
            selectedAdapter.removePhoto(uri);
        }
        doneView.setEnabled(!selected.isEmpty());
        doneView.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + ")");
    }

    @Override
    public void onClick(View view) {
        if (view == doneView) {
            setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(CLPMTakePhotoOptions.EXTRA_PHOTOS, selected));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
