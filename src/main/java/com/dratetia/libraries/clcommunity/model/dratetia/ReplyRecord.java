/*
 * Serializable record of one reply's five fields, all public strings with no accessors.
 */
package com.dratetia.libraries.clcommunity.model.dratetia;

/**
 * 回复的记录
 */
public class ReplyRecord implements java.io.Serializable {

    public  String id;
    public  String tid;
    public  String oid;
    public  String uid;
    public  String ctime;
}
