/*
 * Hosts a single FragmentReplyMe in the shared single-fragment layout and passes it a "type"
 * string. Companion.start puts that string on the launch intent, and init reads it back before
 * creating the fragment.
 */
package cn.branonex.violationqueryverycool.ui.message;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentReplyMe;

public final class ForumReplyMeActivity extends BaseActivity {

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
        String stringExtra = getIntent().getStringExtra("type");
        // A launch without the extra, or one where start was given a null type, falls back to "0".
        if (stringExtra == null) {
            stringExtra = "0";
        }
        // The fragment is added only when the container is empty, so a restored fragment keeps the
        // type it was first given.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, FragmentReplyMe.newInstanceWithType(stringExtra)).commit();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context, String type) {
            Intent intent = new Intent(context, ForumReplyMeActivity.class);
            // Stored under the same "type" key that init reads.
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }
}
