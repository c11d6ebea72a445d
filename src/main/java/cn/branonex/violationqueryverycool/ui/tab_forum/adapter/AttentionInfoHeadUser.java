/*
 * Immutable value that pairs a user info object with a time string, and builds equality, hash code
 * and text form from both fields.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AttentionInfoHeadUser {
    private final String time;
    private final ClInfoUserInfo user;

    /**
     * Both arguments are checked for null before assignment, so every instance built here holds
     * non-null user and time.
     */
    public AttentionInfoHeadUser(@NotNull ClInfoUserInfo user, @NotNull String time) {
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(time, "time");
        this.user = user;
        this.time = time;
    }

    @NotNull
    public final ClInfoUserInfo getUser() {
        return this.user;
    }

    @NotNull
    public final String getTime() {
        return this.time;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AttentionInfoHeadUser)) {
            return false;
        }
        AttentionInfoHeadUser attentionInfoHeadUser = (AttentionInfoHeadUser) obj;
        // Instances are equal only when both user and time match; areEqual tolerates nulls and
        // otherwise defers to each field's own equals.
        return Intrinsics.areEqual(this.user, attentionInfoHeadUser.user) && Intrinsics.areEqual(this.time, attentionInfoHeadUser.time);
    }

    @Override
    public int hashCode() {
        ClInfoUserInfo clInfoUserInfo = this.user;
        // Uses the usual 31 multiplier, e.g. user hash 5 and time hash 7 give 5*31+7 = 162; it
        // uses the same two fields as equals, so equal objects hash alike.
        int hashCode = (clInfoUserInfo != null ? clInfoUserInfo.hashCode() : 0) * 31;
        String str = this.time;
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // Output looks like AttentionInfoHeadUser(user=<user text>, time=<time>), with each field
        // rendered by its own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("AttentionInfoHeadUser(user=");
        sb.append(this.user);
        sb.append(", time=");
        sb.append(this.time);
        sb.append(")");
        return sb.toString();
    }
}
