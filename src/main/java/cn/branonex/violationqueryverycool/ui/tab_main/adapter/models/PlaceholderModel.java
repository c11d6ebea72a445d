/*
 * Empty final class without fields or methods; uses identity equality.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.models;

public final class PlaceholderModel {
}
