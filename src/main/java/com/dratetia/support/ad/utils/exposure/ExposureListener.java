/*
 * Callback pair fired when a watched view enters or leaves the screen.
 */
package com.dratetia.support.ad.utils.exposure;

public interface ExposureListener {

    /**
     * 监控到了控件曝光
     */
    void onEnterScreen();

    /**
     * 监控到了控件消失
     */
    void onExitScreen();

}
