package com.dratetia.module.usedcartrader.adpter;

/**
 * Class with no members or state; only its type can carry meaning.
 */
public final class PlaceholderMarker {
}
