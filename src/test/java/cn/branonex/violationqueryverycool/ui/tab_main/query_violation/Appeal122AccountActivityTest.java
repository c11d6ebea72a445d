package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.PendingRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class Appeal122AccountActivityTest {

    /** The appeal's requests, kept as they go to the query server's client. */
    static class SentAppeal extends Appeal122AccountActivity.AppealQuery {
        final List<String> sent = new CopyOnWriteArrayList<>();

        SentAppeal(Appeal122AccountActivity activity) {
            super(activity);
        }

        @Override
        public void sendRequest(PendingRequest request) {
            sent.add(new String(request.data, StandardCharsets.UTF_8));
            super.sendRequest(request);
        }
    }

    /**
     * The appeal asks the car's source, through the query server's client, with the query's temp;
     * the server's reply with columns shows the photo step, and the uploaded photo's temp goes back
     * to the source with the reply's temp.
     */
    @Test
    public void replyWithColumnsAsksForPhotosAndSendsTheirTemps() throws Exception {
        try (ActivityController<Activity> hostController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity host = hostController.get();
            Appeal122AccountActivity.start(host, "京A12345", "t1", "bj122");
            try (ActivityController<Appeal122AccountActivity> controller = Robolectric.buildActivity(
                    Appeal122AccountActivity.class, shadowOf(host).getNextStartedActivity())) {
                Appeal122AccountActivity appeal = controller.get();
                SentAppeal query = new SentAppeal(appeal);
                appeal.query = query;
                controller.setup();
                waitFor(() -> appeal.getSupportFragmentManager().findFragmentById(R.id.appeal_account_container) != null);
                assertTrue(query.sent.get(0), query.sent.get(0).contains("\"temp\":\"t1\""));

                AppealAccountStepTwoFragment step = (AppealAccountStepTwoFragment)
                        appeal.getSupportFragmentManager().findFragmentById(R.id.appeal_account_container);
                appeal.findViewById(R.id.violation_fill_data_add_image_pic).performClick();
                step.onPhotoCompleted(List.of(File.createTempFile("photo", ".jpg").getPath()));
                appeal.findViewById(R.id.appeal_account_submit).performClick();
                waitFor(() -> query.sent.size() == 2);

                String resent = query.sent.get(1);
                assertTrue(resent, resent.contains("\"photo_url_1\":\"stand-in-id.jpg\""));
                assertTrue(resent.contains("\"temp\":\"T2001\""));
            }
        }
    }
}
