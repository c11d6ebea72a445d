/*
 * Empty item type that UserAssetsBinder is keyed on; it carries no data.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.provider;

public final class UserAssetsItem {

}
