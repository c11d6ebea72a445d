package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.fragment.app.DialogFragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.JsonCheckNeedFillData;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViolationPayFillDataActivityTest {

    /** A paid order's after-pay request (as the order detail hands it on) opens the fill-data page; the data submitted, or the order refunded from its menu, the page closes. */
    @Test
    public void afterPayDataIsSubmittedOrTheOrderRefunded() throws InterruptedException {
        String check = "{\"code\":19,\"msg\":\"请补充资料\",\"data\":{\"button_show\":1,\"button_click_text\":\"提交资料\","
                + "\"popup_msg\":\"资料已齐全，请确认提交\",\"prefix\":\"为尽快办理，请确认以下资料\",\"uis\":[]}}";
        Intent fill;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            CourierManager.getInstance().getModule(AppCourierClient.class).enterViolationPayFillDataActivity(caller.get(), check, "T5101",
                    "after_pay_supplement", "京A12345", null, null, null, null, null);
            fill = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<ViolationPayFillDataActivity> controller = Robolectric.buildActivity(ViolationPayFillDataActivity.class, fill).setup()) {
            ViolationPayFillDataActivity activity = controller.get();
            tap(activity.getWindow().getDecorView(), shownText(activity.getWindow().getDecorView(), "提交"));
            press(activity, R.id.button_confirm);
            waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
        }
        try (ActivityController<ViolationPayFillDataActivity> controller = Robolectric.buildActivity(ViolationPayFillDataActivity.class, fill).setup()) {
            ViolationPayFillDataActivity activity = controller.get();
            activity.getToolbar().getMenu().performIdentifierAction(0, 0);
            press(activity, R.id.button_cancel);
            waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
            assertEquals("退款申请已提交，款项将在1-3个工作日退回", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Before pay, select-to-pay's form asks for each field in a full-width box under its name, and scrolls to its last field and photo; the photo tip waits hidden; a field's help button, by its name, opens its help picture. */
    @Test
    public void beforePayFormScrollsToItsLastField() {
        StringBuilder inputs = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            inputs.append(i > 1 ? "," : "").append("{\"id\":\"f").append(i).append("\",\"label\":\"字段").append(i)
                    .append("\",\"placeholder\":\"请输入字段").append(i).append(i == 1 ? "\",\"help\":\"https://img.example/help/f1.png" : "").append("\",\"type\":\"text\"}");
        }
        ArrayList<JsonCheckNeedFillData.Uis> uis = new Gson().fromJson("[{\"type\":\"text\",\"title\":\"驾驶证信息\",\"inputs\":[" + inputs
                + "]},{\"type\":\"file\",\"title\":\"行驶证照片\",\"inputs\":[{\"id\":\"car_license\",\"label\":\"行驶证正本\",\"type\":\"file\"}]}]",
                new TypeToken<ArrayList<JsonCheckNeedFillData.Uis>>() { }.getType());
        Intent fill;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            ViolationPayFillDataActivity.startFromBeforePay(caller.get(), uis, "南京", "", "02", "苏A30303", "123456", "LVS123",
                    "V1002", "V1001,V1002", true, 1);
            fill = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<ViolationPayFillDataActivity> controller = Robolectric.buildActivity(ViolationPayFillDataActivity.class, fill).setup()) {
            ViolationPayFillDataActivity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            shadowOf(Looper.getMainLooper()).idle();
            TextView first = shownText(root, "字段1");
            View box = ((View) first.getParent()).findViewById(R.id.item_text_content);
            assertTrue(box.getWidth() > root.getWidth() / 2 && box.getTop() >= first.getBottom());
            // a field with help has its button by its name, with a picture; the others have none
            ImageView help = ((View) first.getParent()).findViewById(R.id.item_text_tip_button);
            assertTrue(help.isShown() && help.getDrawable() != null && help.getWidth() > 0 && help.getHeight() > 0 && help.getLeft() >= first.getRight());
            assertEquals(View.GONE, ((View) shownText(root, "字段2").getParent()).findViewById(R.id.item_text_tip_button).getVisibility());
            tap(root, help);
            Dialog helpDialog = ShadowDialog.getLatestDialog();
            ViewGroup content = helpDialog.getWindow().getDecorView().findViewById(android.R.id.content);
            View picture = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertTrue(helpDialog.isShowing() && picture instanceof ImageView && picture.getHeight() > 0);
            helpDialog.dismiss();
            assertFalse(activity.findViewById(R.id.messageTips).isShown());
            View photo = activity.findViewById(R.id.violation_fill_data_image_title);
            NestedScrollView scroll = (NestedScrollView) activity.findViewById(R.id.container).getParent();
            assertFalse(photo.getGlobalVisibleRect(new Rect()));
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown(root, "行驶证照片") && shownText(root, "提交").getHeight() > 0);
        }
    }

    private static void press(ViolationPayFillDataActivity activity, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customDialogFragment");
        dialog.getView().findViewById(button).performClick();
    }
}
