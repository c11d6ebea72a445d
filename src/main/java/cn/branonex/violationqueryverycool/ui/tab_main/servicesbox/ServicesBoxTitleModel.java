/*
 * Item model for a title row, holding a list of services and a mutable edit flag. The list
 * reference is stored as given. equals compares the list through List.equals, which checks
 * elements in order, together with the edit flag.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import com.dratetia.support.toolsbox.ServicesBoxModel;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServicesBoxTitleModel {
    private final List<ServicesBoxModel> services;
    /**
     * This flag can be changed after construction and is included in equals and hashCode.
     */
    private boolean inEdit;

    public ServicesBoxTitleModel(List<ServicesBoxModel> services, boolean isInEdit) {
        super();
        this.services = services;
        this.inEdit = isInEdit;
    }

    public final List<ServicesBoxModel> getServices() {
        return this.services;
    }

    // Defaults isInEdit (mask bit 2) to false.
    public ServicesBoxTitleModel(List services, boolean isInEdit, int mask, DefaultConstructorMarker marker) {
        // With mask 2, isInEdit is forced to false; otherwise the passed value is kept.
        this(services, (mask & 2) != 0 ? false : isInEdit);
    }

    public final void setInEdit(boolean value) {
        this.inEdit = value;
    }

    public final boolean isInEdit() {
        return this.inEdit;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ServicesBoxTitleModel) {
                ServicesBoxTitleModel otherModel = (ServicesBoxTitleModel) other;
                if (Intrinsics.areEqual(this.services, otherModel.services) && this.inEdit == otherModel.inEdit) {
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
        List<ServicesBoxModel> list = this.services;
        // A null list counts as 0. For example, an empty list (hash 1) with inEdit true gives
        // 1*31+1 = 32.
        int result = (list != null ? list.hashCode() : 0) * 31;
        return result + (this.inEdit ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ServicesBoxMyTitleModel(services=" + this.services + ", isInEdit=" + this.inEdit + ")";
    }
}
