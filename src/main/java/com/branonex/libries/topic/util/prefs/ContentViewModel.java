/*
 * Holds a single observable integer count that screens sharing this view model can watch.
 */
package com.branonex.libries.topic.util.prefs;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ContentViewModel extends ViewModel {
    public MutableLiveData<Integer> countLive = new MutableLiveData<>();
}
