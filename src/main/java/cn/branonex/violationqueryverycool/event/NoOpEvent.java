/*
 * Final empty class; it cannot be subclassed and compares by identity.
 */
package cn.branonex.violationqueryverycool.event;

public final class NoOpEvent {
}
