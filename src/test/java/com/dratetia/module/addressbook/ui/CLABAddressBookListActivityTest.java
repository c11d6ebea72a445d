package com.dratetia.module.addressbook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.module.addressbook.R;
import com.dratetia.module.addressbook.model.AddressBookAddressModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CLABAddressBookListActivityTest {

    /** The address book lists the signed-in user's addresses, each row with its receiver, phone and default mark; a row's edit button opens the editor, which saves the edited address. */
    @Test
    public void rowsShowReceiverPhoneAndDefaultAndAnAddressIsEdited() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "nick", "", "13800000000");
        try (ActivityController<CLABAddressBookListActivity> c = Robolectric.buildActivity(CLABAddressBookListActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.clab_address_book_list_container);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);

            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("张三", ((TextView) row.findViewById(R.id.clab_address_book_item_name)).getText().toString());
            assertEquals("13800000000", ((TextView) row.findViewById(R.id.clab_address_book_item_phone)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.clab_address_book_item_is_default).getVisibility());

            row.findViewById(R.id.clab_address_book_item_edit).performClick();
            Intent edit = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<CLABAddressBookEditActivity> e = Robolectric.buildActivity(CLABAddressBookEditActivity.class, edit).setup()) {
                ((EditText) e.get().findViewById(R.id.clab_address_book_edit_receiver)).setText("李四");
                e.get().findViewById(R.id.clab_address_book_edit_save).performClick();
                for (int i = 0; i < 250 && !e.get().isFinishing(); i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertTrue(e.get().isFinishing());
                assertEquals(400, shadowOf(e.get()).getResultCode());
                AddressBookAddressModel edited = shadowOf(e.get()).getResultIntent().getParcelableExtra("address");
                assertEquals("a1", edited.getAddressId());
                assertEquals("李四", edited.getReceiver());
            }
        }
    }
}
