/*
 * Sends a request to join the circle with the given fid. Invoking it shows a loading tip, then
 * enqueues joinForum with a JoinCallback, which reports the result on the same dialog and runs the
 * adapter's refresh on success.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import retrofit2.Callback;

final class JoinAction extends Lambda implements Function0 {
    final MyCircleAdapter adapter;
    final String fid;
    final TipDialog tipDialog;

    JoinAction(MyCircleAdapter myCircleAdapter, TipDialog tipDialog, String fid) {
        super(0);
        this.adapter = myCircleAdapter;
        this.tipDialog = tipDialog;
        this.fid = fid;
    }

    @Override
    public Object invoke() {
        join();
        return Unit.INSTANCE;
    }

    public final void join() {
        this.tipDialog.showLoading("正在加载...");
        // The 1 passed here becomes JoinCallback's success code.
        CommunityExtKt.getCommunityService().joinForum(this.fid).enqueue((Callback) new JoinCallback(1, this, this));
    }
}
