/*
 * Plain data holder for a forum's fields, filled by field-name mapping; every field is a String.
 */
package com.dratetia.libraries.clcommunity.model;

/**
 * 论坛信息
 */
public class ForumInfo {

    public String id;

    public String uid;

    public String pic;

    public String name;

    public String fid;

    public String title;
    public String slogan;
    public String status;
    public String if_can_post;

    public String home_type;

    public String ctime;


    public String link;

    public ForumInfo() {
    }

}
