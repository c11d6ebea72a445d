/*
 * Empty final class with no fields and only the default constructor.
 */
package com.dratetia.libraries.clcommunity.event;

public final class PlaceholderEvent {
}
