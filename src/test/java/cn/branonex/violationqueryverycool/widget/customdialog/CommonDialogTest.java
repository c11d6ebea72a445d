package cn.branonex.violationqueryverycool.widget.customdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.branonex.violationqueryverycool.R;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /** The builder's texts show in the dialog; the positive button closes it, then runs its action. */
    @Test
    public void positiveButtonDismissesThenRunsItsAction() {
        try (ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            AppCompatActivity activity = controller.get();
            AtomicBoolean confirmed = new AtomicBoolean();
            new CommonDialog.CommonDialogBuilder()
                    .setTitle("删除车辆")
                    .setContent("确定删除这辆车吗？")
                    .setPositiveText("删除")
                    .setPositiveAction(() -> {
                        confirmed.set(true);
                        return Unit.INSTANCE;
                    })
                    .show(activity.getSupportFragmentManager());
            activity.getSupportFragmentManager().executePendingTransactions();
            CommonDialog dialog = (CommonDialog) activity.getSupportFragmentManager().getFragments().get(0);

            assertEquals("删除车辆", ((TextView) dialog.requireView().findViewById(R.id.common_dialog_title)).getText().toString());
            assertEquals("删除", ((TextView) dialog.requireView().findViewById(R.id.common_dialog_positive_btn)).getText().toString());
            dialog.requireView().findViewById(R.id.common_dialog_positive_btn).performClick();
            ShadowLooper.idleMainLooper();

            assertTrue(confirmed.get());
            assertFalse(dialog.isAdded());
        }
    }
}
