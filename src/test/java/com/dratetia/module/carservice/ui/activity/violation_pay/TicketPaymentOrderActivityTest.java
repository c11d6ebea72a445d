package com.dratetia.module.carservice.ui.activity.violation_pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dratetia.module.carservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TicketPaymentOrderActivityTest {

    /** The ticket pay page shows the owner, plate, fine and service fee that pay_ticket/getTicketInfo gives for the ticket. */
    @Test
    public void showsTheTicketAndFeesOfTheTicketService() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketPaymentOrderActivity.class)
                .putExtra("ticketNumber", "5101");
        try (ActivityController<TicketPaymentOrderActivity> pageController = Robolectric.buildActivity(TicketPaymentOrderActivity.class, intent).setup()) {
            TicketPaymentOrderActivity page = pageController.get();
            TextView serviceCharge = page.findViewById(R.id.clcs_ticket_payment_service_charge_tv);
            for (int i = 0; i < 500 && serviceCharge.getText().length() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("¥15", serviceCharge.getText().toString());
            assertEquals("¥200", ((TextView) page.findViewById(R.id.clcs_ticket_payment_ticket_money_tv)).getText().toString());
            assertEquals("张三  京A12345", ((TextView) page.findViewById(R.id.clcs_ticket_payment_name_and_car_number)).getText().toString());
        }
    }
}
