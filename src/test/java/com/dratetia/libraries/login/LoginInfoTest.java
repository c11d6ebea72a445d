package com.dratetia.libraries.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.oilcardrecharg.storage.UserPrefs;
import com.dratetia.libraries.login.helper.LoginInfoKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoTest {

    /** A sign-in saved by the login screens is what the oil-card recharge reads as its user. */
    @Test
    public void savedLoginReachesOilCardPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        AccountManager.save(context, "42", "nick", "", "13800000000");
        LoginInfoKt.saveLoginInfo(AccountManager.INSTANCE, context, "ac", "rf", 100L);
        assertTrue(UserPrefs.isLoggedIn(context));
        assertEquals("42", UserPrefs.getUserId(context));
        assertEquals("ac", UserPrefs.getUserToken(context));
    }
}
