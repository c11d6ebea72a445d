/*
 * Clears a tab's badge when the tab is selected and turns off the answer-badge preference, so
 * initViews stops adding that badge on later screens.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.utils.prefs.MainPreferences;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void onTabSelected(TabLayout.Tab tab) {
        Intrinsics.checkParameterIsNotNull(tab, "tab");
        // The preference is cleared only when the selected tab actually had a badge, so selecting
        // an unbadged tab leaves it unchanged.
        if (tab.getBadge() != null) {
            tab.removeBadge();
            MainPreferences.setShowAnswerBadge(false);
        }

    }

    public void onTabUnselected(TabLayout.Tab tab) {
    }

    TabSelectionListener() {
    }
}
