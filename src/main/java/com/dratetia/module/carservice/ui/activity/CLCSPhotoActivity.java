/*
 * Base for screens that extend the photo-picking activity, with the same creation sequence as the
 * module's plain base: preCreate, platform create, optional layout, toolbar wiring, then initViews
 * and initData. The toolbar's back button finishes the screen. Pausing hides the keyboard before
 * reporting to analytics, and resuming reports to analytics. It has no broadcast receiver and no
 * extra destroy cleanup.
 */
package com.dratetia.module.carservice.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.carservice.R;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.photomaster.CLPMPhotoActivity;

/**
 * <h1>Activity父类</h1>
 */
public abstract class CLCSPhotoActivity extends CLPMPhotoActivity implements View.OnClickListener {

    protected ClToolbar toolbar;
    protected TipDialog tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before the photo base's onCreate, so no content view exists yet.
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        AdLog.log(this.getClass().getSimpleName());

        int layoutResID = getLayoutId();
        // A return of 0 leaves the layout unset and the toolbar null.
        if (layoutResID != 0) {
            setContentView(layoutResID);
        }
        tipView = new TipDialog(this);
        toolbar = findViewById(R.id.clcs_navigationBar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // initViews runs before initData, so data setup can use views found there.
        initViews();
        initData(savedInstanceState);
    }

    /**
     * 获得当前布局的资源id
     *
     * @return int
     */
    protected abstract int getLayoutId();

    /**
     * 在调用setContentView()之前的初始化操作
     *
     * @param savedInstanceState
     */
    protected void preCreate(Bundle savedInstanceState) {
    }

    /**
     * 初始化接口，具体的初始化设置会在该方法里面实现
     */
    protected abstract void initViews();

    /**
     * 初始化接口，具体的初始化设置会在该方法里面实现
     */
    protected void initData(Bundle savedInstanceState) {
    }

    protected void hideSoftInput() {
        View focusView = getCurrentFocusView();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    protected View getCurrentFocusView() {
        return getCurrentFocus();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public ClToolbar getToolbar(){
        return toolbar;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        // The keyboard is closed while the focused view's window is still attached.
        hideSoftInput();
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected final boolean isActivityFinishing() {
        boolean finishing = false;
        // Below API 17 only isFinishing is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finishing = this.isFinishing() || this.isDestroyed();
        } else {
            finishing = this.isFinishing();
        }
        return finishing;
    }

}
