/*
 * Base class holding the optional pair of path strings that each tracker passes to
 * SensorsDataPrivate; it stays null when no pair is given.
 */
package com.dratetia.support.cltrack.listener;

import android.util.Pair;

public class PathHolder {
    Pair<String, String> path;
}
