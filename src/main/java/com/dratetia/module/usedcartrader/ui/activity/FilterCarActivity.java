/*
 * Runs the used-car filter screen. The Companion start helpers put a brand, or a filter schema
 * with a city and an extra map, into the launching Intent. initView copies those extras into the
 * arguments of a FragmentUsedCarFilter placed in the fragment container, sets up the toolbar
 * footprint button and registers with the default EventBus. Any EventMarker posted on that bus
 * finishes the screen, and onDestroy unregisters. initToolbar must run before
 * setFootprintClickListener, because the listener step reads the button that initToolbar stores.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.module.usedcartrader.event.EventMarker;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.FilterCarSchemaModel;
import com.dratetia.module.usedcartrader.ui.base.BaseActivity;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentUsedCarFilter;

import java.io.Serializable;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 二手车筛选界面
 */
public final class FilterCarActivity extends BaseActivity {

    /**
     * Set in initToolbar; setFootprintClickListener throws if it is still null, so the call order
     * in initView matters.
     */
    private TextView footprintButton;
    private FragmentUsedCarFilter filterFragment;
    /**
     * Copied from the "city" extra in initFragment; it is null when the screen was opened through
     * start or startWithBrand, which never set that extra.
     */
    private String city;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The go_by_other flag makes initFragment open SearchUsedCarActivity with "from_list"
         * right away, so the search screen shows on top of this filter screen.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, FilterCarActivity.class);
            intent.putExtra("go_by_other", true);
            context.startActivity(intent);
        }

        public final void startWithBrand(Context context, String brand) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, FilterCarActivity.class);
            // A null brand leaves the extra absent, and the fragment's "brand" argument then reads
            // as null.
            if (brand != null) {
                intent.putExtra("brand", brand);
            }
            context.startActivity(intent);
        }

        /**
         * The schema and the map travel as Parcelable and Serializable extras, and initFragment
         * copies them into the fragment's arguments under the same keys.
         */
        public final void startWithSchema(Context context, FilterCarSchemaModel filterSchema, String city, HashMap<String, String> extraMap) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, FilterCarActivity.class);
            intent.putExtra("filter_schema", (Parcelable)filterSchema);
            intent.putExtra("city", city);
            intent.putExtra("extra_map", (Serializable) extraMap);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cluct_activity_filter_car;
    }

    @Override
    protected void initView() {
        // Registering before the UI is built means an EventMarker posted at any point while the
        // screen exists closes it; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        initFragment();
        initToolbar();
        setFootprintClickListener();
    }

    private void initToolbar() {
        View view =toolbar().findViewById(R.id.footprint_enter);
        Intrinsics.checkExpressionValueIsNotNull(view, "toolbar.findViewById(R.id.footprint_enter)");
        this.footprintButton=(TextView) view;
        this.setTitle("二手车筛选");
    }

    private void initFragment() {
        // Only Companion.start sets this flag, so only that entry opens the search screen over the
        // filter.
        if (this.getIntent().getBooleanExtra("go_by_other", false)) {
            SearchUsedCarActivity.Companion.start(this, "from_list");
        }

        this.city = this.getIntent().getStringExtra("city");
        this.filterFragment = new FragmentUsedCarFilter();
        // Each extra is forwarded under the same key, and a missing extra becomes a null argument;
        // price_text and price_value are read here but none of the Companion starters sets them.
        Bundle bundle = new Bundle();
        bundle.putString("brand", this.getIntent().getStringExtra("brand"));
        bundle.putString("price_text", this.getIntent().getStringExtra("price_text"));
        bundle.putString("price_value", this.getIntent().getStringExtra("price_value"));
        bundle.putParcelable("filter_schema", (Parcelable)this.getIntent().getParcelableExtra("filter_schema"));
        bundle.putString("city", this.getIntent().getStringExtra("city"));
        bundle.putSerializable("extra_map", (Serializable) this.getIntent().getSerializableExtra("extra_map"));
        FragmentUsedCarFilter fragment = this.filterFragment;
        if (fragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentFilter");
        }

        fragment.setArguments(bundle);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        int containerId = R.id.fragment;
        fragment = this.filterFragment;
        if (fragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentFilter");
        }

        // A recreated activity keeps the fragment restored with it; commit is applied
        // asynchronously, not before this method returns.
        if (this.getSupportFragmentManager().findFragmentById(containerId) == null) {
            transaction.replace(containerId,(Fragment)fragment).commit();
        }
    }

    private void setFootprintClickListener() {
        TextView button = this.footprintButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footprint");
        }

        // One shared listener object with no state of its own serves this button.
        button.setOnClickListener((View.OnClickListener)FilterClickListener.instance);
    }

    /**
     * With EventBus's default posting thread mode this runs on the thread that posted, and any
     * EventMarker closes the screen regardless of its content.
     */
    @Subscribe
    public final void onDestroyEvent(EventMarker event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
