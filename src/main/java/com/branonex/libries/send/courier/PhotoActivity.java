/*
 * Base activity for photo screens that fixes a creation order: preCreate runs before the
 * superclass onCreate, then the layout from getLayoutId is set, a TipDialog and the toolbar's
 * finish-on-back handler are prepared, and only then do initViews and initData run. Each resume
 * and pause is reported to Analytics. On destroy the tip dialog is cancelled and, after the
 * superclass teardown, input method manager fields still pointing at this activity's views are
 * cleared by reflection.
 */
package com.branonex.libries.send.courier;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.photomaster.CLPMPhotoActivity;
import com.branonex.libries.send.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The photo callbacks and onClick are empty here, so subclasses override only the ones they need.
 */
public abstract class PhotoActivity extends CLPMPhotoActivity implements View.OnClickListener {
    protected ClToolbar toolbar;
    protected TipDialog tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so an override can do work that must come before the
        // superclass setup, but it cannot use views yet.
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        int layoutId;
        AdLog.log(getClass().getSimpleName());

        layoutId = getLayoutId();
        // A zero id skips setContentView; the toolbar lookup below may then find nothing, which
        // its null check allows.
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        tipView = new TipDialog(this);

        toolbar = findViewById(R.id.cs_navigationBar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Called after tipView and toolbar are set, so subclass setup can use both.
        initViews();
        initData(savedInstanceState);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only the toolbar shows the title; the superclass setTitle is not called.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    protected void preCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 用该方法获取Layout布局id
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void initData(Bundle savedInstState) {
    }

    @Override
    public void onPhotoCanceled() {

    }

    @Override
    public void onPhotoCompleted(List<String> photoList) {

    }

    @Override
    public void onPhotoFailed(Throwable e) {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Guarded so an exception from cancel cannot stop super.onDestroy or the cleanup after it.
        try {
            if (null != tipView) {
                tipView.cancel();
            }
        } catch (Exception e) {
        }

        super.onDestroy();
        clearInputMethodLeak(this);
    }

    private static final String[] inputMethodLinks = {"mCurRootView", "mServedView", "mNextServedView"};

    /**
     * Clean the InputMethodManager context reference
     */
    private void clearInputMethodLeak(Context context) {
        if (null == context) {
            return;
        }

        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }

        // A View field whose context is this activity is set to null. A view of another context
        // ends the loop, so later names are not checked. A null or non-View value moves on to the
        // next name. A missing field or an access failure is printed and the loop goes on.
        for (String link : inputMethodLinks) {
            try {
                final Field f = manager.getClass().getDeclaredField(link);
                if (!f.isAccessible())
                    f.setAccessible(true);

                final Object obj = f.get(manager);
                if (obj != null && obj instanceof View) {
                    final View v = (View) obj;
                    if (v.getContext() == context) {
                        f.set(manager, null); //设置null以断开依赖关系
                    } else {
                        //如果不是当前的引用，停止循环
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
