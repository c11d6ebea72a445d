package cn.branonex.oilcardrecharg.ui;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.oilcardrecharg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddOilCardActivityTest {

    /** My oil cards lists the user's cards from the oil-card service, the number grouped in fours; a card typed in the add page is added, and a card chosen in edit mode is deleted. */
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

            activity.findViewById(R.id.textview_add_oil_card).performClick();
            Intent add = shadowOf(activity).getNextStartedActivity();
            try (ActivityController<AddOilCardSingleActivity> adding = Robolectric.buildActivity(AddOilCardSingleActivity.class, add).setup()) {
                ((TextView) adding.get().findViewById(R.id.ev_card)).setText("1000113200001234568");
                adding.get().findViewById(R.id.button_right).performClick();
                waitFor(adding.get()::isFinishing);
                assertTrue(adding.get().isFinishing());
            }

            View delete = activity.findViewById(R.id.textview_delete_oil_card);
            activity.findViewById(android.R.id.text1).performClick();
            assertEquals(View.VISIBLE, delete.getVisibility());
            ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox)).setChecked(true);
            delete.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("promptFragment");
            prompt.getView().findViewById(R.id.button_confirm).performClick();
            waitFor(() -> delete.getVisibility() == View.GONE);
            assertEquals(View.GONE, delete.getVisibility());
        }
    }
}
