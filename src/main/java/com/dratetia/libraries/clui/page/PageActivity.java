/*
 * Hosts one PageLifecycle instance and forwards the activity's callbacks to it. onCreate reads the
 * page class from the "page" intent extra, or falls back to PageConfig.defaultPageClass, builds it
 * through its Activity constructor and registers it. It then calls onPreCreate before the platform
 * onCreate and the page's onCreate after it. onDestroy forwards to the page and then unregisters
 * that same instance.
 */
package com.dratetia.libraries.clui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dratetia.libraries.clui.NoStatusBarActivity;

import java.lang.reflect.Constructor;

public class PageActivity extends NoStatusBarActivity {
    private PageLifecycle page;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        page.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reflection failures are rethrown unchecked, so onCreate stops here instead of going on
        // with no page.
        try {
            initPage();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        page.onPreCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        page.onCreate(savedInstanceState);
    }

    private void initPage() throws Exception {
        // The extra must be a Class implementing PageLifecycle with a public constructor taking
        // Activity; getConstructor finds only public constructors.
        Class<? extends PageLifecycle> pageClass = (Class<? extends PageLifecycle>) getIntent().getSerializableExtra("page");
        if (pageClass == null) {
            pageClass = PageConfig.defaultPageClass;
        }
        Constructor<? extends PageLifecycle> constructor = pageClass.getConstructor(Activity.class);
        page = constructor.newInstance(this);
        PageRegistry.register(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != page) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        page.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        page.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.onDestroy();
        PageRegistry.unregister(page);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page sees the key first, and the activity's default handling runs only when the page
        // returns false.
        if (page.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
