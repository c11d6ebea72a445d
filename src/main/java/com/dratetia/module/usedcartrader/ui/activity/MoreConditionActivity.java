/*
 * Hosts FragmentMoreCondition as a full-screen filter page. Launcher.start stores a condition map
 * under "condition_map". initView passes the whole intent extras bundle to the fragment as its
 * arguments and adds the fragment only when the container is empty. onStart and finish swap in
 * slide-in and slide-out animations in place of the default transitions.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.NormalRange;
import com.dratetia.module.usedcartrader.ui.base.BaseActivity;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentMoreCondition;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public final class MoreConditionActivity extends BaseActivity {
    public static final Launcher Companion = new Launcher(null);

    public static final class Launcher {
        private Launcher(){

        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The cast selects the Serializable overload of putExtra; LinkedHashMap keeps its key
         * insertion order when serialized, so the conditions arrive in the caller's order.
         */
        public final void start(Context context, LinkedHashMap<String, List<NormalRange>> conditionMap) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(conditionMap, "conditionMap");
            Intent intent = new Intent(context, MoreConditionActivity.class);
            intent.putExtra("condition_map", (Serializable) conditionMap);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Slides in over a silent exit animation; finish uses the reverse pair.
        overridePendingTransition(R.anim.cluct_fragment_slide_in, R.anim.cluct_fragment_silent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cluct_activity_more_condition;
    }

    @Override
    protected void initView() {
        toolbar.setTitle("更多筛选");
        // The close icon in place of a back arrow matches the slide-up style of the page.
        toolbar.setNavigationIcon(R.drawable.cluct_svg_black_close_icon);
        FragmentMoreCondition fragmentMoreCondition = new FragmentMoreCondition();
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        // The fragment gets the same bundle, including the "condition_map" entry put in by
        // Launcher.start.
        fragmentMoreCondition.setArguments(intent.getExtras());
        // Allowing state loss avoids a crash if the state was already saved. A recreated activity
        // keeps the fragment restored with it.
        if (getSupportFragmentManager().findFragmentById(R.id.more_condition_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.more_condition_container, fragmentMoreCondition).commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the closing transition uses the slide-out instead of the
        // default one.
        overridePendingTransition(R.anim.cluct_fragment_silent, R.anim.cluct_fragmen_slide_out);
    }
}
