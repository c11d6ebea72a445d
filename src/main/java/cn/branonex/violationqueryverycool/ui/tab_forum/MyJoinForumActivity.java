/*
 * Shows the joined-forums list for a user. Companion.start passes the user id in the "uid" extra.
 * init then titles the toolbar "我加入的" for the signed-in user or "TA加入的" for anyone else, finishes
 * on an empty id, and otherwise hosts one MyJoinFragment.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

public final class MyJoinForumActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single;
    }

    @Override
    protected void init() {
        String uid = getIntent().getStringExtra("uid");

        getToolbar().setVisibility(View.VISIBLE);
        // The title is set before the empty check, and Intrinsics.areEqual also compares null ids
        // without throwing.
        getToolbar().setMiddleTitle((Intrinsics.areEqual((Object) uid, (Object) AccountManager.getUserId((Context) this)) ? "我" : "TA") + "加入的");
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        // Adding only into an empty container keeps a recreated activity from stacking a second
        // fragment over the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, MyJoinFragment.Factory.newInstance(uid), null).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, String uid) {
            Intent intent = new Intent(context, MyJoinForumActivity.class);
            intent.putExtra("uid", uid);
            context.startActivity(intent);
        }
    }
}
