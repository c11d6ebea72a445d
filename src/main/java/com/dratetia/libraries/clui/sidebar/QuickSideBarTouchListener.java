package com.dratetia.libraries.clui.sidebar;

/**
 * Told by QuickSideBarListView which letter is under the finger, and when to show the tip.
 */
public interface QuickSideBarTouchListener {
    void onLetterTouch(char letter, int position, float y);

    void setTipVisible(boolean visible);
}
