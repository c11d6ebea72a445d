/*
 * Three strings for a commenting user: uid, nick and comment text.
 */
package com.dratetia.libraries.clcommunity.model.comment;

public class CommentUser {

    public String uid;

    public String nick;

    public String comment;
}
