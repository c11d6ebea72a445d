package com.dratetia.module.feedback.model;

/**
 * What the host app turns on in the feedback screens (res/xml/clfeedback_config.xml): the
 * contact, car-number and issue-category inputs of the form, and the Q&A page of the home screen.
 */
public class FeedbackConfig {
    public FillFeedbackConfig fillFeedbackConfig;
    public HomeConfig homeConfig;

    public static class FillFeedbackConfig {
        public boolean showContact;
        public boolean showCarNumber;
        public boolean showIssueCategory;
    }

    public static class HomeConfig {
        public String qaUrl;
    }
}
