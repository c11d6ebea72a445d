/*
 * Hosts a media fragment supplied by the courier client module for an optional item id, plus an
 * operation headline view that is paused and resumed with the activity. Pressing back while forced
 * to landscape returns to portrait instead of closing.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.support.cloperationview.OperationView;
import com.dratetia.support.courier.ClchelunCourierClient;
import com.dratetia.support.courier.CourierManager;

public class InformationMainActivity extends BaseActivity {

    private OperationView operationView;
    /**
     * Looked up once when the activity object is constructed.
     */
    private ClchelunCourierClient courierClient = CourierManager.getInstance().getModule(ClchelunCourierClient.class);

    @Override
    public int getLayoutId() {
        return R.layout.activity_information_main;
    }

    @Override
    public void init() {
        String itemId = null;
        Intent intent = getIntent();
        if (intent != null) {
            itemId = intent.getStringExtra("id");
        }
        operationView = (OperationView) findViewById(R.id.operationHeadline);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped when the container already holds a fragment, as after recreation, so a second
        // copy is never added.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            // The item id may be null when the intent has no "id" extra.
            transaction.add(R.id.container, courierClient.getFragmentMedia(true, itemId)).commitAllowingStateLoss();
        }
        EventLogger.logEvent(this, "630_toutiaork");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards against the layout lacking the headline view.
        if (operationView != null) {
            operationView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (operationView != null) {
            operationView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // 横屏时按下返回键时，退出横屏
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }
}
