/*
 * Adapts a list of garage cars for a RecyclerView by registering one delegate for BisCarInfo
 * items, handing it both callbacks, and forwarding summary maps to it. The adapter and delegate
 * share one index: notifySelectedCar reads the delegate's selected position and looks it up in the
 * adapter's own item list, then asks the view model to refresh with that car's full plate number.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.adpter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.base.SimpleMultiAdapter;
import cn.branonex.violationqueryverycool.model.PlatformCarInfo;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.viewModel.mycar.CarGarageViewModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.HashMap;

/**
 * Single-type adapter: every BisCarInfo item is rendered by one CarGarageProvider delegate that
 * tracks the selected position.
 */
public final class CarGarageAdapter extends SimpleMultiAdapter {
    private final CarGarageViewModel viewModel;
    private final CarGarageProvider itemDelegate;

    public CarGarageAdapter(CarGarageViewModel viewModel, Function1<? super BisCarInfo, Unit> goToSelectCarType, Function2<? super Integer, ? super BisCarInfo, Boolean> longClick) {
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
        Intrinsics.checkParameterIsNotNull(goToSelectCarType, "goToSelectCarType");
        Intrinsics.checkParameterIsNotNull(longClick, "longClick");
        this.viewModel = viewModel;
        // The delegate starts at -1, which the lower bound in notifySelectedCar treats as no
        // selection.
        itemDelegate = new CarGarageProvider(-1, goToSelectCarType, longClick);

        this.register(BisCarInfo.class, (ItemProvider) itemDelegate);
    }

    public final void notifySelectedCar() {
        // Both bounds are needed because the position may outlive a shrunken list; e.g. position 3
        // with 3 items is skipped instead of throwing.
        if (itemDelegate.getSelectedPosition() > -1 && itemDelegate.getSelectedPosition() < getItems().size()) {
            // An item at that index that is not a BisCarInfo gives null, and refreshPlate is still
            // called with null.
            BisCarInfo tagCarInfo = getItems().get(itemDelegate.getSelectedPosition()) instanceof BisCarInfo ? (BisCarInfo) getItems().get(itemDelegate.getSelectedPosition()) : null;
            viewModel.refreshPlate(tagCarInfo != null ? tagCarInfo.getFullCarNum() : null);
        }
    }

    public final void setCarSummaries(HashMap<String, PlatformCarInfo> piLiang) {
        // The map is handed over as received; the adapter keeps no copy of it.
        itemDelegate.updateCarInfoMap(piLiang);
    }
}
