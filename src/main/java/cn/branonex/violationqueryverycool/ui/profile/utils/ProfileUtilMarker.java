package cn.branonex.violationqueryverycool.ui.profile.utils;

/**
 * Holds no fields or methods; it declares only the empty type.
 */
public class ProfileUtilMarker {
}
