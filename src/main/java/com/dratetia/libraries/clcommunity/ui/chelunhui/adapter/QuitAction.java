/*
 * Sends a request to leave the circle with the given fid. Invoking it shows a loading tip, then
 * enqueues quitForum with a QuitCallback, which reports the outcome on the same dialog and runs
 * the adapter's refresh on success.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import retrofit2.Callback;

final class QuitAction extends Lambda implements Function0 {
    final MyCircleAdapter adapter;
    final String fid;
    final TipDialog tipDialog;

    QuitAction(MyCircleAdapter myCircleAdapter, TipDialog tipDialog, String fid) {
        super(0);
        this.adapter = myCircleAdapter;
        this.tipDialog = tipDialog;
        this.fid = fid;
    }

    @Override
    public Object invoke() {
        quit();
        return Unit.INSTANCE;
    }

    public final void quit() {
        this.tipDialog.showLoading("正在加载...");
        // The 1 passed here becomes QuitCallback's success code.
        CommunityExtKt.getCommunityService().quitForum(this.fid).enqueue((Callback) new QuitCallback(1, this, this));
    }
}
