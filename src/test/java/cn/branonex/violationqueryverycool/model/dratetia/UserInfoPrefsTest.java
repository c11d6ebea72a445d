package cn.branonex.violationqueryverycool.model.dratetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.ui.login.UpdateNickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoPrefsTest {

    /** A user with the default nick is asked for a new one; once the prompt is handled, not again that day. */
    @Test
    public void defaultNickPromptOpensUntilHandledThenWaitsADay() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.save(app, "42", "user42", null, null);
        AccountManager.saveDefaultNick(app, true);

        UserInfoPrefs.showChangeDefaultNickDialog(app);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateNickActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("user42", prompt.getStringExtra("nick"));

        UserInfoPrefs.updateDefaultNickTime(app);
        UserInfoPrefs.showChangeDefaultNickDialog(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
