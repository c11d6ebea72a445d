package com.dratetia.clface.idcard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Scans an ID card side ("side", "isvertical") with the face recognition SDK and returns its
 * picture ("idcardImg"). That SDK is not served, so nothing can be scanned here: the scan ends
 * cancelled, with a word to the user.
 */
public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "无法使用身份证识别", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
