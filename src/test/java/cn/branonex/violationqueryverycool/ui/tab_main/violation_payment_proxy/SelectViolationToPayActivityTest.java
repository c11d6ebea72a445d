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
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import com.dratetia.module.carservice.ui.activity.violation_pay.CarServiceFillInTicketActivity;
import com.dratetia.module.carservice.ui.activity.violation_pay.PaymentOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectViolationToPayActivityTest {

    /** The server's payable violations are listed over the page (the customer service button floats over the list, 下一步 under it, no blank alert line), each naming its fine, points and service fee; a decided ticket opens its fill-in page; the one chosen and paid opens carservice's payment page with its fine and its own service fee (¥15.00, the 15.0元 select-to-pay names), its urgent option, the server's pay channels (a row each: icon, name, check), the customer service button over the page's foot, 立即支付 a finger's size (a tap places the order, and the pay service answers unpaid), and the list of what is paid, each row with its fine, points, service fee and place. */
    @Test
    public void chosenViolationOpensThePaymentPage() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum("A30303");
        car.setCarType("02");
        long id = DBAccessor.getInstance().insertCar(car);
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            SelectViolationToPayActivity.start(caller, id, new ArrayList<>());
            try (ActivityController<SelectViolationToPayActivity> controller = Robolectric.buildActivity(SelectViolationToPayActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup()) {
                SelectViolationToPayActivity activity = controller.get();
                RecyclerView list = activity.findViewById(R.id.select_violation_list);
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);

                View root = activity.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 1280);
                View service = activity.findViewById(R.id.select_violation_service_button);
                waitFor(service::isShown);
                Rect serviceAt = new Rect();
                Rect listAt = new Rect();
                Rect nextAt = new Rect();
                assertTrue(service.getGlobalVisibleRect(serviceAt) && list.getGlobalVisibleRect(listAt)
                        && activity.findViewById(R.id.select_violation_next_and_desc).getGlobalVisibleRect(nextAt)
                        && listAt.contains(serviceAt) && listAt.bottom == nextAt.top && !activity.findViewById(R.id.alert).isShown());
                View first = list.findViewHolderForAdapterPosition(1).itemView;
                assertTrue(shown((View) first.findViewById(R.id.textview_fine).getParent(), "罚款") && shown(first, "200元")
                        && shown((View) first.findViewById(R.id.textview_violation_points).getParent(), "扣分") && shown(first, "6")
                        && shown((View) first.findViewById(R.id.textview_service_charge).getParent(), "服务费") && shown(first, "20.0元"));
                assertFalse(first.findViewById(R.id.new_violation_tv).isShown());
                View ticket = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ticket_layout);
                assertTrue(ticket.getHeight() > 0);
                ticket.performClick();
                Intent fillIn = shadowOf(activity).getNextStartedActivity();
                assertEquals(CarServiceFillInTicketActivity.class.getName(), fillIn.getComponent().getClassName());
                assertEquals("320100000000001", fillIn.getStringExtra("ticketNumber"));
                tap(root, first);
                TextView next = activity.findViewById(R.id.select_violation_next_button);
                assertTrue(next.getText().toString().startsWith(activity.getString(R.string.next_step)) && next.getWidth() > 0 && next.getHeight() > 0);
                next.performClick();
                waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

                Intent pay = shadowOf(activity).getNextStartedActivity();
                assertEquals(PaymentOrderActivity.class.getName(), pay.getComponent().getClassName());
                assertTrue(pay.getStringExtra("selectedPaymentList").contains("V1002"));
                assertFalse(pay.getStringExtra("selectedPaymentList").contains("V1001"));
                try (ActivityController<PaymentOrderActivity> pageController = Robolectric.buildActivity(PaymentOrderActivity.class, pay).setup()) {
                    PaymentOrderActivity page = pageController.get();
                    TextView money = page.findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_money);
                    assertEquals("¥150.00", money.getText().toString());
                    View urgent = page.findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_urgent_cl);
                    waitFor(() -> urgent.isShown() && urgent.getHeight() > 0);
                    assertTrue(urgent.getHeight() > 0);
                    assertEquals("¥15.00", ((TextView) page.findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_service_charge)).getText().toString());
                    page.findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_urgent_tb).performClick();
                    assertEquals("服务费(含加急费)", ((TextView) page.findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_service_charge_label)).getText().toString());

                    ViewGroup channels = page.findViewById(com.dratetia.module.carservice.R.id.clcs_payment_channels_container);
                    waitFor(() -> channels.getChildCount() == 2 && channels.getChildAt(1).getHeight() > 0);
                    assertTrue(channels.getChildAt(0).getHeight() > 0 && channels.getChildAt(1).getHeight() > 0);

                    View channel = channels.getChildAt(0);
                    View check = channel.findViewById(com.dratetia.module.carservice.R.id.clcs_payment_channel_check);
                    TextView title = shownText(channel, "微信");
                    assertTrue(check.isShown() && check.getTop() < title.getBottom() + ((View) title.getParent()).getTop() && check.getLeft() > title.getRight());
                    View pageRoot = page.getWindow().getDecorView();
                    View payService = page.findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_customer_service);
                    View subtotal = page.findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_subtotal);
                    waitFor(payService::isShown);
                    View scroll = (View) page.findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_cl).getParent().getParent();
                    Rect payServiceAt = new Rect();
                    Rect scrollAt = new Rect();
                    Rect subtotalAt = new Rect();
                    assertTrue(payService.getGlobalVisibleRect(payServiceAt) && scroll.getGlobalVisibleRect(scrollAt) && subtotal.getGlobalVisibleRect(subtotalAt)
                            && scrollAt.contains(payServiceAt) && scrollAt.bottom == subtotalAt.top);
                    TextView payButton = shownText(subtotal, "立即支付");
                    assertTrue(payButton.getWidth() > 80 && payButton.getHeight() > 80);
                    tap(pageRoot, payButton);
                    waitFor(() -> "没有支付信息".equals(ShadowToast.getTextOfLatestToast()));
                    assertTrue(payButton.isEnabled());

                    View arrow = page.findViewById(com.dratetia.module.carservice.R.id.clcs_violation_arrow);
                    waitFor(arrow::isShown);
                    page.findViewById(com.dratetia.module.carservice.R.id.clcs_pay_violation_detail).performClick();
                    RecyclerView rows = page.findViewById(com.dratetia.module.carservice.R.id.clcs_violation_detail_rl);
                    waitFor(() -> rows.getChildCount() == 2 && rows.getChildAt(1).getHeight() > 0);
                    assertTrue(rows.getChildAt(0).getHeight() > 0);
                    assertEquals("违章明细", ((TextView) rows.getChildAt(0)).getText().toString());
                    assertEquals("罚款150元  扣0分  服务费15.0元", ((TextView) rows.getChildAt(1).findViewById(com.dratetia.module.carservice.R.id.clcs_violation_pay_info)).getText().toString());
                    assertEquals("北京东路", ((TextView) rows.getChildAt(1).findViewById(com.dratetia.module.carservice.R.id.clcs_violation_position)).getText().toString());
                    page.findViewById(com.dratetia.module.carservice.R.id.clcs_violation_list_close).performClick();
                }
            }
        }
    }

    /** A car whose candidates come without an unpayable list (none is unpayable) gets its payable violations listed, ready for 下一步. */
    @Test
    public void answerWithoutUnpayableListListsThePayableOnes() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum("A50505");
        car.setCarType("02");
        long id = DBAccessor.getInstance().insertCar(car);
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            SelectViolationToPayActivity.start(caller, id, new ArrayList<>());
            try (ActivityController<SelectViolationToPayActivity> controller = Robolectric.buildActivity(SelectViolationToPayActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup()) {
                SelectViolationToPayActivity activity = controller.get();
                RecyclerView list = activity.findViewById(R.id.select_violation_list);
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
                assertEquals(3, list.getAdapter().getItemCount());
                assertTrue(activity.findViewById(R.id.select_violation_next_button).isEnabled());
            }
        }
    }
}
