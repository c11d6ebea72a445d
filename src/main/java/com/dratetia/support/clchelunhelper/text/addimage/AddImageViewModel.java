package com.dratetia.support.clchelunhelper.text.addimage;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The picture added to a reply: its local path, or null. */
public class AddImageViewModel extends ViewModel {

    private final MutableLiveData<String> image = new MutableLiveData<>();

    public void setImagePath(String path) {
        image.setValue(path);
    }

    public LiveData<String> getImage() {
        return image;
    }
}
