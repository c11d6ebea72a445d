/*
 * Records user interaction with Android views for analytics. attachTrackers and
 * attachClickTrackers walk a view tree depth first and wrap each existing listener (click, item
 * click or select, child and group click, tab select, check change, rating, seek bar) in a
 * matching tracker object; the click variant also stamps a (packId, eventId) pair on it.
 * trackViewEvent and trackViewOnClick describe one view (path through Digests.digest, adapter
 * position, visible text, context class name) in a shared static map and send it through
 * Analytics.track. collectVisibleViews builds the same description plus on-screen bounds for every
 * listener-bearing view inside a vertical band. Activity and lifecycle hooks start watchers on
 * resume and stop them on stop, and several private platform fields are read through reflection.
 */
package com.dratetia.support.cltrack.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.support.cltrack.EventLogger;
import com.dratetia.support.cltrack.R;
import com.dratetia.support.cltrack.exception.TrackException;
import com.dratetia.support.cltrack.watcher.DelayedAttach;
import com.dratetia.support.cltrack.watcher.RootViewWatcher;
import com.dratetia.support.cltrack.service.FloatManager;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.CryptoUtils.Digests;
import com.tencent.bugly.crashreport.CrashReport;
import cn.branonex.analytics.Analytics;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless helpers except for trackProperties; every member is static, so the class is used
 * without an instance.
 */
public class SensorsDataPrivate {

    /**
     * One map shared by both track methods; each call overwrites the same four keys instead of
     * building a new map, so values written by one call stay in place until the next call replaces
     * them.
     */
    private static HashMap<String, Object> trackProperties = new HashMap<>();

    /**
     * Builds the property map for rootView, sends it, and logs the result; any exception while
     * building or sending is printed and reported to the crash reporter, so callers never see it.
     */
    static void trackViewEvent(View rootView, String packId, String eventId) {

        try {
            // EventLogger is only called when both ids are non-empty, while Analytics.track below
            // runs for every call, so a view without ids is still reported with its properties.
            if (!TextUtils.isEmpty(packId) && !TextUtils.isEmpty(eventId)) {
                EventLogger.track(rootView.getContext(), packId, eventId);
            }

            // Each value is derived by walking the hierarchy of rootView, so the view must still
            // be attached for the path and index to reach the activity content root.
            trackProperties.put("viewPath", getViewPath(rootView));
            trackProperties.put("index", getViewIndex(rootView));
            trackProperties.put("viewDesc", getViewText(rootView));
            trackProperties.put("controller", getControllerName(rootView));

            // The shared map is passed as is, so whatever Analytics.track keeps refers to the same
            // object the next call will overwrite.
            Analytics.track(rootView.getContext(), trackProperties);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new TrackException("track rootView failed", e));
        }

