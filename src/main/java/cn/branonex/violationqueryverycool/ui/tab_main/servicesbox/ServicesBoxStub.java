/*
 * Declares an empty final class with no fields or methods.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

public final class ServicesBoxStub {
}
