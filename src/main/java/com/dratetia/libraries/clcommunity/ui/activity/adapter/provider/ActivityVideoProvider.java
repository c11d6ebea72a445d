/*
 * Builds and fills the list row for an activity topic that carries video. The row is inflated with
 * its own ViewHolder, which caches the cover image view. A full bind first hands the topic's video
 * list to VideoCoverBinder, which loads the cover and opens the player on tap, then fills the
 * topic, author and stats as the text row does. Payload rebinds come from BaseActivityProvider.
 */
package com.dratetia.libraries.clcommunity.ui.activity.adapter.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.activity.vm.ActivityItem;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

public final class ActivityVideoProvider extends BaseActivityProvider<ActivityVideoProvider.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((ViewHolder) holder, (ActivityItem) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateViewHolder(inflater, group);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = inflater.inflate(R.layout.clcom_activity_classfiy_video, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…fiy_video, parent, false)");
        return new ViewHolder(view);
    }

    /**
     * Only a null long_video makes this fall back to short_video; a non-null but empty long_video
     * list is still the one passed on.
     */
    protected void bindItem(ViewHolder holder, ActivityItem c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        // Prefer the long video, fall back to the short one
        CommunityExtKt.ifNotEmpty(c.getTopic().long_video == null ? c.getTopic().short_video : c.getTopic().long_video, new VideoCoverBinder(holder));
        ForumTopicBinder.bindTopic(holder, c.getTopic(), c.getUser());
        ForumTopicBinder.bindTopicStats(holder, c.getTopic());
    }

    /**
     * Extends the shared row holder with the video cover image.
     */
    public static final class ViewHolder extends ActivityHolder {

        private final ImageView picture;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // The image view is looked up once here and reused on every rebind, so bindItem does
            // no view lookups.
            View ivPic = itemView.findViewById(R.id.ivPic);
            Intrinsics.checkNotNullExpressionValue(ivPic, "itemView.findViewById(R.id.ivPic)");
            picture = (ImageView) ivPic;
        }

        public final ImageView getPicture() {
            return picture;
        }
    }
}
