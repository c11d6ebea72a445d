/*
 * Receives taps from TagFlowLayout in click mode, with the view and position.
 */
package com.dratetia.module.usedcartrader.views.tagflow;

import android.view.View;

public interface OnTagClickListener {
    void onTagClick(TagFlowLayout parent, View view, int position);
}
