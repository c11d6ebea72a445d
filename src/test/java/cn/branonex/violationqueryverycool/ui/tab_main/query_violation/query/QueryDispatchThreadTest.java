package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo.WebCaptchaDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class QueryDispatchThreadTest {

    /** The query's requests are kept here instead of going to the native query client. */
    static class SentQuery extends BaseQuery {
        final List<String> sent = new CopyOnWriteArrayList<>();

        SentQuery(Activity context) {
            super(context);
        }

        @Override
        public void sendRequest(PendingRequest request) {
            sent.add(new String(request.data, StandardCharsets.UTF_8));
        }

        @Override
        public void onError(int code, String message) {
        }
    }

    /**
     * A source's question (type 10, a text to confirm) is shown to the user by the query's dispatcher;
     * confirming sends the answer, with the question's temp, back to the server for that source.
     */
    @Test
    public void questionIsAskedAndTheAnswerSent() throws InterruptedException {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            SentQuery query = new SentQuery(activity);
            int id = RequestIdGenerator.nextSequence();
            ViolationQueryThread thread = new ViolationQueryThread(id, "Proxy\\Http::Query", query, "src1", null,
                    Map.of("carno", "京A12345"), null);
            query.addThread(id, thread);
            thread.start();
            QueryEvent reply = QueryEvent.create(2);
            reply.message = "{\"code\":0,\"data\":{\"type\":10,\"temp\":\"t1\",\"hintRich\":\"确认车主信息\"}}";
            thread.post(reply);

            Dialog dialog = null;
            for (int i = 0; i < 250 && dialog == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                dialog = ShadowDialog.getLatestDialog();
            }
            Thread.sleep(50);
            dialog.findViewById(R.id.dialog_positive_button).performClick();
            for (int i = 0; i < 250 && query.sent.size() < 2; i++) {
                Thread.sleep(20);
            }
            assertEquals(2, query.sent.size());
            assertTrue(query.sent.get(1), query.sent.get(1).contains("\"params\":{"));
            assertTrue(query.sent.get(1).contains("\"confirm\":\"1\""));
            assertTrue(query.sent.get(1).contains("\"temp\":\"t1\""));
            query.release();
        }
    }

    /** A source's web captcha (type 7) shows its secure page with no plain-http parts; cancelling it answers the server. */
    @Test
    public void webCaptchaPageLoadsWithNoPlainHttpParts() throws InterruptedException {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            SentQuery query = new SentQuery(controller.get());
            int id = RequestIdGenerator.nextSequence();
            ViolationQueryThread thread = new ViolationQueryThread(id, "Proxy\\Http::Query", query, "src1", null,
                    Map.of("carno", "京A12345"), null);
            query.addThread(id, thread);
            thread.start();
            QueryEvent reply = QueryEvent.create(2);
            reply.message = "{\"code\":0,\"data\":{\"type\":7,\"htmlContent\":\"<p>验证</p>\",\"htmlContentBaseUrl\":\"https://captcha.example/\"}}";
            thread.post(reply);

            waitFor(() -> ShadowDialog.getLatestDialog() instanceof WebCaptchaDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            WebView web = dialog.findViewById(R.id.captcha_webView);
            assertEquals("https://captcha.example/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
            dialog.findViewById(R.id.cancel_btn).performClick();
            waitFor(() -> query.sent.size() == 2);
            assertEquals(2, query.sent.size());
            query.release();
        }
    }
}
