/*
 * Marker type that routes "level" condition rows to the image provider.
 */
package com.dratetia.module.usedcartrader.adpter;

public final class LevelConditionItem {}
