/*
 * When this class is initialized, registers the CLAddressBook module and one list route whose
 * group string repeats the module key.
 */
package com.dratetia.support.courier;

import com.dratetia.module.addressbook.courier.CLAddressBookCourierServer;

public final class CLAddressBookCourierIndex {

    static {
        CourierManager mgr = CourierManager.getInstance();
        mgr.registerModule("CLAddressBook", new CLAddressBookCourierServer());
        mgr.addRoute(new CourierRoute("list", "com.dratetia.module.addressbook.ui.CLABAddressBookListActivity", "CLAddressBook"));
    }

}
