/*
 * Final class with no members beyond the implicit default constructor.
 */
package com.dratetia.libraries.clcommunity.event;

public final class SpareEvent {
}
