/*
 * Function0 that builds a ToolsBoxManager for the held Application with a HomeBannerClassifier;
 * OwnerServiceHomeRepository passes it to a synchronized lazy, where that manager backs box id "1"
 * in both load methods.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Application;

import com.dratetia.module.ownservice.classifier.HomeBannerClassifier;
import com.dratetia.support.toolsbox.ToolsBoxManager;

final class HomeToolsBoxProvider extends Lambda implements Function0 {
    final Application application;

    HomeToolsBoxProvider(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public Object invoke() {
        return createApi();
    }

    public final ToolsBoxManager createApi() {
        return new ToolsBoxManager(this.application, new HomeBannerClassifier());
    }
}
