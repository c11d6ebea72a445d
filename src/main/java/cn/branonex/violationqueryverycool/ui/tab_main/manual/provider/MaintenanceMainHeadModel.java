/*
 * Holds the maintenance suggestion and the car info that MaintenanceMainHeadProvider binds into
 * the head row. Both fields are final and either may be null, and equals, hashCode and toString
 * are all built from the pair.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.recall.MaintenanceSuggestInfo;

import kotlin.jvm.internal.Intrinsics;

public final class MaintenanceMainHeadModel {
    private final BisCarInfo carInfo;
    private final MaintenanceSuggestInfo model;

    public MaintenanceMainHeadModel(MaintenanceSuggestInfo maintenanceSuggestInfo, BisCarInfo bisCarInfo) {
        this.model = maintenanceSuggestInfo;
        this.carInfo = bisCarInfo;
    }

    public final MaintenanceSuggestInfo getModel() {
        return this.model;
    }

    public final BisCarInfo getCarInfo() {
        return this.carInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MaintenanceMainHeadModel)) {
            return false;
        }
        MaintenanceMainHeadModel maintenanceMainHeadModel = (MaintenanceMainHeadModel) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so two
        // instances match only when both fields match.
        return Intrinsics.areEqual(this.model, maintenanceMainHeadModel.model) && Intrinsics.areEqual(this.carInfo, maintenanceMainHeadModel.carInfo);
    }

    @Override
    public int hashCode() {
        MaintenanceSuggestInfo maintenanceSuggestInfo = this.model;
        // A null field adds 0, and the suggestion hash is multiplied by 31 before the car hash is
        // added: a suggestion hash of 2 and a car hash of 5 give 2*31+5 = 67.
        int hashCode = (maintenanceSuggestInfo != null ? maintenanceSuggestInfo.hashCode() : 0) * 31;
        BisCarInfo bisCarInfo = this.carInfo;
        return hashCode + (bisCarInfo != null ? bisCarInfo.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MaintenanceMainHeadModel(model=" + this.model + ", carInfo=" + this.carInfo + ")";
    }
}
