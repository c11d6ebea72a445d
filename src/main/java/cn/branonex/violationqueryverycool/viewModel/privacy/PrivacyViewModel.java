/*
 * Exposes privacy and notification toggles by forwarding each input LiveData to a
 * NotificationSettingViewModel call through switchMap. setAgree runs updatePush with its result in
 * marketingState, setMarketing runs updateRenew into marketingResult, and revoke runs
 * syncCarNumbers into revokeResult. Current settings are read straight from the repository's
 * LiveData, and syncPrivacy asks it to refresh three of them.
 */
package cn.branonex.violationqueryverycool.viewModel.privacy;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.viewmodel2.NotificationSettingViewModel;

public class PrivacyViewModel extends AndroidViewModel {

    public final LiveData<Boolean> agreeState;
    public final LiveData<Void> revokeResult;
    public final LiveData<Boolean> marketingState;
    public final LiveData<Boolean> marketingResult;
    private final NotificationSettingViewModel repository;
    private final MutableLiveData<Boolean> agreeInput;
    private final MutableLiveData<Void> revokeTrigger;
    private final MutableLiveData<Boolean> marketingInput;
    private final MutableLiveData<Boolean> agreeTrigger = new MutableLiveData<>();

    public PrivacyViewModel(Application application) {
        super(application);
        repository = new NotificationSettingViewModel(application);
        agreeInput = new MutableLiveData<>();
        revokeTrigger = new MutableLiveData<>();
        marketingInput = new MutableLiveData<>();
        // Each switchMap calls the repository only while its public field is observed, and a newer
        // input replaces the previous call's LiveData.
        agreeState = Transformations.switchMap(agreeTrigger, repository::updatePush);
        revokeResult = Transformations.switchMap(revokeTrigger, this::requestRevoke);
        // Fed by setAgree, so agreement changes surface in marketingState, not agreeState.
        marketingState = Transformations.switchMap(agreeInput, repository::updatePush);
        marketingResult = Transformations.switchMap(marketingInput, repository::updateRenew);
    }

    private LiveData requestRevoke(Void aVoid) {
        return repository.syncCarNumbers();
    }

    public void syncPrivacy() {
        repository.refreshLocationAllowed();
        repository.refreshVehicleNotice();
        repository.refreshVoice();
    }

    public void setAgree(boolean agree) {
        agreeInput.setValue(agree);
    }

    public void setMarketing(boolean marketing) {
        marketingInput.setValue(marketing);
    }

    public LiveData<LoadState> getPrivacyInfo() {
        return repository.state;
    }

    public LiveData<Boolean> getAgreeState() {
        // Returns the repository's vehicle-notice flag, not the agreeState field above.
        return repository.getVehicleNoticeEnabled();
    }

    public LiveData<Boolean> getMarketingOption() {
        return repository.getVoiceEnabled();
    }

    public void revoke() {
        // A null payload still emits, so each call reruns syncCarNumbers.
        revokeTrigger.setValue(null);
    }

}
