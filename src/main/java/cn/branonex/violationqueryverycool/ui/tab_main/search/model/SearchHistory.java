/*
 * Wraps the list of recent search keywords; equals, hashCode and toString all follow the list's
 * contents, so wrappers of equal lists are equal.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SearchHistory {
    private List<String> keyWords;

    public SearchHistory(List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "keyWords");
        // Kept by reference: changing the passed list also changes this object's equality and
        // hash.
        this.keyWords = list;
    }

    public final List<String> getKeyWords() {
        return this.keyWords;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SearchHistory) && Intrinsics.areEqual((Object)this.keyWords, (Object)((SearchHistory)obj).keyWords);
        }
        return true;
    }

    public final int hashCode() {
        List<String> list = this.keyWords;
        return list != null ? list.hashCode() : 0;
    }

    public final String toString() {
        return "SearchHistory(keyWords=" + this.keyWords + ")";
    }
}
