package com.dratetia.libraries.clcommunity.model;

/**
 * Every field is a nullable String or object; it keeps whatever the JSON gives and adds content,
 * title, id, tid and user to the inherited header fields.
 */
public class TopicInfo extends HeaderInfo {

    /**
     * content : String
     * title : String
     * id : String
     * tid : String
     * user : {}
     */

    public String content;
    public String title;
    public String id;
    public String tid;
    public UserInfo user;
}
