/*
 * Item model for a service tile, holding the wrapped ServicesBoxModel, a fixed analytics prefix,
 * and mutable edit and selected flags. The model and both flags can change after construction, but
 * the prefix cannot. equals and hashCode cover all four fields, so changing a flag also changes
 * equality and hash. Keep that in mind if instances sit in hash-based collections or are compared
 * when diffing lists.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import com.dratetia.support.toolsbox.ServicesBoxModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServicesBoxServiceModel {
    private ServicesBoxModel model;
    /**
     * ServiceClickListener joins this prefix and the service name with '_' to form the click event
     * label.
     */
    private final String clickStatisticPrefix;
    private boolean inEdit;
    private boolean selected;

    public ServicesBoxServiceModel(ServicesBoxModel model, String clickStatisticPrefix, boolean isInEdit, boolean isSelected) {
        super();
        this.model = model;
        this.clickStatisticPrefix = clickStatisticPrefix;
        this.inEdit = isInEdit;
        this.selected = isSelected;
    }

    public final ServicesBoxModel getModel() {
        return this.model;
    }

    public final void setModel(ServicesBoxModel value) {
        this.model = value;
    }

    public final String getClickStatisticPrefix() {
        return this.clickStatisticPrefix;
    }

    public final void setInEdit(boolean value) {
        this.inEdit = value;
    }

    public final boolean isInEdit() {
        return this.inEdit;
    }

    // Defaults isInEdit (mask bit 4) and isSelected (mask bit 8) to false.
    public ServicesBoxServiceModel(ServicesBoxModel model, String clickStatisticPrefix, boolean isInEdit, boolean isSelected,
            int mask, DefaultConstructorMarker marker) {
        // With mask 12, both flags become false whatever is passed. With mask 4, only isInEdit is
        // forced to false and isSelected keeps its argument.
        this(model, clickStatisticPrefix, (mask & 4) != 0 ? false : isInEdit, (mask & 8) != 0 ? false : isSelected);
    }

    public final void setSelected(boolean value) {
        this.selected = value;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ServicesBoxServiceModel) {
                ServicesBoxServiceModel otherModel = (ServicesBoxServiceModel) other;
                if (Intrinsics.areEqual(this.model, otherModel.model)
                        && Intrinsics.areEqual((Object) this.clickStatisticPrefix, (Object) otherModel.clickStatisticPrefix)
                        && this.inEdit == otherModel.inEdit
                        && this.selected == otherModel.selected) {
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
        // Each field is folded in with a multiplier of 31, and nulls count as 0. For example, a
        // model hash of 0, a null prefix, inEdit true and selected false give ((0*31+0)*31+1)*31+0
        // = 31.
        int result = (value != null ? value.hashCode() : 0) * 31;
        String prefix = this.clickStatisticPrefix;
        result = (result + (prefix != null ? prefix.hashCode() : 0)) * 31;
        result = (result + (this.inEdit ? 1 : 0)) * 31;
        return result + (this.selected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ServicesBoxServiceModel(model=" + this.model + ", clickStatisticPrefix=" + this.clickStatisticPrefix + ", isInEdit=" + this.inEdit + ", isSelected=" + this.selected + ")";
    }
}
