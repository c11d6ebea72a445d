package cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.AppealColumns;
import cn.branonex.violationqueryverycool.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptchaDialogTest {

    /** The query's captcha: input against the source's rule shows its error; fitting input goes out with the temp. */
    @Test
    public void captchaFittingTheRuleIsSubmitted() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            AppealColumns info = GsonUtil.gson.fromJson(
                    "{\"temp\":\"t9\",\"regexRule\":\"\\\\d{4}\",\"errorDesc\":\"请输入4位数字\"}", AppealColumns.class);
            CaptchaDialog dialog = new CaptchaDialog(activity, false, "北京", "", null, info);
            List<String> submitted = new ArrayList<>();
            dialog.setCallback(new CaptchaDialog.CaptchaCallback() {
                @Override
                public void onSubmit(String value, String temp) {
                    submitted.add(value + "/" + temp);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onRepeat(int step, String temp) {
                }

                @Override
                public void onCaptchaData(byte[] data) {
                }
            });
            dialog.show();
            EditText input = dialog.findViewById(R.id.captcha_et);
            input.setText("12a4");
            dialog.findViewById(R.id.captcha_ok_btn).performClick();
            assertEquals("请输入4位数字", ((TextView) dialog.findViewById(R.id.captcha_regex_err_tv)).getText().toString());

            input.setText("1234");
            dialog.findViewById(R.id.captcha_ok_btn).performClick();

            assertEquals(List.of("1234/t9"), submitted);
            assertFalse(dialog.isShowing());
        }
    }
}
