package com.dratetia.module.usedcartrader.share;

import static org.junit.Assert.assertEquals;

import com.dratetia.clshare.impl.ShareTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsedCarShareInfoTest {

    /** A shared car link never carries the user's ac_token; the pair and its '&' are cut out. */
    @Test
    public void sharedLinkDropsTheAccessToken() {
        UsedCarShareInfo share = new UsedCarShareInfo(null, "二手车", "desc",
                "http://car.example/detail?id=7&ac_token=secret&from=app");

        assertEquals("http://car.example/detail?id=7&from=app",
                share.getShareInfo(ShareTarget.TYPE_COPY_LINK).getLink());
        assertEquals("二手车 http://car.example/detail?id=7&from=app",
                share.getShareInfo(ShareTarget.TYPE_SMS).getContent());
    }
}
