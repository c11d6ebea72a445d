package com.dratetia.libraries.clui.tab;

/** The tab provider under the name some adapters use. */
public interface TabItemProvider {
    TabItem getTabItem(int position);
}
