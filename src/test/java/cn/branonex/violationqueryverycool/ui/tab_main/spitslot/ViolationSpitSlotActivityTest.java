package cn.branonex.violationqueryverycool.ui.tab_main.spitslot;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.Waits;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationLocationActivity;
import cn.branonex.violationqueryverycool.ui.message.SubMessageActivityTest;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;
import cn.branonex.violationqueryverycool.widget.customdialog.ProgressBarDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.ShareDialog;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class ViolationSpitSlotActivityTest {

    /** A violation's spit slot fills its share card (the plate masked), puts the violation's photos beside the map, and shares the card as a picture from the menu, in a sheet titled 分享到 over its channels. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void violationCardIsFilledAndShared() throws InterruptedException {
        BisViolation violation = new Gson().fromJson("{\"id\":5,\"date\":1600000000,\"money\":\"200\",\"point\":\"3\","
                + "\"detail\":\"闯红灯\",\"has_viols_image\":1,\"position\":{\"pos_id\":\"P31\",\"title\":\"中山路与北京路口\"}}", BisViolation.class);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViolationSpitSlotActivity.startByViolation(caller, violation, "苏A12345", 3L, false, new Bundle());
        try (ActivityController<ViolationSpitSlotActivity> controller =
                     Robolectric.buildActivity(ViolationSpitSlotActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            ViolationSpitSlotActivity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
            ScrollView card = activity.findViewById(R.id.spit_slot_share);
            assertEquals("苏A**345", ((TextView) card.findViewById(R.id.tucao_share_car_number_tv)).getText().toString());
            ViewPager photos = activity.findViewById(R.id.spit_slot_view_pager);
            for (int i = 0; i < 250 && photos.getAdapter().getCount() < 3; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, photos.getAdapter().getCount());

            activity.getToolbar().getMenu().performIdentifierAction(R.id.sub_menu_share, 0);
            for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof ShareDialog); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Dialog share = ShadowDialog.getLatestDialog();
            assertTrue(share instanceof ShareDialog && share.isShowing());
            // the sheet's title stands above its channels
            TextView title = share.findViewById(R.id.share_title);
            View channels = ((android.view.ViewGroup) share.findViewById(R.id.dialog_content)).getChildAt(0);
            assertTrue(shown(title, "分享到") && channels.isShown() && channels.getHeight() > 0);
            int[] titleAt = new int[2];
            int[] channelsAt = new int[2];
            title.getLocationOnScreen(titleAt);
            channels.getLocationOnScreen(channelsAt);
            assertTrue(titleAt[1] + title.getHeight() <= channelsAt[1]);
        }
    }

    /** A spot link without its id closes the page at once, and the page is destroyed cleanly. */
    @Test
    public void spotWithoutIdClosesCleanly() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViolationSpitSlotActivity.startByPositionId(caller, "");
        try (ActivityController<ViolationSpitSlotActivity> controller =
                     Robolectric.buildActivity(ViolationSpitSlotActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(controller.get().isFinishing());
        }
    }

    /**
     * A spot opened by its id shows its place's name and location, and a comment's first reply in its own line under the comment, with the replier's name;
     * a comment row names its floor and offers 举报; the comment bar asks for a comment, and 纠错 over the map opens the location picker.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void commentShowsItsReply() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViolationSpitSlotActivity.startByPositionId(caller, "P31");
        try (ActivityController<ViolationSpitSlotActivity> controller =
                     Robolectric.buildActivity(ViolationSpitSlotActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            RecyclerView list = controller.get().findViewById(R.id.spit_slot_rv);
            View reply = null;
            for (int i = 0; i < 250 && reply == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                View root = controller.get().getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 4000);
                for (int j = 0; j < list.getChildCount(); j++) {
                    View one = list.getChildAt(j).findViewById(R.id.comment_reply_one);
                    if (one != null && one.getVisibility() == View.VISIBLE && one.isShown()) {
                        reply = one;
                    }
                }
            }
            assertTrue(reply != null && reply.getHeight() > 0);
            assertEquals("新手上路:是的，要减速", ((TextView) reply.findViewById(R.id.reply_content_tv)).getText().toString());
            SubMessageActivityTest.rowWith(controller.get(), "中山路与北京路口");
            SubMessageActivityTest.rowWith(controller.get(), "位置: 32.0584, 118.7965");
            View comment = SubMessageActivityTest.rowWith(controller.get(), "2楼");
            assertTrue(Waits.shown(comment, "举报"));
            EditText input = controller.get().findViewById(R.id.spit_slot_et);
            assertTrue(input.isShown() && "写下你的吐槽".contentEquals(input.getHint()));
            View root = controller.get().getWindow().getDecorView();
            TextView correct = shownText(root, "纠错");
            assertTrue(correct.getWidth() > 40 && correct.getHeight() > 40);
            tap(root, correct);
            assertEquals(ViolationLocationActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * A reply of another user shows its time and 举报, and a tap on 举报 asks to confirm and sends the report;
     * the signed-in author's own comment shows its delete button, and a tap deletes it in its row; a comment typed
     * into the bar is posted by 发送 (the first tap focuses the editor and brings up the keyboard), and the bar is
     * emptied and closed; 我要吐槽 over the comments opens it again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ServingInputMethodManager.class)
    public void ownCommentIsDeletedFromItsRow() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "2001", "老司机", null, null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViolationSpitSlotActivity.startByPositionId(caller, "P31");
        try (ActivityController<ViolationSpitSlotActivity> controller =
                     Robolectric.buildActivity(ViolationSpitSlotActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            ViolationSpitSlotActivity activity = controller.get();
            View delete = null;
            for (int i = 0; i < 250 && delete == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                View root = activity.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 4000);
                View one = activity.findViewById(R.id.comment_delete_iv);
                delete = one != null && one.isShown() ? one : null;
            }
            View reply = activity.findViewById(R.id.comment_reply_one);
            assertTrue(shown(reply, "新手上路:是的，要减速") && shownText(reply, "2020-09-13 12:28").getWidth() > 100);
            TextView report = shownText(reply, "举报");
            assertTrue(report.getWidth() > 40 && report.getHeight() > 40);
            tap(activity.getWindow().getDecorView(), report);
            waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(one -> one instanceof CustomDialogFragment));
            CustomDialogFragment dialog = (CustomDialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(one -> one instanceof CustomDialogFragment).findFirst().get();
            View dialogRoot = dialog.getDialog().getWindow().getDecorView();
            assertTrue(shown(dialogRoot, "确认要举报这条吐槽吗？"));
            tap(dialogRoot, shownText(dialogRoot, "确定"));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressBarDialog && !ShadowDialog.getLatestDialog().isShowing());
            assertTrue(!dialog.isAdded());

            View row = (View) delete.getParent();
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            TextView content = row.findViewById(R.id.comment_content_tv);
            assertEquals("这个路口的摄像头很隐蔽", content.getText().toString());
            assertTrue(delete.getHeight() > 0);
            delete.performClick();
            for (int i = 0; i < 250 && !"该条评论已被原作者删除".contentEquals(content.getText()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("该条评论已被原作者删除", content.getText().toString());

            EditText input = activity.findViewById(R.id.spit_slot_et);
            // the bar's own 发送, not the comments head's button of the same id
            View send = ((View) input.getParent()).findViewById(R.id.spit_slot_send_tv);
            assertTrue(send.isShown() && send.getHeight() > 0);
            send.performClick();
            InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            assertTrue(input.isFocused() && shadowOf(keyboard).isSoftInputVisible());
            input.setText("早高峰这里排队很长");
            send.performClick();
            for (int i = 0; i < 250 && input.length() > 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("", input.getText().toString());
            assertTrue(!input.isFocused() && input.getVisibility() == View.GONE && send.getVisibility() == View.GONE);
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 4000);
            tap(root, shownText(activity.findViewById(R.id.spit_slot_rv), "我要吐槽"));
            assertTrue(input.isShown() && input.isFocused());
        }
    }

    /** The device's input method serves the focused editor; Robolectric's answers that it serves none. */
    @Implements(InputMethodManager.class)
    public static class ServingInputMethodManager extends ShadowInputMethodManager {

        @Implementation
        @Override
        protected boolean isActive(View view) {
            return view.isFocused();
        }
    }
}
