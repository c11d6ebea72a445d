package com.dratetia.libraries.cllive.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.cllive.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveCommentSubscribeTest {

    /** A user subscribes to the live room from its header, and a comment sent from the input dialog closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void userSubscribesAndComments() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("room_id", "7").putExtra("liveId", "7");
        try (ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class, intent).setup()) {
            TextView subscribe = c.get().findViewById(R.id.tvOrder);
            assertTrue(waitFor(() -> "+ 订阅".contentEquals(subscribe.getText())));
            assertTrue(subscribe.getHeight() > 0);
            subscribe.performClick();
            assertTrue(waitFor(() -> "已订阅".contentEquals(subscribe.getText())));

            c.get().findViewById(R.id.tvInput).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog input = ShadowDialog.getLatestDialog();
            assertTrue(input.isShowing());
            ((EditText) input.findViewById(R.id.etComment)).setText("这车颜值真高");
            input.findViewById(R.id.tvSend).performClick();
            assertTrue(waitFor(() -> !input.isShowing()));
        }
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
