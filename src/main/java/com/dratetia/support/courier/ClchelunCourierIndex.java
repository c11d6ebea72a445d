package com.dratetia.support.courier;

import com.dratetia.support.clchelun.courier.DratetiaCourierServer;

/**
 * Registers the "clchelun" module (the news and community tabs' entry, ClchelunCourierClient) with
 * its server, which sets up the community's and the news' environment and context.
 */
public final class ClchelunCourierIndex {
    static {
        CourierManager.getInstance().registerModule("clchelun", new DratetiaCourierServer());
    }
}
