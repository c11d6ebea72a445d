/*
 * Holds the title string of a search result section, with equality and hashing by that string.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.model;

import kotlin.jvm.internal.Intrinsics;

public final class SearchResultTitle {
    private final String title;

    public SearchResultTitle(String str) {
        // A null title throws here, so getTitle never returns null.
        Intrinsics.checkParameterIsNotNull(str, "title");
        this.title = str;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Equal title text means equal objects, and equal titles also share a hash code.
            return (obj instanceof SearchResultTitle) && Intrinsics.areEqual((Object)this.title, (Object)((SearchResultTitle)obj).title);
        }
        return true;
    }

    public final int hashCode() {
        String str = this.title;
        return str != null ? str.hashCode() : 0;
    }

    public final String toString() {
        return "SearchResultTitle(title=" + this.title + ")";
    }
}
