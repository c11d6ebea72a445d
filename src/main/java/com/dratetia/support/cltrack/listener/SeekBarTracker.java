/*
 * Wraps a SeekBar change listener and forwards all three callbacks to the original listener when
 * it is present. Only the end of a touch gesture is recorded as a click, with the optional path
 * pair.
 */
package com.dratetia.support.cltrack.listener;

import android.util.Pair;
import android.widget.SeekBar;

class SeekBarTracker extends PathHolder implements SeekBar.OnSeekBarChangeListener {

    private SeekBar.OnSeekBarChangeListener delegate;

    SeekBarTracker(SeekBar.OnSeekBarChangeListener delegate) {
        this.delegate = delegate;
    }

    SeekBarTracker(SeekBar.OnSeekBarChangeListener delegate, Pair<String, String> path) {
        this.path = path;
        this.delegate = delegate;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes are only forwarded, so a drag produces no event for each step.
        if (delegate != null) {
            delegate.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (delegate != null) {
            delegate.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (delegate != null) {
            delegate.onStopTrackingTouch(seekBar);
        }
        // Tracked once per touch gesture, after the delegate, when the user lifts off. Progress
        // set from code never reaches this method.
        SensorsDataPrivate.trackViewOnClick(seekBar, path == null ? null : path.first, path == null ? null : path.second);
    }
}
