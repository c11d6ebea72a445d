package cn.branonex.violationqueryverycool.model.intercept;

import O00000Oo.O000Oo0;
import O00000Oo.O0000O0o.O000000o.O00000Oo_2;
import O00000Oo.O0000O0o.O00000Oo.O0000o;
import O00000Oo.O0000O0o.O00000Oo.O00oOooO;

import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchTitle;

import java.util.List;

/**
 * Callback handed to ifNotEmpty. It appends the title string as an AssistantMatchTitle to the
 * shared list passed in.
 */
final class ServiceTitleConsumer extends O00oOooO implements O00000Oo_2 {
    final List models;

    @Override
    public Object invoke(Object o) {
        // The argument is cast to String, so any other type throws ClassCastException.
        addServiceModel((String) o);
        return O000Oo0.O000000o;
    }

    public final void addServiceModel(String it) {
        O0000o.O00000Oo(it, "it");
        models.add(new AssistantMatchTitle(it));
    }

    /**
     * Keeps a reference to the caller's list, so items added here land directly in the caller's
     * result.
     */
    ServiceTitleConsumer(List<Object> list) {
        super(1);
        this.models = list;
    }
}
