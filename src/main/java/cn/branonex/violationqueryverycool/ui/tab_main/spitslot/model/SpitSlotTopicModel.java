/*
 * Declares an empty class with no fields or methods.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model;

public class SpitSlotTopicModel {
}
