package com.dratetia.module.feedback.model;

/**
 * One of the user's feedbacks in feedBack/getList: what was sent, when, and the reply, if any.
 */
public class MyFeedbackModel {

    private String content;
    private String category;
    private String ctime;
    private String reply;

    public String getContent() {
        return content;
    }

    public String getCategory() {
        return category;
    }

    public String getCtime() {
        return ctime;
    }

    public String getReply() {
        return reply;
    }
}
