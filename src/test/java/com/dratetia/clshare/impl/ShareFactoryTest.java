package com.dratetia.clshare.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.dratetia.clshare.impl.model.ShareParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShareFactoryTest {

    @Test
    public void copyLinkPutsTheLinkOnTheClipboardAndReportsSuccess() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            ShareCallbacks share = ShareFactory.create(activity, ShareTarget.TYPE_COPY_LINK);
            final ShareTarget[] succeeded = new ShareTarget[1];
            share.setShareListener(new ShareCallbacks.ShareListener() {
                @Override
                public void onShareSuccess(ShareTarget type) {
                    succeeded[0] = type;
                }
            });
            ShareParams params = new ShareParams();
            params.setText("a topic");
            params.setLink("https://share.example/topic/7");
            share.share(params);

            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("https://share.example/topic/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(ShareTarget.TYPE_COPY_LINK, succeeded[0]);
        }
    }
}
