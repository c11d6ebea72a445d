package cn.branonex.violationqueryverycool.ui.tab_main.query_score;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.prefs.QueryScorePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QueryScoreInputInfoActivityTest {

    /** Licence codes typed into the page's fields, once the privacy terms are ticked, are kept and handed to the points page by 开始查分. */
    @Test
    public void typedCodesAreKeptAndQueried() {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            AccountManager.save(caller, "42", "user42", null, null);
            QueryScoreInputInfoActivity.start(caller);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            try (ActivityController<QueryScoreInputInfoActivity> controller = Robolectric.buildActivity(QueryScoreInputInfoActivity.class, intent).setup()) {
                QueryScoreInputInfoActivity activity = controller.get();
                View root = activity.getWindow().getDecorView();
                EditText license = activity.findViewById(R.id.input_score_license);
                EditText number = activity.findViewById(R.id.input_score_number);
                assertTrue(license.isShown() && license.getHeight() > 0 && number.isShown() && number.getHeight() > 0);
                license.setText("320102199001011234");
                number.setText("320100123456");
                tap(root, activity.findViewById(R.id.input_score_privacy_checkbox));
                tap(root, shownText(root, "开始查分"));

                Intent result = shadowOf(activity).getNextStartedActivity();
                assertEquals(QueryScoreResultActivity.class.getName(), result.getComponent().getClassName());
                assertEquals("320102199001011234", result.getStringExtra("extra_driving_code"));
                assertEquals("320100123456", result.getStringExtra("extra_driving_txt_code"));
                assertEquals("320100123456", QueryScorePref.getDrivingTextCode());
                assertTrue(activity.isFinishing());
            }
        }
    }
}
