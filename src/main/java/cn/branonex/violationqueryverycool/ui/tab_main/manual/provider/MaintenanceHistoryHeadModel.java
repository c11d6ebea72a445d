/*
 * Immutable value pairing one MaintenanceModel.ListBean with a list of strings, used as a row
 * object. Equality, hash and text form all come from just these two fields, so instances built
 * from equal beans and equal lists compare equal and hash alike.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import cn.branonex.violationqueryverycool.model.car.MaintenanceModel;

import java.util.List;
import java.util.Objects;

public final class MaintenanceHistoryHeadModel {
    private final MaintenanceModel.ListBean inData;
    private final List<String> inItemList;

    /**
     * Both references are stored as given, with no copy and no null check, so changing the list
     * afterwards changes this object's equality and hash.
     */
    public MaintenanceHistoryHeadModel(MaintenanceModel.ListBean inData, List<String> inItemList) {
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
        if (!(other instanceof MaintenanceHistoryHeadModel)) {
            return false;
        }
        MaintenanceHistoryHeadModel maintenanceHistoryHeadModel = (MaintenanceHistoryHeadModel) other;
        // Objects.equals treats two nulls as equal, and the lists match only when they hold equal
        // strings in the same order.
        return Objects.equals(this.inData, maintenanceHistoryHeadModel.inData) && Objects.equals(this.inItemList, maintenanceHistoryHeadModel.inItemList);
    }

    @Override
    public int hashCode() {
        MaintenanceModel.ListBean listBean = this.inData;
        int i = 0;
        // The result is 31 times the bean's hash plus the list's hash, with null counted as 0; a
        // null bean with an empty list gives 0*31 + 1 = 1.
        int hashCode = (listBean != null ? listBean.hashCode() : 0) * 31;
        List<String> list = this.inItemList;
        if (list != null) {
            i = list.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "MaintenanceHistoryHeadModel(inData=" + this.inData + ", inItemList=" + this.inItemList + ")";
    }
}
