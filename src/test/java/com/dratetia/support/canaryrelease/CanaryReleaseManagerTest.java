package com.dratetia.support.canaryrelease;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.support.canaryrelease.model.CanaryReleaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CanaryReleaseManagerTest {

    /** The gray release answer of the backend stand-in (stubs/backend/data/App/gray_release.json). */
    @Test
    public void checkForUpdateReportsTheOfferedRelease() throws Exception {
        final CanaryReleaseInfo[] offered = new CanaryReleaseInfo[1];
        final String[] other = new String[1];
        CanaryReleaseManager.INSTANCE.checkForUpdate(RuntimeEnvironment.getApplication(), new CanaryReleaseListener() {
            @Override
            public void onAvailable(CanaryReleaseInfo info) {
                offered[0] = info;
            }

            @Override
            public void onUnavailable() {
                other[0] = "unavailable";
            }

            @Override
            public void onError(String message, Throwable error) {
                other[0] = "error " + message;
            }
        });
        for (int i = 0; i < 250 && offered[0] == null && other[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(null, other[0]);
        assertEquals("新版本内测", offered[0].getPromptTitle());
        assertEquals("http://127.0.0.1/apk/app-gray.apk", offered[0].getReleaseLink());
    }
}
