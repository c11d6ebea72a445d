package cn.branonex.violationqueryverycool.ui.tab_main.query_score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.prefs.QueryScorePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QueryScoreInputInfoActivityTest {

    /** Typed licence codes, once the privacy terms are ticked, are kept and handed to the points page. */
    @Test
    public void typedCodesAreKeptAndQueried() {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            AccountManager.save(caller, "42", "user42", null, null);
            QueryScoreInputInfoActivity.start(caller);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            try (ActivityController<QueryScoreInputInfoActivity> controller = Robolectric.buildActivity(QueryScoreInputInfoActivity.class, intent).setup()) {
                QueryScoreInputInfoActivity activity = controller.get();
                ((TextView) activity.findViewById(R.id.input_score_license)).setText("320102199001011234");
                ((TextView) activity.findViewById(R.id.input_score_number)).setText("320100123456");
                activity.findViewById(R.id.input_score_privacy_base).performClick();
                activity.findViewById(R.id.input_score_go_query).performClick();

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
