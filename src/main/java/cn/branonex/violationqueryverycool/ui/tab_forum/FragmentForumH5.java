/*
 * Builds browser fragments for forum web pages, handing the page address over in the arguments
 * bundle.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;

import cn.branonex.violationqueryverycool.ui.CommonBrowserFragment;

public final class FragmentForumH5 extends CommonBrowserFragment {

    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The url goes under the "news_url" key of the arguments, which the framework restores
         * when it re-creates the fragment.
         */
        public final FragmentForumH5 newInstance(String url) {
            Bundle bundle = new Bundle();
            bundle.putString("news_url", url);
            FragmentForumH5 fragment = new FragmentForumH5();
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
