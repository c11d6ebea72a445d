/*
 * Writes null into the quoted-user holder that appendFloorActions reads afterwards to build its
 * ReplyItem. It receives the reply author's uid and the quoted user's uid; invoke casts both
 * arguments to String and delegates to clearQuoteUser.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class QuoteUidCallback extends Lambda implements Function2 {

    final Ref.ObjectRef quoteRef;

    @Override
    public Object invoke(Object o, Object o1) {
        clearQuoteUser((String) o, (String) o1);
        return Unit.INSTANCE;
    }

    QuoteUidCallback(Ref.ObjectRef quoteRef) {
        super(2);
        this.quoteRef = quoteRef;
    }

    // A reply quoting its own author shows no quoted user
    public final void clearQuoteUser(String uid, String tUid) {
        if (Intrinsics.areEqual(uid, tUid)) {
            this.quoteRef.element = null;
        }

    }

}
