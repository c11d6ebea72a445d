package com.dratetia.libraries.clcommunity.model;

/**
 * A forum (a car club or topic circle) as the community services send it. join_limit "4" marks a
 * forum that shows as joined whatever is_member says; auth 1 a certified forum; is_new "1" a new one.
 */
public class ForumModel {
    public String fid;
    public String name;
    public String picture;
    public String intro;
    public String detail_intro;
    public String big_player_url;
    public int auth;
    public String members;
    public String all_posts;
    public String is_new;
    public int is_member;
    public String join_limit;
    public String joining_time;
    public String last_topic_id;
    public java.util.List<UserInfo> user_list;
}
