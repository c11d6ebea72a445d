/*
 * Receives the checked positions as decimal strings after each single- or multi-choice tap.
 */
package com.dratetia.module.usedcartrader.views.tagflow;

import java.util.List;

public interface OnTagSelectListener {
    void onTagSelected(TagFlowLayout parent, List<String> selectedList);
}
