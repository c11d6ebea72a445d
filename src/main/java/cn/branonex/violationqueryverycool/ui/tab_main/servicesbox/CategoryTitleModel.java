/*
 * Immutable holder for a category heading's text, compared and hashed by that text alone, so two
 * instances with the same title count as the same list item.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryTitleModel {
    private final String title;

    public CategoryTitleModel(final String title) {
        super();
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(final Object other) {
        // Intrinsics.areEqual treats two null titles as equal. A null argument or any other type
        // gives false.
        if (this != other) {
            if (other instanceof CategoryTitleModel) {
                CategoryTitleModel otherTitle = (CategoryTitleModel) other;
                if (Intrinsics.areEqual(title, otherTitle.title)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // A null title hashes to 0, which keeps hashing in line with equals treating two nulls as
        // equal.
        return title != null ? title.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MoreServicesBoxCategoryTitleModel(title=" + title + ")";
    }
}
