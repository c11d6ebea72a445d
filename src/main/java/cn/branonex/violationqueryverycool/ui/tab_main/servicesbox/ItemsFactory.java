/*
 * Lazily supplies a new empty mutable list through `invoke()`, so a `Lazy` built from the shared
 * `INSTANCE` gets a list of its own on first access.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

final class ItemsFactory extends Lambda implements Function0 {

    public static final ItemsFactory INSTANCE

            = new ItemsFactory();

    public final List<Object> createItems() {
        return (List) (new ArrayList());
    }

    ItemsFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.createItems();
    }
}
