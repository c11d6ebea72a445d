/*
 * Two urgency levels for an inspection: NONE or URGENT.
 */
package com.dratetia.module.carservice.bean;

public enum InspectionUrgency {
    NONE, URGENT
}
