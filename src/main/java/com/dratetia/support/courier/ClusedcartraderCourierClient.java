/*
 * Declares the fragment contract that getModule binds, via the clusedcartrader nickname, to a
 * proxy that forwards these calls to that server's class.
 */
package com.dratetia.support.courier;

import androidx.fragment.app.Fragment;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.callback.CourierModule;

@CourierInject(value = "clusedcartrader")
public interface ClusedcartraderCourierClient extends CourierModule {
    Fragment getSchemaFragment(String schema);

    Class getFragmentUsedCarListClass();

    Class getFragmentCarCollectionsClass();
}
