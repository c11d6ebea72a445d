/*
 * Holds a uid and overrides equals so that comparing two keys never looks at the uid.
 */
package com.dratetia.libraries.clcommunity.model.base;

/**
 * 任意两个 UserKey 都视为相等
 */
public class UserKey {

    public UserKey(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UserKey) {
            return true;
        }
        return false;
    }

    public String uid;
}
