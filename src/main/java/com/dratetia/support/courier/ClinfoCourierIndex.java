/*
 * Class loading registers the clinfo server with CourierManager; it adds no routes.
 */
package com.dratetia.support.courier;

import com.dratetia.libraries.clinfo.courier.DratetiaCourierServer;

public final class ClinfoCourierIndex {
    static {
        CourierManager.getInstance().registerModule("clinfo", new DratetiaCourierServer());
    }
}
