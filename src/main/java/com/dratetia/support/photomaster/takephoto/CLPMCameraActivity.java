package com.dratetia.support.photomaster.takephoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dratetia.support.photomaster.CLPMTakePhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.camera.CameraActions;
import com.dratetia.support.photomaster.camera.PhotoFiles;
import com.dratetia.support.photomaster.ui.CLPMBaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The camera of a photo request: each shot over its frame, with its tip below, until count are
 * taken; then they are handed back.
 */
public class CLPMCameraActivity extends CLPMBaseActivity implements CameraActions {

    private final ArrayList<Uri> photos = new ArrayList<>();
    private CLPMTakePhotoOptions options;
    private CLPMScanView cameraView;
    private TextView tipsView;

    @Override
    protected int getLayoutId() {
        return R.layout.clpm_activity_camera;
    }

    @Override
    protected void initView() {
        options = (CLPMTakePhotoOptions) getIntent().getSerializableExtra(CLPMTakePhotoOptions.EXTRA_OPTIONS);
        ((TextView) findViewById(R.id.clpm_camera_title)).setText(options.getTitle());
        tipsView = findViewById(R.id.clpm_camera_tips);
        showTip(0);
        cameraView = findViewById(R.id.clpm_camera);
        cameraView.setMaskParams(options.getMode(), 50f);
        cameraView.setActions(this);
        findViewById(R.id.clpm_camera_capture).setOnClickListener(this);
    }

    private void showTip(int index) {
        String tip = options.getTip(index);
        tipsView.setText(tip == null ? null : Html.fromHtml(tip));
    }

    @Override
    public void onClick(View view) {
        cameraView.capture();
    }

    @Override
    public void requestPermissions(String[] permissions) {
        withPermission(permissions[0], cameraView::reinitialize);
    }

    @Override
    public Integer getMask(int index) {
        return options.getFrame(index);
    }

    @Override
    public String getSavePath(int index) {
        return PhotoFiles.createImageFile(this).getPath();
    }

    @Override
    public int getMaxSize(int index) {
        return -1;
    }

    @Override
    public void onPictureSaved(int index, String path) {
        photos.add(Uri.fromFile(new File(path)));
        if (photos.size() >= options.getCount()) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(CLPMTakePhotoOptions.EXTRA_OPTIONS, options)
                    .putParcelableArrayListExtra(CLPMTakePhotoOptions.EXTRA_PHOTOS, photos));
            finish();
            return;
        }
        cameraView.setEnabled(true);
        cameraView.nextMask();
        showTip(index + 1);
    }

    @Override
    public void onError(int index, Exception e) {
        finishWithError(e);
    }

    @Override
    public void onError(Throwable e) {
        finishWithError(e);
    }
}
