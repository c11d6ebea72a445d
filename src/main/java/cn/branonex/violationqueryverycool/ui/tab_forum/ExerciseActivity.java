/*
 * Hosts the activity-list fragment for one forum in the shared single-container layout. Callers go
 * through launch, which delegates to the static Launcher and always sets a "fid" extra,
 * substituting "-1" for a null or empty id. init then applies the same fallback for null and
 * creates the fragment with that id.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.libraries.clcommunity.ui.chelunhui.FragmentExercise;

public final class ExerciseActivity extends BaseActivity {

    /**
     * The single Launcher instance; launch and outside callers start this screen through it.
     */
    public static final Launcher companion = new Launcher(null);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single;
    }

    @Override
    protected void init() {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setMiddleTitle("活动");

        String fid = getIntent().getStringExtra("fid");
        String forumId = fid == null ? "-1" : fid;
        // Adds the fragment only when the container is empty. After recreation, the restored
        // fragment is kept rather than duplicated.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, FragmentExercise.Companion2.newInstance(forumId)).commit();
        }
    }

    public final static void launch(Context context, String forumId) {
        companion.start(context, forumId);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, String forumId) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, ExerciseActivity.class);
            intent.putExtra("fid", TextUtils.isEmpty(forumId) ? "-1" : forumId);
            context.startActivity(intent);
        }
    }

}
