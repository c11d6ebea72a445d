/*
 * Immutable value holding a MaintenanceModel.ListBean and a list of strings, used as a row object.
 * Its fields, equality, hash and text form match MaintenanceHistoryHeadModel, but instanceof keeps
 * the two types from ever comparing equal.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import cn.branonex.violationqueryverycool.model.car.MaintenanceModel;

import java.util.List;
import java.util.Objects;

public final class MaintenanceHistoryItemModel {
    private final MaintenanceModel.ListBean inData;
    private final List<String> inItemList;

    /**
     * Both references are stored as given, with no copy and no null check, so changing the list
     * later changes equality and hash.
     */
    public MaintenanceHistoryItemModel(MaintenanceModel.ListBean inData, List<String> inItemList) {
        this.inData = inData;
        this.inItemList = inItemList;
    }

    public final MaintenanceModel.ListBean getInData() {
        return this.inData;
    }

    public final List<String> getInItemList() {
        return this.inItemList;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MaintenanceHistoryItemModel)) {
            return false;
        }
        MaintenanceHistoryItemModel maintenanceHistoryItemModel = (MaintenanceHistoryItemModel) other;
        // Objects.equals counts null equal to null, and the lists must hold equal strings in the
        // same order.
        return Objects.equals(this.inData, maintenanceHistoryItemModel.inData) && Objects.equals(this.inItemList, maintenanceHistoryItemModel.inItemList);
    }

    @Override
    public int hashCode() {
        MaintenanceModel.ListBean listBean = this.inData;
        int i = 0;
        // The hash is 31 * beanHash + listHash, where null counts as 0; a null bean with an empty
        // list gives 0 + 1 = 1.
        int hashCode = (listBean != null ? listBean.hashCode() : 0) * 31;
        List<String> list = this.inItemList;
        if (list != null) {
            i = list.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "MaintenanceHistoryItemModel(inData=" + this.inData + ", inItemList=" + this.inItemList + ")";
    }
}
