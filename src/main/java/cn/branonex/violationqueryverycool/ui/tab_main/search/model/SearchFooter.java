/*
 * Empty type with no fields or methods; any two instances differ only by identity.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.model;

public final class SearchFooter {
}
