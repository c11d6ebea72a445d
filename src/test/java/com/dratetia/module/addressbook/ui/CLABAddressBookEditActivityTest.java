package com.dratetia.module.addressbook.ui;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.clbussinesscommon.ui.CitySelectActivity;
import cn.branonex.common.account.user.AccountManager;
import com.dratetia.module.addressbook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLABAddressBookEditActivityTest {

    /** A new address's region row opens the three-level picker; province, city and district picked there fill the row. */
    @Test
    public void pickedDistrictFillsTheRegion() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "nick", "", "13800000000");
        try (ActivityController<CLABAddressBookListActivity> list = Robolectric.buildActivity(CLABAddressBookListActivity.class).setup()) {
            list.get().findViewById(R.id.clab_address_book_list_add_new).performClick();
            try (ActivityController<CLABAddressBookEditActivity> edit = Robolectric.buildActivity(CLABAddressBookEditActivity.class,
                    shadowOf(list.get()).getNextStartedActivity()).setup()) {
                TextView region = edit.get().findViewById(R.id.clab_address_book_edit_district);
                region.performClick();
                Intent picker = shadowOf(edit.get()).getNextStartedActivity();
                assertEquals(3, picker.getIntExtra("level", 0));
                try (ActivityController<CitySelectActivity> pick = Robolectric.buildActivity(CitySelectActivity.class, picker).setup()) {
                    RecyclerView provinces = pick.get().findViewById(cn.branonex.clbussinesscommon.R.id.city_list);
                    RecyclerView subs = pick.get().findViewById(cn.branonex.clbussinesscommon.R.id.city_sub_list);
                    waitFor(() -> provinces.getAdapter().getItemCount() > 0);
                    clickRow(provinces, 0, "江苏");
                    clickRow(subs, 0, "南京");
                    clickRow(subs, 1, "鼓楼区");
                    assertTrue(pick.get().isFinishing());
                }
                assertEquals("江苏 南京 鼓楼区", region.getText().toString());
            }
        }
    }

    private static void clickRow(RecyclerView list, int position, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(row.getHeight() > 0);
        assertEquals(name, ((TextView) row.findViewById(cn.branonex.clbussinesscommon.R.id.city_name)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
