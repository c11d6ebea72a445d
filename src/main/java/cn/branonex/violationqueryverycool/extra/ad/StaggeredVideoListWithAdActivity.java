/*
 * A staggered video list activity that shows StaggerVideoListWithAdFragment in the given
 * container. start and Companion.launch open it with an Intent that carries the feature id,
 * feature type, type, source and report key as extras.
 */
package cn.branonex.violationqueryverycool.extra.ad;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.libries.clvideolist.StaggeredVideoListActivity;

public final class StaggeredVideoListWithAdActivity extends StaggeredVideoListActivity {

    public static final Companion Companion = new Companion(null);

    @Override
    public void showFragment(int layoutId, String featureId, String from, String videoId, String type, String reportKey) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        StaggerVideoListWithAdFragment.Companion fragmentCompanion = StaggerVideoListWithAdFragment.Companion;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A new fragment is created on each call, so a repeated call replaces the previous
        // fragment in layoutId.
        Fragment fragment = fragmentCompanion.newInstance(featureId, from, videoId, type, reportKey);

        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved, at the cost of the change being lost if the activity is later restored from
        // that state.
        fragmentTransaction.replace(layoutId, fragment).commitAllowingStateLoss();
    }

    /**
     * Forwards to Companion.launch with the same argument order.
     */
    public static final void start(Context context, String feature_id, String type, String from, String feature_type, String reportKey) {
        Companion.launch(context, feature_id, type, from, feature_type, reportKey);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void launch(Context context, String feature_id, String type, String from, String feature_type, String reportKey) {
            // Only context is checked; null values are stored as null extras.
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, StaggeredVideoListWithAdActivity.class);
            intent.putExtra("feature_id", feature_id);
            intent.putExtra("feature_type", feature_type);
            intent.putExtra("type", type);
            intent.putExtra("from", from);
            intent.putExtra("reportKey", reportKey);
            context.startActivity(intent);
        }
    }
}
