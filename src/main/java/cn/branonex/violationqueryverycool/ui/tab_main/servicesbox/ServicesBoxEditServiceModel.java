/*
 * Wraps one ServicesBoxModel as an edit-mode row item. Equality and hash depend only on the
 * wrapped model, so two wrappers around equal models compare equal. A null model hashes to 0.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import com.dratetia.support.toolsbox.ServicesBoxModel;

import kotlin.jvm.internal.Intrinsics;

public final class ServicesBoxEditServiceModel {
    private final ServicesBoxModel model;

    public ServicesBoxEditServiceModel(ServicesBoxModel model) {
        super();
        this.model = model;
    }

    public final ServicesBoxModel getModel() {
        return this.model;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ServicesBoxEditServiceModel) {
                ServicesBoxEditServiceModel otherModel = (ServicesBoxEditServiceModel) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the
                // first value.
                if (Intrinsics.areEqual(this.model, otherModel.model)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        ServicesBoxModel value = this.model;
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ServicesBoxMyEditServiceModel(model=" + this.model + ")";
    }
}
