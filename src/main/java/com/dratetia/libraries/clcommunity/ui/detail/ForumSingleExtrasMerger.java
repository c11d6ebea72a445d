/*
 * Copies every entry of one Bundle into another. showTopicFragment passes it to whenAllNotNull to
 * fold the intent extras into a fragment's arguments.
 */
package com.dratetia.libraries.clcommunity.ui.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.os.Bundle;

final class ForumSingleExtrasMerger extends Lambda implements Function2 {
    public static final ForumSingleExtrasMerger INSTANCE = new ForumSingleExtrasMerger();

    ForumSingleExtrasMerger() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        invoke((Bundle) o, (Bundle) o1);
        return Unit.INSTANCE;
    }

    public final void invoke(Bundle arg, Bundle extras) {
        Intrinsics.checkParameterIsNotNull(arg, "arg");
        Intrinsics.checkParameterIsNotNull(extras, "extras");
        // Keys already present in arg are overwritten, so the extras win.
        arg.putAll(extras);
    }
}
