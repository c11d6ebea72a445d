/*
 * Closed set of four stateless search list item kinds, each with one shared instance, so code can
 * tell items apart by type or by reference.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SearchItem {
    private SearchItem() {
    }

    /**
     * Forwards to the private constructor; each nested kind passes null as the marker.
     */
    public SearchItem(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class HistoryItem extends SearchItem {
        /**
         * Every kind has a private constructor, which leaves instance as the only object of its
         * class.
         */
        public static final HistoryItem instance = new HistoryItem();

        private HistoryItem() {
            super(null);
        }
    }

    public static final class HotItem extends SearchItem {
        public static final HotItem instance = new HotItem();

        private HotItem() {
            super(null);
        }
    }

    public static final class TitleItem extends SearchItem {
        public static final TitleItem instance = new TitleItem();

        private TitleItem() {
            super(null);
        }
    }

    public static final class MoreItem extends SearchItem {
        public static final MoreItem instance = new MoreItem();

        private MoreItem() {
            super(null);
        }
    }
}
