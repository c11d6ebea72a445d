/*
 * Immutable pair of two nullable strings with value semantics. Two instances are equal when both
 * tabPos and subTab match, with null matching only null. hashCode uses the same two fields, so
 * equal instances hash alike.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.event;

import kotlin.jvm.internal.Intrinsics;

public final class MainTabEvent {
    private final String tabPos;
    private final String subTab;

    public MainTabEvent(String tabPos, String subTab) {
        this.tabPos = tabPos;
        this.subTab = subTab;
    }

    public final String getTabPos() {
        return this.tabPos;
    }

    public final String getSubTab() {
        return this.subTab;
    }

    public boolean equals(Object p1) {
        if (this != p1) {
            if (p1 instanceof MainTabEvent) {
                MainTabEvent local = (MainTabEvent) p1;
                if (Intrinsics.areEqual(this.tabPos, local.tabPos) && Intrinsics.areEqual(this.subTab, local.subTab)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A null field counts as 0, so with both fields null the result is 0 * 31 + 0 = 0.
        return ((this.tabPos != null ? this.tabPos.hashCode() : 0) * 31) + ((this.subTab != null ? this.subTab.hashCode() : 0));
    }

    public String toString() {
        return "MainTabEvent(tabPos=" + this.tabPos + ", subTab=" + this.subTab + ")";
    }
}
