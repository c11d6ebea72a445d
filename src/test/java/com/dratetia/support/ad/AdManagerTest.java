package com.dratetia.support.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.CLAdData;
import com.dratetia.support.ad.data.ShowType;
import com.dratetia.support.ad.loader.LoadState;
import com.dratetia.support.ad.loader.ResourceLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final List<AdData> loaded = new ArrayList<>();
    private boolean done;

    @Test
    public void textLinkAdIsLoadedFromTheAdServerAndCached() throws Exception {
        AdManager.INSTANCE.init(new AdConfig(RuntimeEnvironment.getApplication(), "test", () -> "",
                () -> "110000", () -> null, () -> null, () -> false, () -> false));

        AdManager.INSTANCE.loadAds(new String[]{"1001", "1002"}, new ResourceLoadListener() {
            public void onResourcesLoaded(List<? extends AdData> resource) { loaded.addAll(resource); done = true; }
            public void onLoadError(String[] adId, String msg, Throwable e) { done = true; }
            public void onLoadComplete() { done = true; }
        }, LoadState.ReadyState.INSTANCE, false);
        for (int i = 0; i < 250 && !done; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // slot 1002 is closed on the server (status 1): only the text link comes back
        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0) instanceof CLAdData);
        assertEquals("保养套餐限时8折", loaded.get(0).getTitle());
        assertEquals(ShowType.Text.INSTANCE, loaded.get(0).getShowType());
        assertEquals("https://h5.example/maintain/index.html", ((CLAdData) loaded.get(0)).getLandingUrl());
        assertEquals(loaded.get(0), AdManager.INSTANCE.getAd("1001"));
    }
}
