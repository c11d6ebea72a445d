/*
 * Lists the callbacks PageActivity forwards to a page: onPreCreate runs before the activity's
 * super.onCreate and onCreate after it, and onKeyDown returns true to consume a key.
 */
package com.dratetia.libraries.clui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public interface PageLifecycle {
    void onPreCreate(Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onDestroy();

    void onPause();

    void onStop();
}
