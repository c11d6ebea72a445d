package cn.branonex.oilcardrecharg.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.oilcardrecharg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddOilCardActivityTest {

    /** My oil cards lists the user's cards from the oil-card service, the number grouped in fours. */
    @Test
    public void listsTheUsersOilCards() throws InterruptedException {
        try (ActivityController<AddOilCardActivity> controller = Robolectric.buildActivity(AddOilCardActivity.class).setup()) {
            AddOilCardActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.recyclerview_oil_card);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);

            assertEquals(1, list.getAdapter().getItemCount());
            TextView number = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_card_number);
            assertEquals("1000 1132 0000 1234 567", number.getText().toString());
        }
    }
}
