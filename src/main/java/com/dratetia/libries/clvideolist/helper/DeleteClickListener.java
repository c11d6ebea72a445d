/*
 * Dialog button listener that cancels its dialog and then reports a delete request, with the
 * delete target, to the video list's share callback.
 */
package com.dratetia.libries.clvideolist.helper;

import android.content.DialogInterface;

import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.libries.clvideolist.VideoListActivity;

final class DeleteClickListener implements DialogInterface.OnClickListener {
    final VideoListActivity.ShareCallback callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.callback.onDelete(ShareTarget.TYPE_DELETE);
    }

    DeleteClickListener(VideoListActivity.ShareCallback callback) {
        this.callback = callback;
    }
}
