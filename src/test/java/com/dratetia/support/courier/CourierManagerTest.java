package com.dratetia.support.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourierManagerTest {

    private static final String LIST = "com.dratetia.module.addressbook.ui.CLABAddressBookListActivity";

    @Test
    public void courierUriOpensTheModulePageWithItsQueryAsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        CourierManager.getInstance().init(app, new String[]{"CLAddressBook"});

        CourierRequest request = new CourierRequest.CourierRequestBuilder()
                .uri(Uri.parse("clcourier://CLAddressBook/list?id=7")).build();
        assertTrue(CourierManager.getInstance().startActivity(app, request));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LIST, started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("id"));
    }
}
