/*
 * Names the page class PageActivity builds when its intent carries no "page" extra.
 */
package com.dratetia.libraries.clui.page;

public class PageConfig {
    public static final Class<? extends PageLifecycle> defaultPageClass = DefaultPage.class;
}
