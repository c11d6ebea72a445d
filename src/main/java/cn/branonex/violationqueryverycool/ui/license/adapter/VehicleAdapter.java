/*
 * Keeps the vehicle license list behind a list adapter. Rows are added or replaced by plate number
 * and removed by their position in the list. Rows are partly redrawn with the "font" and "back"
 * payloads, which VehicleProvider's payload bind handles. Each change edits the inherited items
 * list first and then sends the matching notify call.
 */
package cn.branonex.violationqueryverycool.ui.license.adapter;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.ui.license.adapter.provider.VehicleProvider;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.List;
import java.util.Objects;

/**
 * Adapter for the vehicle license list; one VehicleProvider renders every row and the backing list
 * is the inherited "items".
 */
public final class VehicleAdapter extends BaseMultiAdapter<LicenseModel.VehicleLicense> {

    private Fragment fragment;

    public VehicleAdapter(Fragment fragment) {
        this.fragment = fragment;
        register(LicenseModel.VehicleLicense.class, (ItemProvider) new VehicleProvider(fragment));
    }

    // Replaces the license with the same plate number, otherwise appends it
    public final void addOrUpdate(LicenseModel.VehicleLicense model) {
        // The scan never stops early, so position ends at the last match. For plates [A, B, A] and
        // a new A, position becomes 2. Objects.equals treats two null plates as equal, so a model
        // with no plate replaces the last row that also has no plate.
        int position = -1;
        List<LicenseModel.VehicleLicense> all = this.items;
        int index = 0;
        for (Object it : all) {
            int indexTemp = index + 1;
            if (Objects.equals(((LicenseModel.VehicleLicense) it).getPlateNo(), model.getPlateNo())) {
                position = index;
            }
            index = indexTemp;
        }
        if (position != -1) {
            this.items.set(position, model);
            notifyItemChanged(position);
        } else {
            this.items.add(model);
            notifyItemInserted(this.items.size() - 1);
        }
    }

    /**
     * The "font" payload makes the provider redraw only the title and the chief image. A model
     * that indexOf does not find is ignored.
     */
    public final void refreshFont(LicenseModel.VehicleLicense model) {
        int index = this.items.indexOf(model);
        if (index != -1) {
            notifyItemChanged(index, "font");
        }
    }

    /**
     * The "back" payload reloads only the deputy image.
     */
    public final void refreshBack(LicenseModel.VehicleLicense model) {
        int index = this.items.indexOf(model);
        if (index != -1) {
            notifyItemChanged(index, "back");
        }
    }

    /**
     * Removes the row found by indexOf and notifies only that position. An item that is not in the
     * list changes nothing.
     */
    public final void remove(LicenseModel.VehicleLicense c) {
        int index = this.items.indexOf(c);
        if (index != -1) {
            this.items.remove(index);
            notifyItemRemoved(index);
        }
    }
}
