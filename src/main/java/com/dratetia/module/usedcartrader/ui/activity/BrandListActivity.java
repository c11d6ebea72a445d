/*
 * Opens a screen that shows a brand list fragment for the brand id the caller gives.
 * Companion.start puts the id into the launch intent under "brand_id". initView copies it into the
 * fragment's argument bundle and adds the fragment to the container only when none is there yet.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.ui.base.BaseActivity;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentBrandList;

public final class BrandListActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * 启动页面
         *
         * @param brandId 品牌id
         */
        public final void start(Context context, String brandId) {
            // Only context is checked. brandId may be null, and then the fragment receives a null
            // "brand_id" argument.
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, BrandListActivity.class);
            intent.putExtra("brand_id", brandId);
            context.startActivity(intent);
        }
    }

    /**
     * 获取Layout资源id
     *
     * @return 资源Id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.cluct_brand_list;
    }

    /**
     * 初始化页面
     */
    @Override
    protected void initView() {
        // The bundle and fragment are built on every call. When a restored fragment already
        // occupies the container, these new objects are never attached.
        Bundle arguments = new Bundle();
        arguments.putString("brand_id", getIntent().getStringExtra("brand_id"));
        FragmentBrandList fragmentBrandList = new FragmentBrandList();
        fragmentBrandList.setArguments(arguments);
        // A recreated activity keeps the fragment restored with it.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmentBrandList).commit();
        }
    }
}
