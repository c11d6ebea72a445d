/*
 * Starts the photo-selection activity from a fragment and forwards returned paths to the callback
 * registered by the latest pick call.
 */
package com.branonex.libries.topic.util;

import com.branonex.libries.topic.SendPhotoActivity;
import com.branonex.libries.topic.fragment.BaseSendFragment;

import java.util.List;

public class PhotoPicker {

    private BaseSendFragment fragment;
    private SelectCallback callback;

    public PhotoPicker(BaseSendFragment fragment) {
        this.fragment = fragment;
    }

    public void pick(SelectCallback cb, int maxSelect) {
        this.callback = cb;
        launchPicker(maxSelect);
    }

    private void launchPicker(int maxSelect) {
        SendPhotoActivity.LAUNCHER.startFromFragment(fragment, maxSelect, true);
    }

    /**
     * With no callback registered yet, the list is dropped; each pick replaces the previous
     * callback.
     */
    public void deliverSelection(List<String> list) {
        if (callback != null) {
            callback.select(list);
        }
    }

    public interface SelectCallback {
        void select(List<String> list);
    }
}
