/*
 * Shows a fixed submission-success screen. Its iSee handler opens the order list and finishes this
 * activity, which removes it from the back stack.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import android.content.Intent;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

public class DeliverySuccessActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_success;
    }

    @Override
    protected void init() {
        initToolbar();
    }

    private void initToolbar() {
        getToolbar().setTitle("提交成功");
    }

    public void iSee(View view) {
        startActivity(new Intent(this, OrderListActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {

    }
}
