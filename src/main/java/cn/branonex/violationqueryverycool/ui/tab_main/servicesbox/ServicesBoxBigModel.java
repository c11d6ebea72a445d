/*
 * Immutable wrapper around a ServicesBoxModel that routes it to the big-item binder in
 * HomeServiceServicesAdapter. Equality, hashing and text form all delegate to the wrapped model.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import com.dratetia.support.toolsbox.ServicesBoxModel;

import kotlin.jvm.internal.Intrinsics;

public final class ServicesBoxBigModel {
    private final ServicesBoxModel model;

    public ServicesBoxBigModel(final ServicesBoxModel model) {
        super();
        this.model = model;
    }

    public final ServicesBoxModel getModel() {
        return this.model;
    }

    @Override
    public boolean equals(final Object other) {
        // Two wrappers are equal when their models are equal, and two null models count as equal.
        // A null argument or any other type gives false.
        if (this != other) {
            if (other instanceof ServicesBoxBigModel) {
                ServicesBoxBigModel otherModel = (ServicesBoxBigModel) other;
                if (Intrinsics.areEqual(model, otherModel.model)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ServicesBoxModel model = this.model;
        // A null model hashes to 0, which keeps hashing in line with equals.
        return model != null ? model.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ServicesBoxBigModel(model=" + model + ")";
    }
}
