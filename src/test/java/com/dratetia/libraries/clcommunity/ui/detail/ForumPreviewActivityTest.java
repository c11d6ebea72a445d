package com.dratetia.libraries.clcommunity.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForumPreviewActivityTest {

    /** The send page's preview shows the draft, and publishing from it confirms to the send page. */
    @Test
    public void previewShowsTheDraftAndPublishConfirms() {
        ForumDraftModel draft = new ForumDraftModel();
        draft.setTitle("Winter tyres");
        draft.setContent("Which brand lasts?");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPreviewActivity.class).putExtra("draft", draft);
        try (ActivityController<ForumPreviewActivity> controller = Robolectric.buildActivity(ForumPreviewActivity.class, intent).setup()) {
            ForumPreviewActivity activity = controller.get();
            View preview = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
            assertEquals("Winter tyres", ((TextView) preview.findViewById(R.id.single_title)).getText().toString());

            ((ClToolbar) preview.findViewById(R.id.navigationBar)).getMenu().performIdentifierAction(1, 0);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        }
    }
}
