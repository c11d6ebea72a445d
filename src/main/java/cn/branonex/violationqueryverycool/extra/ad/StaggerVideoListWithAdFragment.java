/*
 * A staggered video list fragment whose openVideoList goes to VideoListWithAdActivity's launcher
 * instead. The companion's newInstance creates the fragment and packs its arguments into a Bundle
 * under fixed keys; StaggeredVideoListWithAdActivity uses it to build the fragment it shows.
 */
package cn.branonex.violationqueryverycool.extra.ad;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dratetia.libries.clvideolist.StaggerVideoListFragment;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.ArrayList;

public final class StaggerVideoListWithAdFragment extends StaggerVideoListFragment {

    public static final Companion Companion = new Companion(null);

    @Override
    public void openVideoList(String featureId,
                         String from,
                         int videoId,
                         ArrayList<VideoTopic> data,
                         String type,
                         String videoUrl,
                         String videoListId,
                         String reportKey) {
        // featureId and reportKey must be non-null; the other arguments are passed on as given,
        // followed by a fixed last argument.
        Intrinsics.checkNotNullParameter(featureId, "featureId");
        Intrinsics.checkNotNullParameter(reportKey, "reportKey");
        VideoListWithAdActivity.Launcher launcher = VideoListWithAdActivity.launcher;
        FragmentActivity activity = this.getActivity();
        // getActivity is null while the fragment is not attached, so a call at that point throws
        // NullPointerException.
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        launcher.start((Context)activity, featureId, from, videoId, data, type, videoUrl, videoListId, reportKey, "1476");
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The static Companion field calls this with null, and the marker is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Fragment newInstance(String featureId,
                                          String from,
                                          String videoId,
                                          String type,
                                          String reportKey) {
            StaggerVideoListWithAdFragment fragment = new StaggerVideoListWithAdFragment();
            Bundle bundle = new Bundle();
            // Keys are fixed: from is stored under feature_type, videoId under type and type under
            // from, so readers must use these keys rather than the parameter names.
            bundle.putString("feature_id", featureId);
            bundle.putString("feature_type", from);
            bundle.putString("type", videoId);
            bundle.putString("from", type);
            bundle.putString("reportKey", reportKey);

            fragment.setArguments(bundle);
            return (Fragment)fragment;
        }
    }
}
