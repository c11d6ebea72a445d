/*
 * One-argument callback that appends an AssistantMatchTitle, built from the string it receives, to
 * the list passed at construction. This lets the adapter place a title item ahead of the service
 * items it adds next.
 */
package cn.branonex.violationqueryverycool.model.intercept;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchTitle;

import java.util.List;

final class ServiceTitleConsumer extends Lambda implements Function1 {
    final List models;

    @Override
    public Object invoke(Object o) {
        // The argument is cast to String, so any other type throws ClassCastException.
        addServiceModel((String) o);
        return Unit.INSTANCE;
    }

    public final void addServiceModel(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        models.add(new AssistantMatchTitle(it));
    }

    ServiceTitleConsumer(List<Object> list) {
        super(1);
        this.models = list;
    }
}
