/*
 * Lazily supplies a new empty list for selected service models through `invoke()`, so each `Lazy`
 * built from `INSTANCE` receives a separate list on first access.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

final class SelectedServicesFactory extends Lambda implements Function0 {

    public static final SelectedServicesFactory INSTANCE

            = new SelectedServicesFactory();

    public final List<ServicesBoxServiceModel> createList() {
        return (List) (new ArrayList());
    }

    SelectedServicesFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.createList();
    }
}
