/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package cn.branonex.violationqueryverycool.model.main.service;

public final class HomeServiceStub {
}
