/*
 * Class loading, which CourierManager.initModules triggers by name, registers the clfeedback
 * server and a fillFeedback route keyed to that module.
 */
package com.dratetia.support.courier;

import com.dratetia.module.feedback.courier.FeedbackCourierServer;

public final class ClfeedbackCourierIndex {
    static {
        CourierManager.getInstance().registerModule("clfeedback", new FeedbackCourierServer());
        CourierManager.getInstance().addRoute(new CourierRoute("fillFeedback", "com.dratetia.module.feedback.FillFeedbackActivity", "clfeedback"));
    }
}
