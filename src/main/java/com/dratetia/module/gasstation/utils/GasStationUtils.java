/*
 * Declares an empty final class with no members or behaviour.
 */
package com.dratetia.module.gasstation.utils;

public final class GasStationUtils {
}
