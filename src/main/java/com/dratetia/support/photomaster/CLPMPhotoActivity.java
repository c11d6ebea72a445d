package com.dratetia.support.photomaster;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * A screen that asks for photos: takePhoto() builds the request, and its result comes back to
 * onPhotoCompleted (the saved files' paths), onPhotoFailed or onPhotoCanceled.
 */
public abstract class CLPMPhotoActivity extends AppCompatActivity implements CLPMTakePhotoOptions.Callback {

    protected CLPMTakePhotoOptions.Builder takePhoto() {
        return new CLPMTakePhotoOptions.Builder(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CLPMTakePhotoOptions.REQUEST_CODE) {
            CLPMTakePhotoOptions.onResult(this, resultCode, data, this);
        }
    }

    @Override
    public void onPhotoCompleted(List<String> photos) {
    }

    @Override
    public void onPhotoFailed(Throwable e) {
    }

    @Override
    public void onPhotoCanceled() {
    }
}
