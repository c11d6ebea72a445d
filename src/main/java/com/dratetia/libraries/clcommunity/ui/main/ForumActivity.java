/*
 * Hosts a single fragment screen under a fixed title. initViews puts a FragmentRecommendMain into
 * fragment_container.
 */
package com.dratetia.libraries.clcommunity.ui.main;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;

public class ForumActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.clcom_activity_single;
    }

    @Override
    protected void initViews() {
        setTitle("社区精选");

        // Adds the fragment only when the container is empty. On recreation, the fragment
        // manager's restored fragment is kept instead of a second one being stacked.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentRecommendMain fragment = FragmentRecommendMain.newInstance();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
