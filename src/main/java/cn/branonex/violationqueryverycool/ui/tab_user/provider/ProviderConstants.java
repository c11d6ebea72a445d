/*
 * Declares an empty public final class with no fields or methods.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.provider;

public final class ProviderConstants {
}
