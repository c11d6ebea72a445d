/*
 * Lets a TagFlowLayout adapter report which positions start selected.
 */
package com.dratetia.module.usedcartrader.views.tagflow;

public interface TagSelectPredicate {
    boolean isSelected(int position);
}
