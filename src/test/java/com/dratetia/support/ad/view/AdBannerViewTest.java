package com.dratetia.support.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dratetia.support.ad.R;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.gdt.data.GDTAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdBannerViewTest {

    @Test
    public void loadedAdsTurnEndlesslyInTheBanner() {
        AdBannerView banner = new AdBannerView(RuntimeEnvironment.getApplication());
        List<AdData> ads = Arrays.asList(new GDTAdData("1", "p1", null), new GDTAdData("2", "p2", null));

        banner.onResourcesLoaded(ads);

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, banner.getAdapter().getCount());
        ViewPager pager = banner.findViewById(R.id.ad_marquee_viewpager);
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
        assertSame(ads.get(0), banner.getCurrentAd());
        pager.setCurrentItem(1, false);
        assertSame(ads.get(1), banner.getCurrentAd());
        pager.setCurrentItem(2, false);
        assertSame(ads.get(0), banner.getCurrentAd());
    }
}
