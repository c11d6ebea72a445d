/*
 * Forwards each FeatureInfo emitted by an observed LiveData to the default EventBus, wrapped in a
 * StaggerVideoListFragment.FeatureInfoHolder; the fragment attaches the single shared instance to
 * its view model's info stream.
 */
package com.dratetia.libries.clvideolist;

import androidx.lifecycle.Observer;

import com.dratetia.libries.clvideolist.model.FeatureInfo;

import org.greenrobot.eventbus.EventBus;

final class FeatureInfoObserver<T> implements Observer<T> {
	public static final FeatureInfoObserver instance = new FeatureInfoObserver<>();

	final void publishFeatureInfo(FeatureInfo info) {
		EventBus bus = EventBus.getDefault();
		StaggerVideoListFragment.FeatureInfoHolder holder = new StaggerVideoListFragment.FeatureInfoHolder();
		holder.setInfo(info);
		bus.post(holder);
	}

	@Override
	public void onChanged(T t) {
		// The cast assumes the observed stream carries FeatureInfo values.
		publishFeatureInfo((FeatureInfo)t);
	}

	FeatureInfoObserver() {
	}
}
