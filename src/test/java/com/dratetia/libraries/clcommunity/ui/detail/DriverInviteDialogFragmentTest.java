package com.dratetia.libraries.clcommunity.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.InvitationContentModel;
import com.dratetia.libraries.clcommunity.model.forum.InvitationListModel;
import com.dratetia.libraries.clcommunity.model.forum.InvitationModel;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DriverInviteDialogFragmentTest {

    /** The invitation, shown as the question page shows it, holds its title and items in its content; its button opens the link. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void invitationShowsItsContentAndItsButtonOpensTheLink() {
        InvitationContentModel content = new InvitationContentModel(Arrays.asList(
                new InvitationListModel(null, "Answer a question"), new InvitationListModel(null, "Earn a badge")), "Help nearby drivers");
        InvitationModel model = new InvitationModel("https://chelun.example/driver", "Join", "Old driver", Collections.singletonList(content));
        try (ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            DriverInviteDialogFragment dialog = new DriverInviteDialogFragment();
            dialog.setInvitationModel(model);
            dialog.show(c.get().getSupportFragmentManager(), "driver");
            c.get().getSupportFragmentManager().executePendingTransactions();
            View root = dialog.requireDialog().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(612, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());

            ViewGroup box = root.findViewById(R.id.clContent);
            TextView title = box.findViewById(R.id.tvTitle);
            ViewGroup items = box.findViewById(R.id.llContent);
            assertEquals("Old driver", title.getText().toString());
            assertEquals(2, items.getChildCount());
            assertTrue(title.getHeight() > 0 && items.getChildAt(1).getHeight() > 0);
            assertTrue(box.getHeight() >= items.getBottom());
            root.findViewById(R.id.btConfirm).performClick();
            assertNotNull(shadowOf(c.get()).getNextStartedActivity());
        }
    }

    /** An invitation whose content list came back empty still opens, with its title and no items. */
    @Test
    public void invitationWithEmptyContentOpens() {
        InvitationModel model = new InvitationModel("https://chelun.example/driver", "Join", "Old driver", Collections.emptyList());
        try (ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            DriverInviteDialogFragment dialog = new DriverInviteDialogFragment();
            dialog.setInvitationModel(model);
            dialog.show(c.get().getSupportFragmentManager(), "driver");
            c.get().getSupportFragmentManager().executePendingTransactions();
            View root = dialog.requireDialog().getWindow().getDecorView();

            assertEquals("Old driver", ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(0, ((ViewGroup) root.findViewById(R.id.llContent)).getChildCount());
        }
    }
}
