package com.dratetia.libraries.clui.tab;

/** A pager adapter that names its pages' tabs: TabLayout shows each page's TabItem. */
public interface TabProvider {
    TabItem getTabInfo(int position);
}
