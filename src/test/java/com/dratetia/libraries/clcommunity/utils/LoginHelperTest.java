package com.dratetia.libraries.clcommunity.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.branonex.common.account.user.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    /** A community action (follow, reply, report) runs at once for a signed-in user, never before sign-in. */
    @Test
    public void actionWaitsForSignInThenRunsAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        int[] runs = {0};

        LoginHelper.loginThen(app, () -> {
            runs[0]++;
            return Unit.INSTANCE;
        });
        assertEquals(0, runs[0]);

        AccountManager.save(app, "42", "user42", null, null);
        LoginHelper.loginThen(app, () -> {
            runs[0]++;
            return Unit.INSTANCE;
        });
        assertEquals(1, runs[0]);
    }
}
