/*
 * Wraps a list of hot search keywords and compares by that list, so two instances are equal
 * exactly when their keyword lists are equal element by element.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HotSearch {
    private List<String> keyWords;

    public HotSearch(List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "keyWords");
        // The list is kept by reference, so later changes made through the caller's list show up
        // in getKeyWords and in equality.
        this.keyWords = list;
    }

    public final List<String> getKeyWords() {
        return this.keyWords;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof HotSearch) && Intrinsics.areEqual((Object)this.keyWords, (Object)((HotSearch)obj).keyWords);
        }
        return true;
    }

    public final int hashCode() {
        List<String> list = this.keyWords;
        return list != null ? list.hashCode() : 0;
    }

    public final String toString() {
        return "HotSearch(keyWords=" + this.keyWords + ")";
    }
}
