package cn.branonex.violationqueryverycool.ui.tab_main.utils;

/**
 * The main screen's tab state, cleared when MainActivity ends. No tab keeps any state, so
 * clearing resets nothing.
 */
public final class TabStats {

    private TabStats() {
    }

    public static void clear() {
    }
}
