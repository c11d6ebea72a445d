/*
 * Immutable event holding an optional image string and an optional list of top-shade strings.
 * Neither constructor checks for null, and the no-argument one passes mask 3 so both fields start
 * null. Equality and hashing treat null fields as ordinary values.
 */
package cn.branonex.violationqueryverycool.event;

import java.util.List;

public final class CarGuardianBackgroundChangedEvent {
    private final String image;
    private final List<String> topShade;

    public CarGuardianBackgroundChangedEvent() {
        this((String) null, (List) null, 3, (kotlin.jvm.internal.DefaultConstructorMarker) null);
    }

    public CarGuardianBackgroundChangedEvent(String image, List<String> topShade) {
        this.image = image;
        // The list reference is stored as given, so later changes the caller makes to that list
        // show through getTopShade and alter equals and hashCode results.
        this.topShade = topShade;
    }

    // Default-arguments constructor: each set bit in mask replaces that argument with null
    public CarGuardianBackgroundChangedEvent(String image, List list, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Example: mask 1 sets image to null and keeps the list; mask 0 keeps both arguments.
        this((mask & 1) != 0 ? (String) null : image, (mask & 2) != 0 ? (List) null : list);
    }

    public final String getImage() {
        return this.image;
    }

    public final List<String> getTopShade() {
        return this.topShade;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Lists compare through areEqual, so two events whose lists hold the same strings in
            // the same order are equal even when the list objects differ.
            return (other instanceof CarGuardianBackgroundChangedEvent) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.image, (Object) ((CarGuardianBackgroundChangedEvent) other).image) && kotlin.jvm.internal.Intrinsics.areEqual(this.topShade, ((CarGuardianBackgroundChangedEvent) other).topShade);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String image = this.image;
        // Hash is 31 * hash(image) + hash(topShade), each taken as 0 when null.
        int hashCode = (image != null ? image.hashCode() : 0)*31;
        List<String> topShade = this.topShade;
        return hashCode + (topShade != null ? topShade.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CarGuardianBackgroundChangedEvent(image=" + this.image + ", topShade=" + this.topShade + ')';
    }
}
