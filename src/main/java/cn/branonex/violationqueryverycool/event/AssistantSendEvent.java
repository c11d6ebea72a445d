/*
 * Immutable event pairing a content string with a url string, both required non-null. The
 * no-argument constructor goes through the mask constructor so both fields start as empty strings.
 * Equality and hash combine both fields, content first.
 */
package cn.branonex.violationqueryverycool.event;

public final class AssistantSendEvent {
    private final String content;
    private final String url;

    public AssistantSendEvent() {
        // Mask 3 is binary 11, so both bits are set and both arguments are replaced by "", which
        // then pass the non-null checks.
        this((String) null, (String) null, 3, (kotlin.jvm.internal.DefaultConstructorMarker) null);
    }

    public AssistantSendEvent(String content, String url) {
        // Kotlin runtime null checks on the parameters
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(content, "content");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(url, "url");
        this.content = content;
        this.url = url;
    }

    // Default-arguments constructor: each set bit in mask replaces that argument with ""
    public AssistantSendEvent(String content, String url, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Example: mask 2 keeps the given content and replaces only url with ""; the marker
        // argument is never read.
        this((mask & 1) != 0 ? "" : content, (mask & 2) != 0 ? "" : url);
    }

    public final String getContent() {
        return this.content;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Both fields must compare equal through areEqual; the url is compared only when the
            // contents match.
            return (other instanceof AssistantSendEvent) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.content, (Object) ((AssistantSendEvent) other).content) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.url, (Object) ((AssistantSendEvent) other).url);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String content = this.content;
        // Hash is 31 * hash(content) + hash(url), each taken as 0 when null, so swapping the two
        // strings usually changes the hash.
        int hashCode = (content != null ? content.hashCode() : 0)*31;
        String urlStr = this.url;
        return hashCode + (urlStr != null ? urlStr.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AssistantSendEvent(content=" + this.content + ", url=" + this.url + ')';
    }
}
