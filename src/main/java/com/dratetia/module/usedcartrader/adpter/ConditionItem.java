package com.dratetia.module.usedcartrader.adpter;

/**
 * Marker type that routes condition rows to the text provider.
 */
public final class ConditionItem {}
