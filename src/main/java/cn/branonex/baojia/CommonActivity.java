/*
 * Hosts one fragment, named by the fragmentName extra, in R.id.framelayout and titles the page
 * from the titleText extra. On a fresh start it instantiates and adds the fragment. After
 * recreation it adopts the fragment the fragment manager restored, so no duplicate is added. If
 * instantiation fails, the exception is swallowed, fragment stays null and the activity finishes.
 */
package cn.branonex.baojia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

/**
 * 承载单个fragment的页面，fragment类名通过Intent的fragmentName传入
 */
public class CommonActivity extends BaseActionBarActivity{

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_common);
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("fragmentName");
        Fragment restored = savedInstanceState != null
                ? getSupportFragmentManager().findFragmentById(R.id.framelayout) : null;

        try {
            if (restored == null && !TextUtils.isEmpty(fragmentName)) {
                fragment = Fragment.instantiate(this, fragmentName);
            }
        } catch (Exception e) {
        }
        if (restored != null) {
            fragment = restored;
        } else if(null!=fragment) {
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout, fragment).commitAllowingStateLoss();
        }else{
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        String title = intent.getStringExtra("titleText");
        if(!TextUtils.isEmpty(title)) {
            // toolbar is the one the base onStart found in the layout.
            toolbar.setTitle(title);
        }
    }

}
