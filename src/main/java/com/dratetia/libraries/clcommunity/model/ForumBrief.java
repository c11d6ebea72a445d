package com.dratetia.libraries.clcommunity.model;

/**
 * All fields are Strings, including fid and uid, so numeric ids keep their exact JSON text; absent
 * keys stay null.
 */
public class ForumBrief {

    /**
     * fid : 66666
     * name : 与全球成色骑士玩
     * nick :
     * uid :
     * logo :
     * picture :
     * avatar :
     * id :
     */

    public String fid;
    public String name;
    public String nick;
    public String uid;
    public String logo;
    public String picture;
    public String avatar;
    public String id;
}
