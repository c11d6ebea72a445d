/*
 * Declares an empty final class with no fields or methods.
 */
package com.dratetia.module.gasstation.price;

public final class GasStationPlaceholder {
}
