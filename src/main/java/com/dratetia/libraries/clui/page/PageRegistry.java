/*
 * Holds a process-wide list of live pages that PageActivity adds on creation and removes on
 * destroy. Both methods are synchronized on the class, and register skips a page the list already
 * contains according to equals.
 */
package com.dratetia.libraries.clui.page;

import java.util.ArrayList;
import java.util.List;

public class PageRegistry {
    private static final List<PageLifecycle> pages = new ArrayList<>();

    public static synchronized  void register(PageLifecycle page) {
        if (!pages.contains(page)) {
            pages.add(page);
        }
    }

    public static synchronized  void unregister(PageLifecycle page) {
        pages.remove(page);
    }
}
