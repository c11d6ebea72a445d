/*
 * Callbacks a GDT ad view raises on exposure, on error with a message, and on close.
 */
package com.dratetia.support.ad.gdt.listener;

public interface GDTViewListener {
    void onExposure();

    void onError(String msg);

    void onClose();
}
