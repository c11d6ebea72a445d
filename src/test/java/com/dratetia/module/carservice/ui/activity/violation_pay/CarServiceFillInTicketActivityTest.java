package com.dratetia.module.carservice.ui.activity.violation_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.dratetia.module.carservice.R;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CarServiceFillInTicketActivityTest {

    /** A ticket link reaches the fill-in page through the clcarservice courier; filled in, the ticket goes on to the payment page. */
    @Test
    public void ticketLinkOpensTheFillInPageWhichHandsTheTicketToThePaymentPage() {
        try (ActivityController<Activity> hostController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity host = hostController.get();
            assertTrue(CourierManager.getInstance().handleScheme(host, Uri.parse("autopaiwz://toolkit/ticketorder?fadanhao=5101"), null));
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(CarServiceFillInTicketActivity.class.getName(), started.getComponent().getClassName());

            try (ActivityController<CarServiceFillInTicketActivity> pageController = Robolectric.buildActivity(CarServiceFillInTicketActivity.class, started).setup()) {
                CarServiceFillInTicketActivity page = pageController.get();
                assertEquals("5101", ((EditText) page.findViewById(R.id.clcs_fill_in_ticket_number_et)).getText().toString());
                ((EditText) page.findViewById(R.id.clcs_fill_in_ticket_money_et)).setText("200");
                page.findViewById(R.id.clcs_fill_in_ticket_next_tv).performClick();
                assertNull(shadowOf(page).getNextStartedActivity());

                page.findViewById(R.id.clcs_fill_in_ticket_date_tv).performClick();
                DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
                dialog.updateDate(2024, 2, 5);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                page.findViewById(R.id.clcs_fill_in_ticket_next_tv).performClick();

                Intent payment = shadowOf(page).getNextStartedActivity();
                assertEquals(TicketPaymentOrderActivity.class.getName(), payment.getComponent().getClassName());
                assertEquals("5101", payment.getStringExtra("ticketNumber"));
                assertEquals(200f, payment.getFloatExtra("ticketAmount", 0), 0);
                assertEquals(new GregorianCalendar(2024, 2, 5).getTimeInMillis(), payment.getLongExtra("ticketTime", 0));
                assertTrue(page.isFinishing());
            }
        }
    }
}
