package com.dratetia.support.photomaster;

import android.content.Intent;

import com.dratetia.support.photomaster.ui.CLPMBaseFragment;

import java.util.List;

/**
 * The fragment form of CLPMPhotoActivity: takePhoto() builds the request, the result comes back
 * to onPhotoCompleted, onPhotoFailed or onPhotoCanceled.
 */
public abstract class CLPMPhotoFragment extends CLPMBaseFragment implements CLPMTakePhotoOptions.Callback {

    protected CLPMTakePhotoOptions.Builder takePhoto() {
        return new CLPMTakePhotoOptions.Builder(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CLPMTakePhotoOptions.REQUEST_CODE) {
            CLPMTakePhotoOptions.onResult(requireContext(), resultCode, data, this);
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
