/*
 * Empty class with no members; instances compare by identity only.
 */
package cn.branonex.violationqueryverycool.event;

public class EmptyEventBase {
}
