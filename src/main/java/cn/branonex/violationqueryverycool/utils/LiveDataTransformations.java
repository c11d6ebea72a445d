/*
 * Declares an empty final class with no members or constructors of its own.
 */
package cn.branonex.violationqueryverycool.utils;

public final class LiveDataTransformations {
}
