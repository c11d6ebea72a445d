/*
 * Public entry point to the tracking library, as a lazily created singleton whose methods hand
 * work to SensorsDataPrivate or set view tags. init registers activity tracking on the
 * application, and one form also passes app parameters to FloatManager. trackView observes a
 * single view inside a fragment or activity under a path and source path. The path methods store
 * either a marker object or a path string in a view's cl_track tag.
 */
package com.dratetia.support.cltrack;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.cltrack.listener.SensorsDataPrivate;
import com.dratetia.support.cltrack.service.FloatManager;

import java.util.Map;

public class TrackAPI {
    private static TrackAPI INSTANCE;
    private static final Object mLock = new Object();


    /**
     * Creation and return share one lock, so concurrent first calls still produce a single
     * instance.
     */
    public static TrackAPI getInstance() {
        synchronized (mLock) {
            if (null == INSTANCE) {
                INSTANCE = new TrackAPI();
            }
            return INSTANCE;
        }
    }

    private TrackAPI() {
    }

    public void init(Application application) {
        SensorsDataPrivate.registerActivityTracking(application);
    }

    public void init(Application application, Map<String, String> appParams) {
        SensorsDataPrivate.registerActivityTracking(application);
        FloatManager.getInstance().addParams(appParams);
    }

    public void trackView(Fragment context, View view, String path, String sourcePath) {
        SensorsDataPrivate.observeFragmentView(context, view, path, sourcePath);
    }

    public void trackView(Activity context, View view, String path, String sourcePath) {
        SensorsDataPrivate.observeActivityView(context, view, path, sourcePath);
    }

    public void doNotModifyPath(RecyclerView recyclerView) {
        // A plain Object is stored here, while modifyPath stores a String under the same key, so
        // on any view the later call replaces the earlier tag.
        recyclerView.setTag(R.id.cl_track, new Object());
    }

    public void doNotModifyPath(AdapterView adapterView) {
        adapterView.setTag(R.id.cl_track, new Object());
    }

    public void modifyPath(View view, String path) {
        view.setTag(R.id.cl_track, path);
    }
}
