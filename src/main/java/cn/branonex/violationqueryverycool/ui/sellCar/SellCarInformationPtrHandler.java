/*
 * Holds no state. Its package-private constructor lets only classes in this package create it,
 * such as SellCarInformationFragment, which installs it on the pull frame in onViewCreated.
 */
package cn.branonex.violationqueryverycool.ui.sellCar;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh handler that never lets a refresh start.
 */
public final class SellCarInformationPtrHandler implements PtrHandler {

    SellCarInformationPtrHandler() {
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return false;
    }
}
