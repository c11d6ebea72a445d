/*
 * Three no-argument hooks for an ad's show, click and close.
 */
package com.dratetia.support.ad.pangolin.callback;

public interface PangolinStateListener {

    void onShow();

    void onClick();

    void onClose();
}
