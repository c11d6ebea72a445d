package com.dratetia.libraries.clui.sidebar;

/**
 * Implemented by the adapter of a list bound to CLSideBarView: the list position of a letter's
 * first entry, or -1 when it has none.
 */
public interface SideBarIndex {
    int getPositionForLetter(char letter);
}
