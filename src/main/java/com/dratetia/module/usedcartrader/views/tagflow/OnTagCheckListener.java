/*
 * Receives a position and its new checked state from TagFlowLayout's single-choice mode.
 */
package com.dratetia.module.usedcartrader.views.tagflow;

public interface OnTagCheckListener {
    void onCheckedChanged(int position, boolean isCheck);
}
