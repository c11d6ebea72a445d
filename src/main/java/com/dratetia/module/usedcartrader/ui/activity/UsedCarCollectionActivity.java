/*
 * Screen that hosts the collections list. BaseActivity inflates the layout and calls initView,
 * which sets the title and places a FragmentCarCollections in the container only when none is
 * there yet. Companion.start launches it with no extras.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.ui.base.BaseActivity;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentCarCollections;

public final class UsedCarCollectionActivity extends BaseActivity {

    public static final Companion Companion = new Companion();

    @Override
    protected int getLayoutId() {
        return R.layout.cluct_activity_used_car_collection;
    }

    @Override
    protected void initView() {
        // This goes through BaseActivity's setTitle, which writes to the toolbar only if the
        // layout has a navigationBar view.
        setTitle("我的收藏");
        // A recreated activity keeps the fragment restored with it.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            // commit is asynchronous, so the fragment is attached after initView returns, not
            // within it.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentCarCollections()).commit();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, UsedCarCollectionActivity.class));
        }
    }
}
