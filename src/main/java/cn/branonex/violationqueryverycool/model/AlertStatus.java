/*
 * Holds a single alert flag, kept as a string rather than a boolean.
 */
package cn.branonex.violationqueryverycool.model;

public class AlertStatus {

    public String isAlert;
}
