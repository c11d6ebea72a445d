/*
 * Converts a list of insurance records into a MultiTypeList for display, and InsuranceViewModel
 * uses it as a Transformations.map step. A single shared INSTANCE is built in the static
 * initializer.
 */
package cn.branonex.violationqueryverycool.viewModel.car_assistant;

import androidx.arch.core.util.Function;

import cn.branonex.violationqueryverycool.model.InsuranceRecordItemModel;
import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.List;

final class InsuranceRecordListMapper<I, O> implements Function<List<InsuranceRecordItemModel>, MultiTypeList> {

    public static final InsuranceRecordListMapper INSTANCE;

    @Override
    public final MultiTypeList apply(List<InsuranceRecordItemModel> items) {
        MultiTypeList multiTypeList = new MultiTypeList();
        // Null and empty input both give a new empty MultiTypeList, so observers never receive
        // null from this step.
        boolean isNullOrEmpty = items == null || items.isEmpty();
        if (!isNullOrEmpty) {
            multiTypeList.addAll(items);
        }
        return multiTypeList;
    }

    static {
        InsuranceRecordListMapper instance = new InsuranceRecordListMapper();
        INSTANCE = instance;
    }
}
