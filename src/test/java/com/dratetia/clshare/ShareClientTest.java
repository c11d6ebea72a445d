package com.dratetia.clshare;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import cn.branonex.violationqueryverycool.Waits;

import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareClient;
import com.dratetia.clshare.core.ShareRequest;
import com.dratetia.clshare.model.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ShareClientTest {

    @Test
    public void sharingToWechatWithoutWechatReportsItNotInstalled() throws Exception {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            ShareClient client = ShareClient.getInstance();
            client.setShareContent(new ShareRequest.Builder(activity).setWechatConfig("wx-app", "secret").build());
            ShareContent content = new ShareContent();
            content.setTitle("title");
            content.setText("text");
            final int[] code = new int[1];
            final CountDownLatch done = new CountDownLatch(1);
            client.shareContent(activity, 4, content, new ShareCallback() {
                @Override
                public void onComplete(Bundle bundle) {
                    done.countDown();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    code[0] = errorCode;
                    done.countDown();
                }

                @Override
                public void onCancel() {
                    done.countDown();
                }
            });
            // The answer comes on the main thread, as the SDK's answers do.
            Waits.waitUntilTrue(() -> done.getCount() == 0);
            assertEquals(1005, code[0]);

            // QQ is not configured: the checker refuses the platform as not initialised.
            client.shareContent(activity, 1, content, new ShareCallback() {
                @Override
                public void onComplete(Bundle bundle) {
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    code[0] = errorCode;
                }

                @Override
                public void onCancel() {
                }
            });
            assertEquals(1001, code[0]);
        }
    }
}
