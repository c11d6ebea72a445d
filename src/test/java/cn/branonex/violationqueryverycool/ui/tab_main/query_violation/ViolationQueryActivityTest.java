package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.SelectViolationToPayActivity;
import com.dratetia.module.carservice.ui.activity.violation_pay.PaymentOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
public class ViolationQueryActivityTest {

    /** The car's query goes through the query server's client and shows the violations the server finds under the car's card, each row's fine and points, and its place's violation and comment counts, by their words. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void queryListsTheServersViolations() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("京");
        car.setCarNum("A20261");
        car.setCarType("02");
        long id = DBAccessor.getInstance().insertCar(car);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViolationQueryActivity.start(caller, id);
        try (ActivityController<ViolationQueryActivity> controller = Robolectric.buildActivity(
                ViolationQueryActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            ViolationQueryActivity activity = controller.get();
            TextView status = activity.findViewById(R.id.violation_query_status);
            String found = activity.getString(R.string.violation_query_count, 2);
            waitFor(() -> found.contentEquals(status.getText()));

            assertEquals(found, status.getText().toString());
            assertEquals("V2001", activity.getViolations().get(0).getUnique());
            assertEquals("机动车违反规定停放", activity.getViolations().get(1).getDetail());
            RecyclerView list = activity.findViewById(R.id.violation_list);
            assertTrue(status.getHeight() > 0 && list.getHeight() > 0);
            assertTrue(list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
            assertTrue(list.getChildAt(0).getGlobalVisibleRect(new Rect()));
            View figures = (View) list.getChildAt(0).findViewById(R.id.main_violation_money).getParent();
            assertTrue(shown(figures, "罚款") && shown(figures, "200") && shown(figures, "扣分") && shown(figures, "6"));
            View counts = list.getChildAt(0).findViewById(R.id.bottom_layout);
            assertTrue(shown(counts, "人次") && shown(counts, "37") && shown(counts, "吐槽") && shown(counts, "5"));
        }
    }

    /** A violation the query finds payable by proxy shows 可代缴 in its row; a finger tap on it opens select-to-pay with the car's violations, checked, and its 下一步 opens the pay page for them (fines ¥350.00, service fee ¥35.00). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void proxyPayEntryOpensSelectToPayThenThePayPage() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("京");
        car.setCarNum("A20263");
        car.setCarType("02");
        long id = DBAccessor.getInstance().insertCar(car);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViolationQueryActivity.start(caller, id);
        try (ActivityController<ViolationQueryActivity> controller = Robolectric.buildActivity(
                ViolationQueryActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            ViolationQueryActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.violation_list);
            waitUntilTrue(() -> list.getChildCount() > 0 && shown(list.getChildAt(0), "可代缴"));
            tap(activity.getWindow().getDecorView(), shownText(list.getChildAt(0), "可代缴"));
            Intent select = shadowOf(activity).getNextStartedActivity();
            assertEquals(SelectViolationToPayActivity.class.getName(), select.getComponent().getClassName());
            assertEquals(id, select.getLongExtra("carId", 0));
            try (ActivityController<SelectViolationToPayActivity> selectController = Robolectric.buildActivity(
                    SelectViolationToPayActivity.class, select).setup()) {
                SelectViolationToPayActivity page = selectController.get();
                RecyclerView rows = page.findViewById(R.id.select_violation_list);
                waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3 && rows.getChildCount() == 3);
                assertTrue(shown(rows.getChildAt(1), "200元") && shown(rows.getChildAt(2), "150元"));
                tap(page.getWindow().getDecorView(), page.findViewById(R.id.select_violation_next_button));
                waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
                Intent pay = shadowOf(page).getNextStartedActivity();
                assertEquals(PaymentOrderActivity.class.getName(), pay.getComponent().getClassName());
                assertTrue(pay.getStringExtra("selectedPaymentList").contains("V2001"));
                try (ActivityController<PaymentOrderActivity> payController = Robolectric.buildActivity(PaymentOrderActivity.class, pay).setup()) {
                    TextView money = payController.get().findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_money);
                    TextView fee = payController.get().findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_service_charge);
                    waitFor(() -> "¥35.00".contentEquals(fee.getText()));
                    assertEquals("¥350.00 ¥35.00", money.getText() + " " + fee.getText());
                }
            }
        }
    }

    /** A fine paid by proxy alone: from the query row's 可代缴, select-to-pay with the other violation's row unticked by a finger, 下一步, and the pay page shows that violation's own fine, service fee and total (V2001: ¥200.00, ¥20.00, 实付 ¥215.00 after the ¥5.00 coupon; V2002: ¥150.00, ¥15.00, ¥160.00), not another car's. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void proxyPayForOneViolationShowsItsOwnSums() throws InterruptedException {
        String[][] sums = {{"V2001", "¥200.00", "¥20.00", "¥215.00"}, {"V2002", "¥150.00", "¥15.00", "¥160.00"}};
        for (int kept = 1; kept <= 2; kept++) {
            BisCarInfo car = new BisCarInfo();
            car.setCarBelongKey("京");
            car.setCarNum("A2027" + kept);
            car.setCarType("02");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            ViolationQueryActivity.start(caller, DBAccessor.getInstance().insertCar(car));
            try (ActivityController<ViolationQueryActivity> controller = Robolectric.buildActivity(
                    ViolationQueryActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
                ViolationQueryActivity activity = controller.get();
                RecyclerView list = activity.findViewById(R.id.violation_list);
                waitUntilTrue(() -> list.getChildCount() > 0 && shown(list.getChildAt(0), "可代缴"));
                tap(activity.getWindow().getDecorView(), shownText(list.getChildAt(0), "可代缴"));
                try (ActivityController<SelectViolationToPayActivity> selectController = Robolectric.buildActivity(
                        SelectViolationToPayActivity.class, shadowOf(activity).getNextStartedActivity()).setup()) {
                    SelectViolationToPayActivity page = selectController.get();
                    RecyclerView rows = page.findViewById(R.id.select_violation_list);
                    waitUntilTrue(() -> rows.getAdapter() != null && rows.getChildCount() == 3);
                    tap(page.getWindow().getDecorView(), rows.getChildAt(3 - kept));
                    tap(page.getWindow().getDecorView(), page.findViewById(R.id.select_violation_next_button));
                    waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
                    Intent pay = shadowOf(page).getNextStartedActivity();
                    String[] own = sums[kept - 1];
                    assertTrue(pay.getStringExtra("selectedPaymentList").contains(own[0]) && !pay.getStringExtra("selectedPaymentList").contains(sums[2 - kept][0]));
                    try (ActivityController<PaymentOrderActivity> payController = Robolectric.buildActivity(PaymentOrderActivity.class, pay).setup()) {
                        View payPage = payController.get().getWindow().getDecorView();
                        TextView money = payPage.findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_money);
                        TextView fee = payPage.findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_service_charge);
                        TextView total = payPage.findViewById(com.dratetia.module.carservice.R.id.clcs_subtotal_money_tv);
                        waitFor(() -> own[2].contentEquals(fee.getText()) && total.getText().toString().endsWith(own[3]));
                        assertEquals(own[1] + " " + own[2] + " " + own[3], money.getText() + " " + fee.getText() + " " + total.getText().toString().replaceAll(".*: ", ""));
                    }
                }
            }
        }
    }

    /** The card's tip 车友都在聊这款车 stands just above 车友圈, stays there while the violations scroll, and a tap on it opens its link and takes it away. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void topicTipStandsByItsControlAndOpensItsLink() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("京");
        car.setCarNum("A20262");
        car.setCarType("02");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ViolationQueryActivity.start(caller, DBAccessor.getInstance().insertCar(car));
        try (ActivityController<ViolationQueryActivity> controller = Robolectric.buildActivity(
                ViolationQueryActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            ViolationQueryActivity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            waitFor(() -> activity.findViewById(R.id.violation_query_car_item_float) != null
                    && activity.findViewById(R.id.violation_query_car_item_float).getHeight() > 0);
            TextView tip = activity.findViewById(R.id.violation_query_car_item_float);
            assertEquals("车友都在聊这款车", tip.getText().toString());
            assertTipAbove(tip, activity.findViewById(R.id.violation_query_car_item_topic));
            ((NestedScrollView) activity.findViewById(R.id.violation_list).getParent().getParent()).scrollTo(0, 300);
            assertTipAbove(tip, activity.findViewById(R.id.violation_query_car_item_topic));

            tap(root, tip);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("http://127.0.0.1/forum/car", opened.getStringExtra("news_url"));
            assertTrue(tip.getParent() == null);
        }
    }

    /** The tip is shown over the control's right end, its bottom within the shake's 20 px above the control's top. */
    private static void assertTipAbove(View tip, View topic) {
        Rect tipAt = new Rect();
        Rect topicAt = new Rect();
        assertTrue(tip.getGlobalVisibleRect(tipAt) && topic.getGlobalVisibleRect(topicAt));
        assertTrue(tipAt + " over " + topicAt, tipAt.bottom <= topicAt.top && tipAt.bottom >= topicAt.top - 20
                && tipAt.right == topicAt.right);
    }
}
