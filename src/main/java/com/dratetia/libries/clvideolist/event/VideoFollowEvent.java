/*
 * Immutable value holding a user id and a follow-state string, both required non-null by the
 * constructor. Equality, hash code and text form all cover both fields, so two events for the same
 * user and state compare equal.
 */
package com.dratetia.libries.clvideolist.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 同步用户关注情况
 */
public final class VideoFollowEvent {
    private final String uid;
    private final String isFollow;

    public VideoFollowEvent(String uid, String isFollow) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(isFollow, "isFollow");
        this.uid = uid;
        this.isFollow = isFollow;
    }


    @Override
    public String toString() {
        return "VideoFollowEvent(uid=" + this.uid + ", isFollow=" + this.isFollow + ")";
    }

    @Override
    public int hashCode() {
        String value = this.uid;
        // The hash is uid's hash times 31 plus isFollow's hash, so swapping the two values
        // generally changes the result.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.isFollow;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once; otherwise only another VideoFollowEvent with an
        // equal uid and an equal isFollow matches.
        if (this != other) {
            if (other instanceof VideoFollowEvent) {
                VideoFollowEvent event = (VideoFollowEvent) other;
                if (Intrinsics.areEqual((Object) this.uid, (Object) event.uid) && Intrinsics.areEqual((Object) this.isFollow, (Object) event.isFollow)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
