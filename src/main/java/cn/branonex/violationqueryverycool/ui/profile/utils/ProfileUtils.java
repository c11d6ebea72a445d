/*
 * Empty profile helper class with no fields or methods.
 */
package cn.branonex.violationqueryverycool.ui.profile.utils;

public class ProfileUtils {
}
