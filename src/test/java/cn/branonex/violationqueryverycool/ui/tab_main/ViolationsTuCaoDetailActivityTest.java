package cn.branonex.violationqueryverycool.ui.tab_main;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.ViolationCommentsModel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViolationsTuCaoDetailActivityTest {

    /** A spot comment's page shows the comment, then its replies with their authors' names; a signed-in user's reply is sent from its bar and then shown once below them. */
    @Test
    public void repliesShowWithTheirAuthors() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "2002", "新手上路", null, null);
        ViolationCommentsModel.CommentDetail comment = new Gson().fromJson(
                "{\"commentId\":500,\"userId\":\"1999\",\"content\":\"这里经常被拍\",\"created\":\"1699990000\",\"flow\":3,\"status\":1}",
                ViolationCommentsModel.CommentDetail.class);
        Intent intent = new Intent().putExtra("tag_reply_model_info", comment)
                .putExtra("tag_violation_tc_detail_uname", "车友");
        try (ActivityController<ViolationsTuCaoDetailActivity> controller =
                Robolectric.buildActivity(ViolationsTuCaoDetailActivity.class, intent).setup()) {
            ViolationsTuCaoDetailActivity activity = controller.get();
            ListView list = activity.findViewById(R.id.main_tucao_detail_list_view);
            for (int i = 0; i < 250 && list.getAdapter().getCount() < 4; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("这里经常被拍", ((TextView) activity.findViewById(R.id.main_tucao_detail_content)).getText().toString());
            assertEquals("3楼", ((TextView) activity.findViewById(R.id.main_tucao_detail_louc)).getText().toString());
            // header, two replies, footer
            assertEquals(4, list.getAdapter().getCount());
            TextView reply = list.getAdapter().getView(1, null, list).findViewById(R.id.reply_content_tv);
            assertTrue(reply.getText().toString(), reply.getText().toString().startsWith("老司机:这个路口"));

            EditText input = activity.findViewById(R.id.main_tucao_detail_input);
            assertEquals("文明发言,方显节操", input.getHint().toString());
            assertTrue(input.getWidth() > 0);
            input.setText("谢谢，已绕行");
            activity.findViewById(R.id.main_tucao_detail_send).performClick();
            for (int i = 0; i < 250 && !"回复成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
            assertEquals("", input.getText().toString());

            // The list then loads on after its last reply, so the sent reply follows the two shown, none repeated.
            ListAdapter replies = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            waitFor(() -> replies.getCount() > 2);
            assertEquals(3, replies.getCount());
            assertEquals(503, ((ViolationCommentsModel.CommentDetail) replies.getItem(2)).getCommentId());
        }
    }
}
