package com.dratetia.support.photomaster.pickPhoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.adapter.CLPMAlbumsAdapter;
import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity;
import com.dratetia.support.photomaster.ui.CLPMBaseActivity;

/**
 * The album list of a photo request; the photos picked in an album end the request.
 */
public class CLPMAlbumsActivity extends CLPMBaseActivity {

    private CLPMTakePhotoOptions options;

    @Override
    protected int getLayoutId() {
        return R.layout.clpm_activity_albums;
    }

    @Override
    protected void initView() {
        setTitle("相册");
        options = (CLPMTakePhotoOptions) getIntent().getSerializableExtra(CLPMTakePhotoOptions.EXTRA_OPTIONS);
        if (options.isCameraEnabled() && toolbar != null) {
            toolbar.addMenuItem(0, 1, 0, "拍照").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            toolbar.setOnMenuItemClickListener(item -> {
                startActivityForResult(new Intent(this, CLPMCameraActivity.class)
                        .putExtra(CLPMTakePhotoOptions.EXTRA_OPTIONS, options), 1);
                return true;
            });
        }
        RecyclerView albumsView = findViewById(R.id.clpm_albums_rv);
        albumsView.setLayoutManager(new LinearLayoutManager(this));
        CLPMAlbumsAdapter adapter = new CLPMAlbumsAdapter(this, new CLPMPickPhotoOptions(options.getCount()));
        albumsView.setAdapter(adapter);
        CLPMAlbumsViewModel viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(CLPMAlbumsViewModel.class);
        viewModel.getAlbums().observe(this, adapter::setAlbums);
        withPermission(Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE, viewModel::loadAlbums);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data.putExtra(CLPMTakePhotoOptions.EXTRA_OPTIONS, options));
            finish();
        }
    }
}
