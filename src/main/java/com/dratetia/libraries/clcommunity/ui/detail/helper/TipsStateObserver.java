/*
 * Shows each UiState on the shared TipDialog: loading, failure and success each show the matching
 * tip with the state's message, while null updates and other statuses leave the dialog as it is.
 */
package com.dratetia.libraries.clcommunity.ui.detail.helper;

import androidx.lifecycle.Observer;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

final class TipsStateObserver<T> implements Observer {
    final TipDialog tipDialog;

    public final void handleState(UiState it) {
        if (it != null) {
            switch (it.getStatus()) {
                case LOADING:
                    tipDialog.showLoading(it.getMessage());
                    break;
                case FAILED:
                    tipDialog.showFail(it.getMessage());
                    break;
                case SUCCESS:
                    tipDialog.showSuccess(it.getMessage());
                    break;
            }

        }
    }

    @Override
    public void onChanged(Object obj) {
        // The LiveData value is cast without a check, so a value that is not a UiState fails with
        // ClassCastException.
        handleState((UiState) obj);
    }

    TipsStateObserver(TipDialog tipDialog) {
        this.tipDialog = tipDialog;
    }
}
