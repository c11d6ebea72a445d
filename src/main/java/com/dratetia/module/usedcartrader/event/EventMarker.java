/*
 * Declares an empty final class with no fields or methods.
 */
package com.dratetia.module.usedcartrader.event;

public final class EventMarker {
}
