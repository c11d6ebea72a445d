package com.dratetia.support.photomaster.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.photomaster.R;

/**
 * @PackAgeName: com.dratetia.support.photomaster.ui
 * @ClassName: CLPMBaseActivity
 * @Description: BaseActivity基类, 只提供了setTitle, showKeyboard和isFinishingOrDestroyed
 */
public abstract class CLPMBaseActivity
        extends NoStatusBarActivity implements View.OnClickListener {

    protected ClToolbar toolbar;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void beforeSetContentView() {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so a subclass can change window features or theme that must
        // be set before the content view exists.
        beforeSetContentView();
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, leaving the subclass to set its own content in
        // initView.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // The toolbar is optional; it stays null when the layout has no clpm_title_bar view, and
        // setTitle then does nothing.
        toolbar = (ClToolbar) findViewById(R.id.clpm_title_bar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    finish();
                }
            });
        }
        // initView runs last, so the content view and toolbar are already in place when it is
        // called.
        initView();
    }

    @Override
    public void onClick(View view) {

    }

    public void showKeyBoard(View contentView) {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentView, 0);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public final boolean isFinishingOrDestroyed() {
        boolean finishing = isFinishing();
        // isDestroyed exists only from API 17, so older devices report only isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finishing = finishing || isDestroyed();
        }
        return finishing;
    }
}
