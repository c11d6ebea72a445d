package com.dratetia.support.clchelun;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.utils.PermissionUtils;
import com.dratetia.support.clchelun.model.AdminType;
import com.dratetia.support.clchelun.scheme.AdminTypeSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdminTypeSaverTest {

    /** The admin roles the forum server saves decide who may manage community topics. */
    @Test
    public void savedManagerTypeMakesItsUsersAdmins() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.admin_type = "7";
        assertFalse(PermissionUtils.isAdmin(app, user));

        AdminType roles = new AdminType();
        roles.manager = Collections.singletonList("7");
        AdminTypeSaver.save(app, roles);
        assertTrue(PermissionUtils.isAdmin(app, user));
    }
}
