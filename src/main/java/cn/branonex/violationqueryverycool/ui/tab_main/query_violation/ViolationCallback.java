/*
 * Declares two hooks, one for setup and one for restoring saved state.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import android.os.Bundle;

public interface ViolationCallback {
    void onSetup();

    void onRestore(Bundle savedInstanceState);
}
