package com.dratetia.module.usedcartrader.event;

/**
 * Posted when a subscription was changed or removed, so the subscription lists reload.
 */
public final class SubscribeChangeEvent {
}
