/*
 * Builds and fills the list row for a text-only activity topic: RecyclerView creation goes through
 * inflateViewHolder and full binds through bindItem, while payload rebinds are left to
 * BaseActivityProvider. A full bind shows the topic with its author, then the topic's stats, with
 * no media.
 */
package com.dratetia.libraries.clcommunity.ui.activity.adapter.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.activity.vm.ActivityItem;

public final class ActivityTextProvider extends BaseActivityProvider<ActivityHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((ActivityHolder) holder, (ActivityItem) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateViewHolder(inflater, group);
    }

    protected ActivityHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the layout params resolve against it.
        View view = inflater.inflate(R.layout.clcom_activity_classfiy_text, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…sfiy_text, parent, false)");
        return new ActivityHolder(view);
    }

    protected void bindItem(ActivityHolder holder, ActivityItem c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        ForumTopicBinder.bindTopic(holder, c.getTopic(), c.getUser());
        ForumTopicBinder.bindTopicStats(holder, c.getTopic());
    }
}
