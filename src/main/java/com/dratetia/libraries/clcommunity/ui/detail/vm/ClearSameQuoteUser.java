/*
 * Nulls a shared quoted-user reference when two user ids match. The reply list builder supplies it
 * as a two-argument callback while pairing each reply with its users.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

// Clears the quoted user when it is the same user who wrote the reply
final class ClearSameQuoteUser extends Lambda implements Function2 {
    /**
     * This is the same holder the caller reads after the call, so setting element here changes
     * what the caller stores.
     */
    final Ref.ObjectRef quoteUser;

    public final void clearIfSameUser(String uid, String tUid) {
        if (Intrinsics.areEqual((Object) uid, (Object) tUid)) {
            this.quoteUser.element = null;
        }
    }

    ClearSameQuoteUser(Ref.ObjectRef objectRef) {
        super(2);
        this.quoteUser = objectRef;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        clearIfSameUser((String) obj, (String) obj2);
        return Unit.INSTANCE;
    }
}
