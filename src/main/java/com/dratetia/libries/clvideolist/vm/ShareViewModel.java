/*
 * Loads share configuration for a video and republishes it to the UI. updateShare decides whether
 * a change needs a new fetch. A new topic, origin or position is pushed into videoShare, whose
 * switchMap asks the repository for configuration, and the mediator's observer then clears the
 * loading flag and stores the data. A change to only the onlyShare flag is instead written into
 * the cached configuration and re-emitted without a fetch.
 */
package com.dratetia.libries.clvideolist.vm;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.model.ShareConfigurationResult;
import com.dratetia.libries.clvideolist.model.VideoShareModel;
import com.dratetia.libries.clvideolist.vm.source.ShareConfigRepository;

public final class ShareViewModel extends ViewModel {
    private final ShareConfigRepository source = new ShareConfigRepository();
    private final MutableLiveData<VideoShareModel> videoShare = new MutableLiveData<>();
    /**
     * The mediator observes the fetch pipeline only while it has active observers, so no
     * configuration request runs until getShareConfiguration() is observed.
     */
    private final MediatorLiveData<ShareConfigurationResult> configResult = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public ShareViewModel() {
        configResult.addSource(Transformations.switchMap(videoShare, new Function<VideoShareModel, LiveData<Resource<ShareConfigurationResult>>>() {
            @Override
            public LiveData<Resource<ShareConfigurationResult>> apply(VideoShareModel it) {
                return getConfiguration(it);
            }

            public final LiveData<Resource<ShareConfigurationResult>> getConfiguration(VideoShareModel it) {
                ShareConfigRepository source = ShareViewModel.this.source;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return source.getShareConfig(it);
            }
        }), new Observer<Resource<ShareConfigurationResult>>() {
            @Override
            public void onChanged(Resource<ShareConfigurationResult> result) {
                updateConfig(result);
            }

            public final void updateConfig(Resource<ShareConfigurationResult> result) {
                // Runs on every emission from the repository's LiveData, whatever its status, and
                // stores whatever data the resource carries, null included.
                loading.setValue(false);
                ShareConfigurationResult data = result.getData();
                configResult.setValue(data);
            }
        });
    }

    public final LiveData<ShareConfigurationResult> getShareConfiguration() {
        return configResult;
    }

    public final LiveData<Boolean> getLoadingState() {
        return loading;
    }

    public final void updateShare(VideoShareModel videoShareModel) {
        Intrinsics.checkParameterIsNotNull(videoShareModel, "videoShareModel");
        // A fetch is needed when topic, from or pos differs from the last model (compared with
        // equals, nulls allowed) or when no configuration has arrived yet; for example, the same
        // topic with a new pos triggers a reload.
        if (!Intrinsics.areEqual(videoShareModel.getVideoTopic(), videoShare.getValue() != null ? videoShare.getValue().getVideoTopic() : null) ||
                !Intrinsics.areEqual(videoShareModel.getFrom(), videoShare.getValue() != null ? videoShare.getValue().getFrom() : null) ||
                !Intrinsics.areEqual(videoShareModel.getPos(), videoShare.getValue() != null ? videoShare.getValue().getPos() : null) ||
                configResult.getValue() == null) {
            loading.setValue(true);
            videoShare.setValue(videoShareModel);
            return;
        }
        // videoShare is not reassigned on this path, so its onlyShare keeps the value from the
        // last fetch and later calls compare against that.
        if (!Intrinsics.areEqual(videoShareModel.getOnlyShare(), videoShare.getValue() != null ? videoShare.getValue().getOnlyShare() : null)) {
            ShareConfigurationResult shareConfigurationResult = configResult.getValue();
            if (shareConfigurationResult != null) {
                VideoShareModel shareModel = shareConfigurationResult.getVideoShareModel();
                if (shareModel != null) {
                    shareModel.setOnlyShare(videoShareModel.getOnlyShare());
                }
            }
        }
        // Setting the same value still notifies observers, which lets the UI react again even when
        // nothing changed.
        configResult.setValue(configResult.getValue());
    }
}
