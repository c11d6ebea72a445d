/*
 * Keeps or clears a shared reference to a quoted user, based on two uids: when they are equal it
 * sets the holder to null. addReplyItems passes one per reply to CommunityExtKt.whenAllNotNull and
 * then reads the holder to build the item.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.dratetia.libraries.clcommunity.model.UserInfo;

final class ClearQuoteUserCallback extends Lambda<Unit> implements Function2<String, String, Unit> {
    final Ref.ObjectRef<UserInfo> userRef;

    ClearQuoteUserCallback(Ref.ObjectRef<UserInfo> ref) {
        super(2);
        this.userRef = ref;
    }

    @Override
    public Unit invoke(String uid, String tUid) {
        clearUserIfSame(uid, tUid);
        return Unit.INSTANCE;
    }

    public final void clearUserIfSame(String uid, String tUid) {
        if (Intrinsics.areEqual((Object) uid, (Object) tUid)) {
            this.userRef.element = null;
        }
    }
}
