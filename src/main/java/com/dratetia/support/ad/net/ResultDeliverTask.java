/*
 * Delivers a successful AdResponse's data to the listener of the AdFetchTask that fetched it,
 * looking the listener up when it runs so that a cleared listener receives nothing.
 */
package com.dratetia.support.ad.net;

import com.dratetia.support.ad.model.AdResponse;

final class ResultDeliverTask implements Runnable {
    final AdResponse adResponse;
    final AdFetchTask task;

    @Override
    public final void run() {
        AdFetchListener listener = AdFetchTask.getListener(task);
        if (listener != null) {
            listener.onSuccess(adResponse.getData());
        }
    }

    ResultDeliverTask(AdResponse adResponse, AdFetchTask task) {
        this.adResponse = adResponse;
        this.task = task;
    }
}
