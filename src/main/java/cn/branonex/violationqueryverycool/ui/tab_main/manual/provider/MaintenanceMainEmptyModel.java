/*
 * Marker row type with no state, which the empty-state binder casts its item to.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

public final class MaintenanceMainEmptyModel {
}
