/*
 * Wraps a RatingBar change listener. Each rating change goes to the original listener, if there is
 * one, and is then recorded as a click with the optional path pair.
 */
package com.dratetia.support.cltrack.listener;

import android.util.Pair;
import android.widget.RatingBar;

class RatingChangeTracker extends PathHolder implements RatingBar.OnRatingBarChangeListener {

    private RatingBar.OnRatingBarChangeListener delegate;

    RatingChangeTracker(RatingBar.OnRatingBarChangeListener delegate) {
        this.delegate = delegate;
    }

    RatingChangeTracker(RatingBar.OnRatingBarChangeListener delegate, Pair<String, String> path) {
        this.delegate = delegate;
        this.path = path;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        if (delegate != null) {
            delegate.onRatingChanged(ratingBar, v, b);
        }
        // Every change is tracked, since neither the new value nor the boolean argument is
        // checked.
        SensorsDataPrivate.trackViewOnClick(ratingBar, path == null ? null : path.first, path == null ? null : path.second);
    }
}
