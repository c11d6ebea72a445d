package com.dratetia.clface.live;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The face liveness check of the face recognition SDK. That SDK is not served, so no check can be
 * made here: it ends cancelled, with a word to the user.
 */
public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "无法使用活体检测", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
