/*
 * Immutable event carrying a fromMine flag and a required ForumHeadItem, both readable through
 * getters; equality requires both to match.
 */
package cn.branonex.violationqueryverycool.event;

import cn.branonex.violationqueryverycool.model.forum.ForumHeadItem;

public final class ForumBadgeChangedEvent {
    private final boolean fromMine;
    private final ForumHeadItem item;

    public ForumBadgeChangedEvent(boolean fromMine, ForumHeadItem item) {
        // Kotlin runtime null check on the parameter
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(item, "item");
        this.fromMine = fromMine;
        this.item = item;
    }

    public final boolean isFromMine() {
        return this.fromMine;
    }

    public final ForumHeadItem getItem() {
        return this.item;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // The flag is compared first, so the item's equals runs only when the flags agree.
            return (other instanceof ForumBadgeChangedEvent) && this.fromMine == ((ForumBadgeChangedEvent) other).fromMine && kotlin.jvm.internal.Intrinsics.areEqual(this.item, ((ForumBadgeChangedEvent) other).item);
        }
        return true;
    }

    @Override
    public int hashCode() {
        boolean value = this.fromMine;
        if (value) {
            value = true;
        }
        ForumHeadItem forumHeadItem = this.item;
        // Hash is 31 * (1 or 0 for fromMine) + hash(item); example: fromMine true and an item
        // hashing to 5 gives 31 + 5 = 36.
        return (((value ? 1 : 0)*31) + (forumHeadItem != null ? forumHeadItem.hashCode() : 0));
    }

    @Override
    public String toString() {
        return "ForumBadgeChangedEvent(fromMine=" + this.fromMine + ", item=" + this.item + ')';
    }
}
