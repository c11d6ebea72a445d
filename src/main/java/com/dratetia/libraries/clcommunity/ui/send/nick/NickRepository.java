/*
 * Starts a nickname update request and exposes its progress as LiveData. The returned object holds
 * the loading state at once, and NickUpdateCallback later sets it to success or error when the
 * request finishes.
 */
package com.dratetia.libraries.clcommunity.ui.send.nick;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.support.http.ApiClient;

import kotlin.jvm.internal.Intrinsics;

/**
 * 用户昵称修改仓库
 */
public final class NickRepository {

    public final LiveData<UiState> updateNick(String nick) {
        Intrinsics.checkNotNullParameter(nick, "nick");

        MutableLiveData data = new MutableLiveData();
        data.setValue(UiState.Companion.loading());

        ApiClient.createService(CommunityService.class)
                .updateNick(nick)
                .enqueue(new NickUpdateCallback(data));
        return data;
    }

}
