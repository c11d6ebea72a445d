/*
 * A plain mutable holder of a name, a value, a selection flag and an int type.
 */
package com.dratetia.support.clchelunhelper.user;

public class UserEvent {

    public String name;

    public String value;

    public boolean selected;

    public int type;

}
