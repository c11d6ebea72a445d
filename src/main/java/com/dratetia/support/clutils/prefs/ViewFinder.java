package com.dratetia.support.clutils.prefs;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Delegate class to find {@link View} instances in an activity
 *
 */
@SuppressWarnings("unused")
@Deprecated
public class ViewFinder {

    private interface Finder {
        View findView(int id);
    }

    private static class WindowBasedFinder implements Finder {
        private final Window window;

        WindowBasedFinder(Window window) {
            this.window = window;
        }

        @Override
        public View findView(int id) {
            return window.findViewById(id);
        }

    }

    private static class ViewBasedFinder implements Finder {
        private final View view;

        ViewBasedFinder(View view) {
            this.view = view;
        }

        @Override
        public View findView(int id) {
            return view.findViewById(id);
        }

    }

    private final Finder finder;

    /**
     * Create view finder for view
     *
     * @param view
     */
    public ViewFinder(View view) {
        finder = new ViewBasedFinder(view);
    }

    /**
     * Create view finder for window
     *
     * @param window
     */
    public ViewFinder(Window window) {
        finder = new WindowBasedFinder(window);
    }

    /**
     * Create view finder for activity
     *
     * @param activity
     */
    public ViewFinder(Activity activity) {
        this(activity.getWindow());
    }

    /**
     * Find view with given id
     *
     * @param id
     * @return view
     */
    public <V extends View> V findView(int id) {
        return (V) this.finder.findView(id);
    }
}
