/*
 * Callback taking two user ids that empties the shared quoteRef holder when the ids are equal, and
 * returns Unit so it fits Kotlin's two-argument function type.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class ClearQuoteAction extends Lambda implements Function2 {
    /**
     * This is the same holder object the creator keeps, so clearing it here changes what the
     * creator reads afterwards.
     */
    final Ref.ObjectRef quoteRef;

    @Override
    public Object invoke(Object obj, Object obj2) {
        clearSelfQuote((String) obj, (String) obj2);
        return Unit.INSTANCE;
    }

    public final void clearSelfQuote(String uid, String tUid) {
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        Intrinsics.checkParameterIsNotNull(tUid, "tUid");
        if (Intrinsics.areEqual((Object) uid, (Object) tUid)) {
            this.quoteRef.element = null;
        }
    }

    ClearQuoteAction(Ref.ObjectRef objectRef) {
        super(2);
        this.quoteRef = objectRef;
    }
}
