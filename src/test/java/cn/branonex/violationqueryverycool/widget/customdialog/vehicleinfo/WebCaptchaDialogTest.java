package cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.AppealColumns;
import cn.branonex.violationqueryverycool.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebCaptchaDialogTest {

    /** The captcha page's answer, which its bridge gets on the page's script thread, reaches the caller on the main thread. */
    @Test
    public void pageAnswerReachesTheCallerOnTheMainThread() throws Exception {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            AppealColumns info = GsonUtil.gson.fromJson(
                    "{\"htmlContent\":\"<p>验证</p>\",\"htmlContentBaseUrl\":\"https://captcha.example/\"}", AppealColumns.class);
            WebCaptchaDialog dialog = new WebCaptchaDialog(controller.get(), info);
            List<String> answers = new CopyOnWriteArrayList<>();
            dialog.setCallback(new WebCaptchaDialog.CaptchaCallback() {
                @Override
                public void onSubmit(Map<String, String> params) {
                    answers.add(params.get("input") + (Looper.getMainLooper().isCurrentThread() ? "" : " off the main thread"));
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
            Object bridge = shadowOf((WebView) dialog.findViewById(R.id.captcha_webView)).getJavascriptInterface("__Native_Callback__");
            Method call = bridge.getClass().getMethod("webview_call", String.class);
            call.setAccessible(true);
            Thread script = new Thread(() -> {
                try {
                    call.invoke(bridge, "x7k2");
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            script.start();
            script.join();
            waitFor(() -> !answers.isEmpty() && !dialog.isShowing());
            assertEquals(List.of("x7k2"), answers);
            assertFalse(dialog.isShowing());
        }
    }
}
