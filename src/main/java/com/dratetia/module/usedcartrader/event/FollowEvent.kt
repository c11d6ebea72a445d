package com.dratetia.module.usedcartrader.event

/**
 * A car was collected (flag true) or no longer (false); the screens showing that car update their
 * collect button.
 */
data class FollowEvent(val flag: Boolean, val pId: String, val pCarId: String)
