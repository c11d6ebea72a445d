/*
 * A class with no members. EmptySpitSlotProvider casts its items to it but reads nothing from
 * them.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model;

public class SpitSlotEmptyModel {
}
