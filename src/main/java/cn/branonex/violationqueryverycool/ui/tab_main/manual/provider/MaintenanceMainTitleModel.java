package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

/**
 * Carries no data; an instance is the item that MaintenanceMainTitleProvider casts and binds as
 * the static title row.
 */
public final class MaintenanceMainTitleModel {
}
