/*
 * Empty final class with no fields or methods, so it can neither hold data nor be subclassed.
 */
package cn.branonex.violationqueryverycool.model.main;

public final class BaseModel {
}
