package com.dratetia.module.carservice.bean;

/**
 * A comment of a user on a service, shown in turn with the user's avatar and name.
 */
public class TicketComment {
    private String avatar;
    private String user_name;
    private String content;

    public String getAvatar() {
        return avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }
}
