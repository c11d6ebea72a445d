/*
 * Lifecycle observer that sends its fixed car number to the violation-message view model each time
 * the observed owner reaches ON_RESUME, so the status request runs again whenever the screen comes
 * back.
 */
package cn.branonex.violationqueryverycool.widget;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm.ViolationMsgViewModel;

public final class ResumeObserver implements LifecycleObserver {
    final String carNum;
    final ViolationMsgViewModel viewModel;

    ResumeObserver(ViolationMsgViewModel violationMsgViewModel, String carNum) {
        this.viewModel = violationMsgViewModel;
        this.carNum = carNum;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        this.viewModel.submitCarNumber(this.carNum);
    }
}
