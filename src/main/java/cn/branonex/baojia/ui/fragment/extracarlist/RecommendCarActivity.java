/*
 * Hosts RecommendCarListFragment in flContent under a visible toolbar. start, or Companion.start,
 * launches the screen with an explicit intent.
 */
package cn.branonex.baojia.ui.fragment.extracarlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

/**
 * The type Recommend car activity.
 */
public final class RecommendCarActivity extends BaseActionBarActivity {

    private ClToolbar clToolbar;

    public static final Companion Companion = new Companion();

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_act_container);
        // Only a fresh creation adds the fragment; after recreation the fragment manager restores
        // the existing one, and adding again would duplicate it.
        if (savedInstanceState == null) {
            initFragment();
        }
        // Runs on every creation, because the toolbar view is rebuilt with the activity while the
        // fragment is restored.
        initToolbar();

    }

    /**
     * Init toolbar.
     */
    private final void initToolbar() {
        // The layout set in onCreate must contain this id.
        this.clToolbar = (ClToolbar) findViewById(R.id.bj_abs_toolbar);
        ClToolbar clToolbar = this.clToolbar;
        clToolbar.setTitle("");
        ClToolbar clToolbar2 = this.clToolbar;
        clToolbar2.setVisibility(View.VISIBLE);
    }

    /**
     * Init fragment.
     */
    private final void initFragment() {
        RecommendCarListFragment recommendCarListFragment = new RecommendCarListFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        int i = R.id.flContent;
        FragmentTransaction replace = beginTransaction.replace(i, recommendCarListFragment);
        // The synchronous commit attaches the list before the toolbar is set up.
        replace.commitNowAllowingStateLoss();
    }

    /**
     * Static shortcut that delegates to Companion.start, so callers need not go through the
     * Companion field.
     */
    public static final void start(Context context) {
        Companion.start(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            // Passes no extras, so every launch shows the same list.
            Intent intent = new Intent(context, RecommendCarActivity.class);
            context.startActivity(intent);
        }
    }
}
