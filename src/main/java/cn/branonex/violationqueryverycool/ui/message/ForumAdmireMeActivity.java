/*
 * Hosts a single FragmentAdmireMe in the shared single-fragment layout, under a visible title bar
 * with an empty title and no divider, and is opened through companion.start.
 */
package cn.branonex.violationqueryverycool.ui.message;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentAdmireMe;

public final class ForumAdmireMeActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single;
    }

    @Override
    protected void init() {
        titleBar.setVisibility(View.VISIBLE);
        this.titleBar.setMiddleTitle("");
        this.titleBar.setDividerVisibility(View.GONE);
        // When the activity is recreated, the fragment manager has already restored the fragment
        // in the container, so this check stops a second copy from being added on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, FragmentAdmireMe.newInstance()).commit();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes the Kotlin default-constructor marker and ignores it, so the static companion
         * field can be built by passing null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, ForumAdmireMeActivity.class));
        }
    }
}
