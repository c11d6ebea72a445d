/*
 * Empty final class; it declares no constants or members at all.
 */
package cn.branonex.violationqueryverycool.model.carservice;

@SuppressWarnings("WeakerAccess")
public final class CarServiceConstants {
}
