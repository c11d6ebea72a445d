/*
 * Fetches a video manual on demand: loadManual pushes an (id, top) pair into requestTrigger, and
 * the switchMap turns each pair into the source's LiveData for that manual, which getManual
 * exposes.
 */
package com.dratetia.libries.clvideolist.vm;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libries.clvideolist.model.VideoManualBase;
import com.dratetia.libries.clvideolist.vm.source.VideoSourceViewModel;

public final class VideoManualViewModel extends ViewModel {
    private final VideoSourceViewModel source = new VideoSourceViewModel();
    private final MutableLiveData<Pair<String, String>> requestTrigger = new MutableLiveData<>();
    private final LiveData<VideoManualBase> manual;

    public final LiveData<VideoManualBase> getManual() {
        return manual;
    }

    public final void loadManual(String id, String top) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        // top is not checked and may be null; setting a new pair drops the previous request's
        // LiveData, so only the latest request's result reaches observers.
        requestTrigger.setValue(new Pair(id, top));
    }

    public VideoManualViewModel() {
        // The switchMap runs only while getManual() has an active observer; a pair set before then
        // is used once observation starts, because requestTrigger keeps its last value.
        LiveData<VideoManualBase> switchMap = Transformations.switchMap(requestTrigger, new Function<Pair<String, String>, LiveData<VideoManualBase>>() {
            @Override
            public LiveData<VideoManualBase> apply(Pair<String, String> it) {
                return fetchManual(it);
            }

            public final LiveData<VideoManualBase> fetchManual(Pair<String, String> it) {
                return source.fetchVideoManual(it.getFirst(), it.getSecond());
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(switchMap, "Transformations.switchMa\u2026irst,it.second)\n        }");
        manual = switchMap;
    }
}
