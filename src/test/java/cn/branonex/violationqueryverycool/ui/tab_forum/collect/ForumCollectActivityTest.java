package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.ui.message.SubMessageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumCollectActivityTest {

    /** One's favourite topics are listed in their tab; a long press deletes one after asking, and its row goes. */
    @Test
    public void favouriteTopicIsDeleted() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        try (ActivityController<ForumCollectActivity> c = Robolectric.buildActivity(ForumCollectActivity.class).setup()) {
            View topics = null;
            for (Fragment fragment : c.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FragmentTopicMain) {
                    topics = fragment.getView();
                }
            }
            assertTrue(topics != null);
            View row = SubMessageActivityTest.rowIn(c.get(), topics, "自驾川西的路况");
            RecyclerView list = (RecyclerView) row.getParent();
            int count = list.getAdapter().getItemCount();
            assertTrue(row.performLongClick());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("确定要删除该收藏吗", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() == count; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(count - 1, list.getAdapter().getItemCount());
            SubMessageActivityTest.rowIn(c.get(), topics, "冬天胎压多少合适");
        }
    }
}
