/*
 * Immutable wrapper for one list of ToolsBoxModel entries, set once in a constructor and read
 * through the getter.
 */
package cn.branonex.violationqueryverycool.model.carservice;

import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class CarServiceList {
    private final List<ToolsBoxModel> mCarServiceModels;

    public CarServiceList() {
        // The no-argument form leaves the list null, so callers of the getter must handle null.
        this(null);
    }

    public CarServiceList(List<ToolsBoxModel> carServiceModels) {
        mCarServiceModels = carServiceModels;
    }

    public final List<ToolsBoxModel> getMCarServiceModels() {
        return mCarServiceModels;
    }
}
