package com.dratetia.support.clutils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidFetcherTest {

    /** A device of no known vendor has no identifier service: the stored OAID is given, and the lookup is not tried again. */
    @Test
    public void unknownVendorKeepsTheStoredOaidAndLooksUpOnce() {
        Context context = RuntimeEnvironment.getApplication();
        IdStorage.setOaid(context, "stored-oaid");

        assertEquals("stored-oaid", DeviceInfo.getOaid(context));
        assertFalse(IdStorage.isMsaSupported(context));
        assertEquals(134, IdStorage.getLastVersionCode(context));
    }
}
