/*
 * Value object for a "more results" entry made of a description, title, keyword, type and an
 * optional schema, with equality over all five fields.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.model;

import kotlin.jvm.internal.Intrinsics;

public final class SearchResultMore {
    private final String desc;
    private final String title;
    private final String keyWord;
    private final String type;
    private final String schema;

    /**
     * Only schema may be null; a null in any other argument throws before any field is set.
     */
    public SearchResultMore(String desc, String title, String keyWord, String type, String schema) {
        Intrinsics.checkParameterIsNotNull(desc, "desc");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(keyWord, "keyWord");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.desc = desc;
        this.title = title;
        this.keyWord = keyWord;
        this.type = type;
        this.schema = schema;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getKeyWord() {
        return this.keyWord;
    }

    public final String getType() {
        return this.type;
    }

    public final String getSchema() {
        return this.schema;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Fields are compared in declaration order, and the first mismatch ends the check.
            return (obj instanceof SearchResultMore) && Intrinsics.areEqual((Object)this.desc, (Object)((SearchResultMore)obj).desc) && Intrinsics.areEqual((Object)this.title, (Object)((SearchResultMore)obj).title) && Intrinsics.areEqual((Object)this.keyWord, (Object)((SearchResultMore)obj).keyWord) && Intrinsics.areEqual((Object)this.type, (Object)((SearchResultMore)obj).type) && Intrinsics.areEqual((Object)this.schema, (Object)((SearchResultMore)obj).schema);
        }
        return true;
    }

    /**
     * Folds the five hashes as ((((desc*31+title)*31+keyWord)*31+type)*31+schema), with null
     * counting as 0 and int overflow wrapping. With all five set to "a" (hash 97) this gives
     * 92567585; with schema null it gives 92567488.
     */
    public final int hashCode() {
        String str = this.desc;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.title;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.keyWord;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.type;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.schema;
        if (str5 != null) {
            i = str5.hashCode();
        }
        return hashCode4 + i;
    }

    public final String toString() {
        return "SearchResultMore(desc=" + this.desc + ", title=" + this.title + ", keyWord=" + this.keyWord + ", type=" + this.type + ", schema=" + this.schema + ")";
    }
}
