/*
 * Supplies a default PageLifecycle for a hosting activity to drive. onCreate sets the layout from
 * getLayoutId and then calls initViews, in that order, so views exist when initViews looks them
 * up. onKeyDown reports every key as unhandled, and every other callback does nothing.
 */
package com.dratetia.libraries.clui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public abstract class BasePage implements PageLifecycle {

    /**
     * Host activity that setContentView delegates to; it must be non-null before onCreate runs.
     */
    protected Activity activity;

    public void setContentView(int id) {
        activity.setContentView(id);
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }
}
