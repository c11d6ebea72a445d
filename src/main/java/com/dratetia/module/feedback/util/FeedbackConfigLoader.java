/*
 * Reads the app's optional clfeedback_config XML resource once and caches it as a FeedbackConfig
 * holding form options (show contact, car number, issue category) and the home page QA URL.
 * getConfig loads lazily under a lock and remembers even a null result. As a result, a missing or
 * unreadable resource is not looked up again for the life of the process.
 */
package com.dratetia.module.feedback.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.dratetia.module.feedback.model.FeedbackConfig;
import com.dratetia.support.courier.CourierManager;

import org.xmlpull.v1.XmlPullParser;

public final class FeedbackConfigLoader {
    private static volatile FeedbackConfig cachedConfig;
    private static volatile boolean configLoaded = false;

    public static FeedbackConfig getConfig() {
        // configLoaded covers the case where loading returned null, which cachedConfig alone can't
        // tell apart from not yet loaded.
        if (cachedConfig == null && !configLoaded) {
            // Double-checked lock on the model class; the fields are volatile.
            synchronized (FeedbackConfig.class) {
                if (cachedConfig == null && !configLoaded) {
                    cachedConfig = loadConfig();
                    // Written after cachedConfig, so a thread that sees the flag set through the
                    // volatile read also sees the stored config.
                    configLoaded = true;
                }
            }
        }
        return cachedConfig;
    }

    private static FeedbackConfig loadConfig() {
        Context context = CourierManager.getInstance().getAppInfo().getAppContext();
        // getIdentifier returns 0 when the app ships no such resource, which yields a null config.
        int configId = context.getResources().getIdentifier("clfeedback_config", "xml", context.getPackageName());
        if (configId <= 0) {
            return null;
        }
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(configId);
            int eventType;
            FeedbackConfig.FillFeedbackConfig fillFeedbackConfig = new FeedbackConfig.FillFeedbackConfig();
            FeedbackConfig.HomeConfig homeConfig = new FeedbackConfig.HomeConfig();
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    switch (parser.getName()) {
                        case "show-contact":
                            // Each flag reads the enable attribute and falls back to false when it
                            // is absent; unknown tags are ignored, and a repeated tag overwrites
                            // the earlier value.
                            fillFeedbackConfig.showContact = parser.getAttributeBooleanValue(null, "enable", false);
                            break;
                        case "show-carNumber":
                            fillFeedbackConfig.showCarNumber = parser.getAttributeBooleanValue(null, "enable", false);
                            break;
                        case "show-issueCategory":
                            fillFeedbackConfig.showIssueCategory = parser.getAttributeBooleanValue(null, "enable", false);
                            break;
                        case "qa":
                            // qaUrl stays null if the qa tag has no url attribute.
                            homeConfig.qaUrl = parser.getAttributeValue(null, "url");
                            break;
                    }
                }
                eventType = parser.next();
            }

            FeedbackConfig config = new FeedbackConfig();
            config.fillFeedbackConfig = fillFeedbackConfig;
            config.homeConfig = homeConfig;
            return config;
        } catch (Exception e) {
            // ignore
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return null;
    }
}
