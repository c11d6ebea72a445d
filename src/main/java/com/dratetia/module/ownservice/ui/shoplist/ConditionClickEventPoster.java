/*
 * Serves as the condition view's click callback. The fragment registers the one shared instance,
 * and each click posts a new OwnServiceConfig event on the default EventBus. The clicked condition
 * string must be non-null, but its value is not otherwise used.
 */
package com.dratetia.module.ownservice.ui.shoplist;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.ownservice.config.OwnServiceConfig;

import org.greenrobot.eventbus.EventBus;

final class ConditionClickEventPoster extends Lambda implements Function1 {

    public static final ConditionClickEventPoster instance = new ConditionClickEventPoster();

    @Override
    public Object invoke(Object condition) {
        postConditionEvent((String) condition);
        return Unit.INSTANCE;
    }

    public final void postConditionEvent(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        EventBus.getDefault().post(new OwnServiceConfig());
    }

    ConditionClickEventPoster() {
        super(1);
    }
}
