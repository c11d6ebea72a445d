/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.provider;

public final class UserAssetsPlaceholder {

}
