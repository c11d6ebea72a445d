/*
 * Gates the pull-to-refresh gesture on a flag fixed at construction: checkCanDoRefresh returns it
 * unchanged, and beginning a refresh does nothing here.
 */
package cn.branonex.violationqueryverycool.ui.profile;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public final class EditorRefreshHandler implements PtrHandler {
    final boolean refreshEnabled;

    EditorRefreshHandler(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return this.refreshEnabled;
    }

    /**
     * Left empty, so a pull that passes the gate starts no reload from this handler.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    }
}