        // The log reads back from the shared map, so a key not written before an exception still
        // shows the previous call's value; truePath shows the readable path before it goes through
        // Digests.digest.
        AdLog.debug("\nviewPath:" + trackProperties.get("viewPath")
                + "\ndesc:" + trackProperties.get("viewDesc")
                + "\ncontext:" + trackProperties.get("controller")
                + "\ntruePath:" + buildViewPath(rootView, new StringBuilder())
                + "\nindex:" + trackProperties.get("index"));
    }

    /**
     * Runs exactly the same steps as trackViewEvent: optional EventLogger call, four properties
     * into the shared map, Analytics.track, then the debug log.
     */
    static void trackViewOnClick(View rootView, String packId, String eventId) {
        try {
            if (!TextUtils.isEmpty(packId) && !TextUtils.isEmpty(eventId)) {
                EventLogger.track(rootView.getContext(), packId, eventId);
            }

            trackProperties.put("viewPath", getViewPath(rootView));
            trackProperties.put("index", getViewIndex(rootView));
            trackProperties.put("viewDesc", getViewText(rootView));
            trackProperties.put("controller", getControllerName(rootView));

            Analytics.track(rootView.getContext(), trackProperties);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new TrackException("track rootView failed", e));
        }

        AdLog.debug("\nviewPath:" + trackProperties.get("viewPath")
                + "\ndesc:" + trackProperties.get("viewDesc")
                + "\ncontext:" + trackProperties.get("controller")
                + "\ntruePath:" + buildViewPath(rootView, new StringBuilder())
                + "\nindex:" + trackProperties.get("index"));
    }

    /**
     * Uses the canonical class name of the view's context; Java gives null for anonymous and local
     * classes, and that case, like a null context, yields "".
     */
    private static String getControllerName(View rootView) {
        return rootView.getContext() != null && rootView.getContext().getClass().getCanonicalName() != null ?
                rootView.getContext().getClass().getCanonicalName() : "";
    }

    /**
     * The readable path from buildViewPath is passed through Digests.digest, so the reported value
     * depends on every class name and index in the path.
     */
    private static String getViewPath(View rootView) {
        return Digests.digest(buildViewPath(rootView, new StringBuilder()));
    }

    /**
     * Climbs parents until one is a RecyclerView or AdapterView and returns the adapter position
     * of the child directly under it, e.g. a TextView inside a LinearLayout row at adapter
     * position 5 of a RecyclerView returns 5. Reaching the activity content root or a
     * non-ViewGroup parent returns -1.
     */
    private static int getViewIndex(View rootView) {
        if (rootView == null) {
            return -1;
        }

        // RecyclerView is checked before AdapterView and both before the generic case, because
        // both list types are also ViewGroups and must use their adapter position rather than
        // climbing further.
        if (rootView.getParent() instanceof ViewGroup) {
            if (rootView.getParent() instanceof RecyclerView) {
                return ((RecyclerView) rootView.getParent()).getChildAdapterPosition(rootView);
            } else if (rootView.getParent() instanceof AdapterView) {
                return ((AdapterView) rootView.getParent()).getPositionForView(rootView);
            } else if (rootView.getParent() instanceof View) {
                // The content FrameLayout is the stop point: views above it belong to the window
                // decor, not to the screen's own layout, so nothing outside a list gives a
                // position.
                if ((((View) rootView.getParent()).getId() == android.R.id.content)) {
                    return -1;
                } else {
                    // Recursion moves one level up; the position returned is that of the ancestor
                    // sitting directly inside the list, not of rootView itself.
                    return getViewIndex(((View) rootView.getParent()));
                }
            }
        }

        return -1;
    }

    /**
     * Builds a path by prepending one "ParentClass[index]|" segment per level, starting from the
     * view's simple class name and ending at the activity content root. Example: a TextView at
     * index 2 of a LinearLayout at index 0 of the content FrameLayout gives
     * "LinearLayout[2]|TextView", then "FrameLayout[0]|LinearLayout[2]|TextView", then the
     * context's canonical name and "|" in front.
     */
    private static String buildViewPath(View rootView, StringBuilder pathIdBuilder) {

        if (rootView != null) {
            // The view's own class name is only added on the first call; recursive calls pass a
            // non-empty builder, so ancestors appear only through the segments their parents add.
            if (pathIdBuilder.length() == 0) {
                pathIdBuilder.insert(0, rootView.getClass().getSimpleName());
            }

            // Only a ViewGroup parent adds a segment; a view whose parent is a ViewRootImpl or
            // null stops with just the segments built so far.
            if ((rootView.getParent() instanceof ViewGroup)) {
                // For list parents the adapter position is used instead of the child index, since
                // child indexes change as rows are recycled; the position is only written when the
                // parent carries the R.id.cl_track tag.
                if (rootView.getParent() instanceof RecyclerView || rootView.getParent() instanceof AdapterView) {
                    View parentView = (View) rootView.getParent();
                    int childIndex = 0;
                    if (rootView.getParent() instanceof RecyclerView) {
                        childIndex = ((RecyclerView) rootView.getParent()).getChildAdapterPosition(rootView);
                    } else if (rootView.getParent() instanceof AdapterView) {
                        childIndex = ((AdapterView) rootView.getParent()).getPositionForView(rootView);
                    }

                    // 仅当父View带有埋点标记时使用真实位置,否则固定为[0]
                    if (parentView.getTag(R.id.cl_track) != null) {
                        pathIdBuilder.insert(0, rootView.getParent().getClass().getSimpleName() +
                                "[" + childIndex + "]" + "|");
                    } else {
                        pathIdBuilder.insert(0, rootView.getParent().getClass().getSimpleName() +
                                "[0]" + "|");
                    }
                } else {
                    // A String tag under R.id.cl_track is appended right after the index inside
                    // the brackets, e.g. index 2 with tag "ok" gives "[2ok]", so siblings can be
                    // told apart by tag as well as position.
                    Object useText = rootView.getTag(R.id.cl_track);
                    if (useText instanceof String) {
                        pathIdBuilder.insert(0, rootView.getParent().getClass().getSimpleName() + "[" + ((ViewGroup) rootView.getParent()).indexOfChild(rootView) + useText + "]" + "|");
                    } else {
                        pathIdBuilder.insert(0, rootView.getParent().getClass().getSimpleName() + "[" + ((ViewGroup) rootView.getParent()).indexOfChild(rootView) + "]" + "|");
                    }
                }
            }

            // The content root check happens after the segment for this level is added, so the
            // content FrameLayout's own slot appears before the context name is prepended and the
            // recursion stops.
            if (rootView.getParent() instanceof View) {
                if ((((View) rootView.getParent()).getId() == android.R.id.content)) {
                    pathIdBuilder.insert(0, rootView.getContext().getClass().getCanonicalName() + "|");
                    return pathIdBuilder.toString();
                } else {
                    return buildViewPath((View) rootView.getParent(), pathIdBuilder);
                }
            }
            // Reached when the parent is not a View (the window root), so a detached or top-level
            // view returns a path without the context name.
            return pathIdBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * Picks a description by view type in a fixed order; TextView is checked first, so buttons and
     * check boxes, which extend TextView, report their own text. Any other ViewGroup falls through
     * to collectViewText, and other views give "".
     */
    private static String getViewText(View rootView) {
        String viewText = "";
        if (rootView == null) {
            return "";
        }

        if (rootView instanceof TextView) {
            TextView tmpView = (TextView) rootView;
            if (tmpView.getText() != null) {
                viewText = tmpView.getText().toString();
            }
        } else if (rootView instanceof ImageView) {
            // ImageView has no text, so its content description is used; without one the result
            // stays "".
            ImageView tmpView = (ImageView) rootView;
            if (rootView.getContentDescription() != null) {
                viewText = tmpView.getContentDescription().toString();
            }
        } else if (rootView instanceof RadioGroup) {
            // Failures while reading the checked button are printed and swallowed so one bad group
            // does not stop the rest of the description.
            try {
                RadioGroup tmpGroup = (RadioGroup) rootView;
                // The checked button is looked up inside the group itself; views hosted outside
                // an activity context give "".
                Activity activity = getHostActivity(rootView);
                if (activity != null) {
                    // If no RadioButton with the checked id is found inside the group, the text
                    // stays "".
                    RadioButton radioButton = tmpGroup.findViewById(tmpGroup.getCheckedRadioButtonId());
                    if (radioButton != null && radioButton.getText() != null) {
                        viewText = radioButton.getText().toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (rootView instanceof RatingBar) {
            // The float rating becomes the description, e.g. a rating of 3.5 gives "3.5".
            viewText = String.valueOf(((RatingBar) rootView).getRating());
        } else if (rootView instanceof SeekBar) {
            // The integer progress becomes the description, e.g. progress 42 gives "42".
            viewText = String.valueOf(((SeekBar) rootView).getProgress());
        } else if (rootView instanceof ViewGroup) {
            // Checked last among the branches, so RadioGroup and other specific ViewGroup types
            // keep their own handling above.
            StringBuilder stringBuilder = new StringBuilder();
            viewText = collectViewText(stringBuilder, rootView);
        }

        return viewText;
    }

    /**
     * Appends the text of every visible leaf under rootView in child order with no separator, e.g.
     * a layout holding TextViews "Buy" and "Now" yields "BuyNow". The builder is shared across the
     * recursion, so each level adds to one string.
     */
    private static String collectViewText(StringBuilder stringBuilder, View rootView) {
        try {
            if (rootView == null) {
                return stringBuilder.toString();
            }

            if (rootView instanceof ViewGroup) {
                int childCount = ((ViewGroup) rootView).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = ((ViewGroup) rootView).getChildAt(i);
                    // Invisible and gone children, with their whole subtree, are skipped; the
                    // visibility of rootView itself is not checked here.
                    if (childView.getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    // Nested groups recurse here instead of through getViewText, so a nested
                    // RadioGroup contributes the text of its buttons rather than only the checked
                    // one.
                    if (childView instanceof ViewGroup) {
                        collectViewText(stringBuilder, childView);
                    } else {
                        // Leaves go through getViewText, so images, rating bars and seek bars
                        // contribute their descriptions too; empty strings are dropped.
                        String childText = getViewText(childView);
                        if (!TextUtils.isEmpty(childText))
                            stringBuilder.append(childText);
                    }
                }
            } else {
                stringBuilder.append(getViewText(rootView));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    /**
     * Returns the Activity behind a view's context, or null when none is found or reading the
     * context throws.
     */
    private static Activity getHostActivity(View view) {
        if (view == null) {
            return null;
        }

        Activity activity = null;
        try {
            Context context = view.getContext();
            if (context != null) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else if (context instanceof ContextWrapper) {
                    // Unwraps ContextWrapper layers through getBaseContext until an Activity
                    // appears or the chain ends in a context that is not a wrapper.
                    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                        context = ((ContextWrapper) context).getBaseContext();
                    }

                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activity;
    }

    /**
     * Registers one callbacks object for the whole application; every activity starts being
     * watched when resumed and stops being watched when stopped.
     */
    public static void registerActivityTracking(Application app) {

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            // A single watcher serves all activities of the application, so watch and unwatch
            // calls for different activities go to the same object.
            private RootViewWatcher watcher = new RootViewWatcher();

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The activity is passed on through a WeakReference taken at this moment; the
                // FloatManager call below receives the activity directly.
                WeakReference<Activity> ref = new WeakReference<>(activity);
                watcher.watch(ref.get());

                FloatManager.getInstance().attachActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stop is paired with resume, so an activity that is paused but still visible
                // stays watched.
                watcher.unwatch(activity);

                FloatManager.getInstance().detachActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }
        });
    }

    /**
     * Ties tracking of a fragment's view to the fragment's lifecycle: a DelayedAttach watcher
     * carrying packId and eventId watches the view on each resume and stops on each stop. A null
     * fragment is ignored.
     */
    public static void observeFragmentView(final Fragment fragment, final View view, String packId, String eventId) {

        if (fragment == null) {
            return;
        }

        fragment.getLifecycle().addObserver(new LifecycleObserver() {

            // Each call creates its own watcher, so calling this twice for one fragment adds two
            // observers, and each watches the view.
            RootViewWatcher watcher = new DelayedAttach(packId, eventId);

            @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
            public void onResume() {
                // fragment.getActivity() is read at each resume, so the host at that moment is
                // passed to the watcher.
                watcher.watchView(fragment.getActivity(), view);
            }

            @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
            public void onStop() {
                watcher.unwatchView(fragment.getActivity(), view);
            }

            @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
            public void onCreated() {
            }

        });

    }

    /**
     * Same pattern as observeFragmentView, tied to the activity's lifecycle; the activity must
     * implement LifecycleOwner, otherwise the cast throws ClassCastException.
     */
    public static void observeActivityView(final Activity activity, final View view, String packId, String eventId) {

        if (activity == null) {
            return;
        }

        ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleObserver() {

            // The watcher carries packId and eventId and lives as long as the observer registered
            // on the activity's lifecycle.
            private RootViewWatcher watcher = new DelayedAttach(packId, eventId);

            @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
            public void onResume() {
                watcher.watchView(activity, view);
            }

            @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
            public void onStop() {
                watcher.unwatchView(activity, view);
            }

            @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
            public void onCreated() {
            }

        });

    }

    /**
     * Walks rootView and all descendants depth first and wraps each existing listener in its
     * tracker with a (packId, eventId) pair. A view already wrapped keeps its tracker; its path is
     * filled in only if still null, so the first ids attached win. Views without a listener are
     * left alone, except TabLayout.
     */
    public static void attachClickTrackers(final Context context, final View rootView, final String packId, final String eventId) {
        if (context == null || rootView == null) {
            return;
        }

        // AdapterView is handled first because its item listeners differ from View clicks; other
        // adapter views, such as a plain AdapterView subclass, get no tracker.
        if (rootView instanceof AdapterView) {
            if (rootView instanceof Spinner) {
                Spinner spinner = (Spinner) rootView;
                AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
                if (listener != null) {
                    // Checking the tracker type avoids wrapping a tracker inside another tracker
                    // when the tree is walked again.
                    if (listener instanceof ItemSelectedTracker) {
                        if (((ItemSelectedTracker) listener).path == null) {
                            ((ItemSelectedTracker) listener).path = new Pair<>(packId, eventId);
                        }
                    } else {
                        ItemSelectedTracker itemSelectedTracker = new ItemSelectedTracker(listener, new Pair<>(packId, eventId));
                        spinner.setOnItemSelectedListener(itemSelectedTracker);
                    }
                }
            } else if (rootView instanceof ExpandableListView) {
                // ExpandableListView has no getter for its child and group listeners, so both are
                // read from its private fields; if either lookup fails the exception is printed
                // and both are left unwrapped.
                try {
                    Field field = ExpandableListView.class.getDeclaredField("mOnChildClickListener");
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    ExpandableListView.OnChildClickListener listener = (ExpandableListView.OnChildClickListener) field.get(rootView);
                    if (listener != null) {
                        if (listener instanceof ChildClickTracker) {
                            if (((ChildClickTracker) listener).path == null) {
                                ((ChildClickTracker) listener).path = new Pair<>(packId, eventId);
                            }
                        } else {
                            ((ExpandableListView) rootView).setOnChildClickListener(new ChildClickTracker(listener, new Pair<>(packId, eventId)));
                        }
                    }

                    field = ExpandableListView.class.getDeclaredField("mOnGroupClickListener");
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    ExpandableListView.OnGroupClickListener groupListener = (ExpandableListView.OnGroupClickListener) field.get(rootView);
                    if (groupListener != null) {
                        if (groupListener instanceof GroupClickTracker) {
                            if (((GroupClickTracker) groupListener).path == null) {
                                ((GroupClickTracker) groupListener).path = new Pair<>(packId, eventId);
                            }
                        } else {
                            ((ExpandableListView) rootView).setOnGroupClickListener(new GroupClickTracker(groupListener, new Pair<>(packId, eventId)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (rootView instanceof ListView || rootView instanceof GridView) {

                AdapterView adapterView = (AdapterView) rootView;
                AdapterView.OnItemClickListener listener = adapterView.getOnItemClickListener();
                if (listener != null) {
                    if (listener instanceof ItemClickTracker) {
                        if (((ItemClickTracker) listener).path == null) {
                            ((ItemClickTracker) listener).path = new Pair<>(packId, eventId);
                        }
                    } else {
                        adapterView.setOnItemClickListener(new ItemClickTracker(listener, new Pair<>(packId, eventId)));
                    }
                }
            }
        } else {
            // For all other views a plain click listener takes priority: a check box or seek bar
            // that has an OnClickListener only gets the click tracker, and its type-specific
            // branch below is skipped.
            View.OnClickListener listener = getOnClickListener(rootView);
            if (listener != null) {
                if (listener instanceof ClickTracker) {
                    if (((ClickTracker) listener).path == null) {
                        ((ClickTracker) listener).path = new Pair<>(packId, eventId);
                    }
                } else {
                    // setOnClickListener is tried first; if it throws, the tracker is written
                    // straight into the view's listener slot by reflection.
                    try {
                        rootView.setOnClickListener(new ClickTracker(listener, new Pair<>(packId, eventId)));
                    } catch (Exception e) {
                        replaceOnClickListener(rootView, new ClickTracker(listener, new Pair<>(packId, eventId)));
                    }
                }
            } else if (rootView instanceof TabLayout) {

                // Unlike the other branches, a tab layout gets a tracker even with no listener, so
                // tab selection is tracked either way.
                TabLayout.OnTabSelectedListener tabListener = ((TabLayout) rootView).getSelectedListener();
                if (tabListener instanceof TabSelectedTracker) {
                    if (((TabSelectedTracker) tabListener).path == null) {
                        ((TabSelectedTracker) tabListener).path = new Pair<>(packId, eventId);
                    }
                } else {
                    // The listener is set in a posted runnable, so it is installed on a later turn
                    // of the view's message queue, and getViewPager() is read then, not now.
                    if (tabListener == null) {
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TabLayout) rootView).setOnTabSelectedListener(new TabSelectedTracker(((TabLayout) rootView).getViewPager() == null, new Pair<>(packId, eventId)));
                            }
                        });
                    } else {
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TabLayout) rootView).setOnTabSelectedListener(new TabSelectedTracker(((TabLayout) rootView).getViewPager() == null, tabListener, new Pair<>(packId, eventId)));
                            }
                        });
                    }

                }
            } else if (rootView instanceof CompoundButton) {

                CompoundButton.OnCheckedChangeListener checkedChangeListener = getCompoundButtonListener(rootView);
                if (checkedChangeListener != null) {
                    if (checkedChangeListener instanceof CheckedChangeTracker) {
                        if (((CheckedChangeTracker) checkedChangeListener).path == null) {
                            ((CheckedChangeTracker) checkedChangeListener).path = new Pair<>(packId, eventId);
                        }
                    } else {
                        ((CompoundButton) rootView).setOnCheckedChangeListener(new CheckedChangeTracker(checkedChangeListener, new Pair<>(packId, eventId)));
                    }
                }
            } else if (rootView instanceof RadioGroup) {

                RadioGroup.OnCheckedChangeListener radioListener = getRadioGroupListener(rootView);
                if (radioListener != null) {
                    if (radioListener instanceof RadioCheckedTracker) {
                        if (((RadioCheckedTracker) radioListener).path == null) {
                            ((RadioCheckedTracker) radioListener).path = new Pair<>(packId, eventId);
                        }
                    } else {
                        ((RadioGroup) rootView).setOnCheckedChangeListener(new RadioCheckedTracker(radioListener, new Pair<>(packId, eventId)));
                    }
                }
            } else if (rootView instanceof RatingBar) {

                RatingBar ratingBar = (RatingBar) rootView;
                RatingBar.OnRatingBarChangeListener ratingBarListener = ratingBar.getOnRatingBarChangeListener();
                if (ratingBarListener != null) {
                    if (ratingBarListener instanceof RatingChangeTracker) {
                        if (((RatingChangeTracker) ratingBarListener).path == null) {
                            ((RatingChangeTracker) ratingBarListener).path = new Pair<>(packId, eventId);
                        }
                    } else {
                        ratingBar.setOnRatingBarChangeListener(new RatingChangeTracker(ratingBarListener, new Pair<>(packId, eventId)));
                    }
                }
            } else if (rootView instanceof SeekBar) {

                SeekBar.OnSeekBarChangeListener seekBarListener = getSeekBarListener(rootView);
                if (seekBarListener != null) {
                    if (seekBarListener instanceof SeekBarTracker) {
                        if (((SeekBarTracker) seekBarListener).path == null) {
                            ((SeekBarTracker) seekBarListener).path = new Pair<>(packId, eventId);
                        }
                    } else {
                        ((SeekBar) rootView).setOnSeekBarChangeListener(new SeekBarTracker(seekBarListener, new Pair<>(packId, eventId)));
                    }
                }
            }
        }

        // After the view's own listener is handled, each child is visited; a failure in one child
        // is printed and reported, so later siblings are still processed.
        if (rootView instanceof ViewGroup) {
            ViewGroup contentViewGroup = (ViewGroup) rootView;
            int childCount = contentViewGroup.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childView = contentViewGroup.getChildAt(i);
                    try {
                        attachClickTrackers(context, childView, packId, eventId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(new TrackException("attach rootView failed", e));
                    }
                }
            }
        }

    }

    /**
     * Same walk and wrapping rules as attachClickTrackers, but trackers are built without a
     * (packId, eventId) pair, and a view already holding any tracker is skipped without changes.
     */
    public static void attachTrackers(Context context, View rootView) {
        if (context == null || rootView == null) {
            return;
        }

        if (rootView instanceof AdapterView) {
            if (rootView instanceof Spinner) {
                Spinner spinner = (Spinner) rootView;
                AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
                // Both conditions must hold: a null listener leaves the view untouched, and an
                // existing tracker is never wrapped again, so repeated calls on one tree are
                // harmless.
                if (listener != null && !(listener instanceof ItemSelectedTracker)) {
                    ItemSelectedTracker itemSelectedTracker = new ItemSelectedTracker(listener);
                    spinner.setOnItemSelectedListener(itemSelectedTracker);
                }
            } else if (rootView instanceof ExpandableListView) {
                try {
                    Field field = ExpandableListView.class.getDeclaredField("mOnChildClickListener");
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    ExpandableListView.OnChildClickListener listener = (ExpandableListView.OnChildClickListener) field.get(rootView);
                    if (listener != null && !(listener instanceof ChildClickTracker)) {
                        ((ExpandableListView) rootView).setOnChildClickListener(new ChildClickTracker(listener));
                    }

                    field = ExpandableListView.class.getDeclaredField("mOnGroupClickListener");
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    ExpandableListView.OnGroupClickListener groupListener = (ExpandableListView.OnGroupClickListener) field.get(rootView);
                    if (groupListener != null && !(groupListener instanceof GroupClickTracker)) {
                        ((ExpandableListView) rootView).setOnGroupClickListener(new GroupClickTracker(groupListener));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (rootView instanceof ListView || rootView instanceof GridView) {

                AdapterView adapterView = (AdapterView) rootView;
                AdapterView.OnItemClickListener listener = adapterView.getOnItemClickListener();
                if (listener != null && !(listener instanceof ItemClickTracker)) {
                    adapterView.setOnItemClickListener(new ItemClickTracker(listener));
                }
            }
        } else {
            View.OnClickListener listener = getOnClickListener(rootView);
            if (listener != null) {
                // The TabLayout and other typed branches below run only when no click listener is
                // found, same as in attachClickTrackers.
                if (!(listener instanceof ClickTracker)) {
                    try {
                        rootView.setOnClickListener(new ClickTracker(listener));
                    } catch (Exception e) {
                        replaceOnClickListener(rootView, new ClickTracker(listener));
                    }
                }
            } else if (rootView instanceof TabLayout) {

                TabLayout.OnTabSelectedListener tabListener = ((TabLayout) rootView).getSelectedListener();
                if (!(tabListener instanceof TabSelectedTracker)) {
                    if (tabListener == null) {
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TabLayout) rootView).setOnTabSelectedListener(new TabSelectedTracker(((TabLayout) rootView).getViewPager() == null));
                            }
                        });
                    } else {
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TabLayout) rootView).setOnTabSelectedListener(new TabSelectedTracker(((TabLayout) rootView).getViewPager() == null, tabListener));
                            }
                        });
                    }

                }
            } else if (rootView instanceof CompoundButton) {

                CompoundButton.OnCheckedChangeListener checkedChangeListener = getCompoundButtonListener(rootView);
                if (checkedChangeListener != null && !(checkedChangeListener instanceof CheckedChangeTracker)) {
                    ((CompoundButton) rootView).setOnCheckedChangeListener(new CheckedChangeTracker(checkedChangeListener));
                }
            } else if (rootView instanceof RadioGroup) {

                RadioGroup.OnCheckedChangeListener radioListener = getRadioGroupListener(rootView);
                if (radioListener != null && !(radioListener instanceof RadioCheckedTracker)) {
                    ((RadioGroup) rootView).setOnCheckedChangeListener(new RadioCheckedTracker(radioListener));
                }
            } else if (rootView instanceof RatingBar) {

                RatingBar ratingBar = (RatingBar) rootView;
                RatingBar.OnRatingBarChangeListener ratingBarListener = ratingBar.getOnRatingBarChangeListener();
                if (ratingBarListener != null && !(ratingBarListener instanceof RatingChangeTracker)) {
                    ratingBar.setOnRatingBarChangeListener(new RatingChangeTracker(ratingBarListener));
                }
            } else if (rootView instanceof SeekBar) {

                SeekBar.OnSeekBarChangeListener seekBarListener = getSeekBarListener(rootView);
                if (seekBarListener != null && !(seekBarListener instanceof SeekBarTracker)) {
                    ((SeekBar) rootView).setOnSeekBarChangeListener(new SeekBarTracker(seekBarListener));
                }
            }
        }

        if (rootView instanceof ViewGroup) {
            ViewGroup contentViewGroup = (ViewGroup) rootView;
            int childCount = contentViewGroup.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childView = contentViewGroup.getChildAt(i);
                    try {
                        attachTrackers(context, childView);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(new TrackException("attach rootView failed", e));
                    }
                }
            }
        }

    }

    /**
     * Adds one map per interactive, shown view whose visible rectangle lies inside the band from
     * top to bottom and the screen width. Adapter views contribute each of their visible rows, not
     * themselves; a view counts as interactive when the listener its tracker would wrap is
     * non-null.
     */
    public static void collectVisibleViews(View rootView, List<Object> resultList, int top, int bottom, DisplayMetrics displaySize) {
        if (rootView == null) {
            return;
        }

        // For adapter views only attached child rows are examined, which covers the rows currently
        // laid out, not every adapter item.
        if (rootView instanceof AdapterView) {
            if (rootView instanceof Spinner) {
                Spinner spinner = (Spinner) rootView;
                AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
                if (listener != null) {
                    // isShown requires the view and all its ancestors to be visible, so a hidden
                    // list adds none of its rows.
                    if (rootView.isShown()) {
                        int childCount = spinner.getChildCount();
                        if (childCount > 0) {
                            for (int i = 0; i < childCount; i++) {
                                View childView = spinner.getChildAt(i);
                                collectViewInfo(resultList, childView, top, bottom, displaySize);
                            }
                        }
                    }
                }
            } else if (rootView instanceof ExpandableListView) {
                try {
                    Field field = ExpandableListView.class.getDeclaredField("mOnChildClickListener");
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    ExpandableListView.OnChildClickListener listener = (ExpandableListView.OnChildClickListener) field.get(rootView);
                    field = ExpandableListView.class.getDeclaredField("mOnGroupClickListener");
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    ExpandableListView.OnGroupClickListener groupListener = (ExpandableListView.OnGroupClickListener) field.get(rootView);
                    // Rows are collected when either the child or the group click listener is set.
                    if (groupListener != null || listener != null) {
                        if (rootView.isShown()) {
                            int childCount = ((ExpandableListView) rootView).getChildCount();
                            if (childCount > 0) {
                                for (int i = 0; i < childCount; i++) {
                                    View childView = ((ExpandableListView) rootView).getChildAt(i);
                                    collectViewInfo(resultList, childView, top, bottom, displaySize);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (rootView instanceof ListView || rootView instanceof GridView) {

                AdapterView adapterView = (AdapterView) rootView;
                AdapterView.OnItemClickListener listener = adapterView.getOnItemClickListener();
                if (listener != null) {
                    if (rootView.isShown()) {
                        int childCount = adapterView.getChildCount();
                        if (childCount > 0) {
                            for (int i = 0; i < childCount; i++) {
                                View childView = adapterView.getChildAt(i);
                                collectViewInfo(resultList, childView, top, bottom, displaySize);
                            }
                        }
                    }
                }
            }
        } else {
            // A shown view with a click listener is collected and its type-specific branch is
            // skipped, matching the priority used when attaching trackers.
            View.OnClickListener listener = getOnClickListener(rootView);
            if (listener != null && rootView.isShown()) {
                collectViewInfo(resultList, rootView, top, bottom, displaySize);
            } else if (rootView instanceof TabLayout) {

                // Every tab's view is collected regardless of listeners; collectViewInfo still
                // drops tabs that are not shown or fall outside the band.
                TabLayout tabLayout = (TabLayout) rootView;
                int tabCount = tabLayout.getTabCount();
                for (int i = 0; i < tabCount; i++) {
                    collectViewInfo(resultList, tabLayout.getTabAt(i).view, top, bottom, displaySize);
                }
            } else if (rootView instanceof CompoundButton) {

                CompoundButton.OnCheckedChangeListener checkedChangeListener = getCompoundButtonListener(rootView);
                if (checkedChangeListener != null) {
                    if (rootView.isShown()) {
                        collectViewInfo(resultList, rootView, top, bottom, displaySize);
                    }
                }
            } else if (rootView instanceof RadioGroup) {

                RadioGroup.OnCheckedChangeListener radioListener = getRadioGroupListener(rootView);
                if (radioListener != null) {
                    if (rootView.isShown()) {
                        collectViewInfo(resultList, rootView, top, bottom, displaySize);
                    }
                }
            } else if (rootView instanceof RatingBar) {

                RatingBar ratingBar = (RatingBar) rootView;
                RatingBar.OnRatingBarChangeListener ratingBarListener = ratingBar.getOnRatingBarChangeListener();
                if (ratingBarListener != null) {
                    if (rootView.isShown()) {
                        collectViewInfo(resultList, rootView, top, bottom, displaySize);
                    }
                }
            } else if (rootView instanceof SeekBar) {

                SeekBar.OnSeekBarChangeListener seekBarListener = getSeekBarListener(rootView);
                if (seekBarListener != null) {
                    if (rootView.isShown()) {
                        collectViewInfo(resultList, rootView, top, bottom, displaySize);
                    }
                }
            }
        }

        // The walk continues into children of every ViewGroup, including adapter views, and each
        // child's failure is printed and reported without stopping siblings.
        if (rootView instanceof ViewGroup) {
            ViewGroup contentViewGroup = (ViewGroup) rootView;
            int childCount = contentViewGroup.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childView = contentViewGroup.getChildAt(i);
                    try {
                        collectVisibleViews(childView, resultList, top, bottom, displaySize);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(new TrackException("capture rootView failed", e));
                    }
                }
            }
        }
    }

    /**
     * Skips views that are hidden or have no visible area on screen, then keeps a view only if its
     * visible rectangle fits inside the allowed band. Each kept view gets its own new map, unlike
     * the shared trackProperties.
     */
    private static void collectViewInfo(List<Object> resultList, View view, int top, int bottom, DisplayMetrics displaySize) {
        if (!view.isShown()) {
            return;
        }

        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return;
        }
        // The band is clamped to the screen: top 100, bottom 2000 and heightPixels 1920 give 100
        // to 1920.
        int validateTop = Math.max(top, 0);
        int validateBottom = Math.min(bottom, displaySize.heightPixels);

        // The whole visible rectangle must fit: with that band and widthPixels 1080,
        // (0,150,1080,300) is kept and reported as x 0, y 150, width 1080, height 150, while a
        // rectangle starting at y 90 is dropped.
        boolean valid = rect.left >= 0 && rect.top >= validateTop
                && rect.right <= displaySize.widthPixels && rect.bottom <= validateBottom;
        if (!valid) {
            return;
        }

        // Keys match those sent by the track methods, plus screen position and size, so collected
        // views can be matched to tracked clicks by viewPath and index.
        HashMap<String, Object> map = new HashMap<>();
        map.put("viewPath", getViewPath(view));
        map.put("x", rect.left);
        map.put("y", rect.top);
        map.put("width", rect.right - rect.left);
        map.put("height", rect.bottom - rect.top);
        map.put("viewDesc", getViewText(view));
        map.put("index", getViewIndex(view));

        resultList.add(map);
    }

    /**
     * Returns the content FrameLayout that holds the activity's own layout; the activity must not
     * be null.
     */
    public static ViewGroup getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * SeekBar has no public getter for its change listener, so the private field is read; a
     * missing or inaccessible field yields null, which callers treat as no listener.
     */
    private static SeekBar.OnSeekBarChangeListener getSeekBarListener(View rootView) {
        try {
            Field field = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return (SeekBar.OnSeekBarChangeListener) field.get(rootView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads RadioGroup's private change listener field; failures give null, so the group is then
     * treated as having no listener.
     */
    private static RadioGroup.OnCheckedChangeListener getRadioGroupListener(View rootView) {
        try {
            Field field = RadioGroup.class.getDeclaredField("mOnCheckedChangeListener");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return (RadioGroup.OnCheckedChangeListener) field.get(rootView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads CompoundButton's private check listener field, which covers CheckBox, Switch and
     * RadioButton; failures give null.
     */
    private static CompoundButton.OnCheckedChangeListener getCompoundButtonListener(View rootView) {
        try {
            Field field = CompoundButton.class.getDeclaredField("mOnCheckedChangeListener");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }

            return (CompoundButton.OnCheckedChangeListener) field.get(rootView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the click listener stored in the view's private ListenerInfo, or null when there is
     * none or reflection fails.
     */
    private static View.OnClickListener getOnClickListener(View rootView) {
        // hasOnClickListeners is public, so views without a click listener return null before any
        // reflection.
        if (rootView.hasOnClickListeners()) {
            try {
                Method method = View.class.getDeclaredMethod("getListenerInfo");
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }

                Object listenerInfo = method.invoke(rootView);

                Field field = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return (View.OnClickListener) field.get(listenerInfo);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(new TrackException("hook listenter failed", e));
            }
        }
        return null;
    }

    /**
     * Writes a listener straight into the private mOnClickListener field of ListenerInfo; used
     * when setOnClickListener cannot be called.
     */
    private static void replaceOnClickListener(View rootView, View.OnClickListener listener) {
        // setOnClickListener would make the view clickable, but writing the field directly does
        // not, so clickability is set first or the new listener would never fire.
        if (!rootView.isClickable()) {
            rootView.setClickable(true);
        }

        try {
            Method method = View.class.getDeclaredMethod("getListenerInfo");
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }

            Object listenerInfo = method.invoke(rootView);

            Field field = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }

            field.set(listenerInfo, listener);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

}
