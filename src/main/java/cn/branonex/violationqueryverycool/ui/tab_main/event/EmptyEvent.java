/*
 * A class with no fields or methods, so its instances carry no data.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.event;

public final class EmptyEvent {
}
