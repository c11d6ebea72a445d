/*
 * Holds one ticket number as a public mutable string.
 */
package com.dratetia.module.carservice.bean;

public class TicketReference {
    public String ticketNumber;
}
