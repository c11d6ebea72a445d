/*
 * Confirmation screen shown after a successful application. Its back navigation icon calls iSee.
 * For type 1, iSee opens AwardActivity with the order id and closes this screen.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import android.content.Intent;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

public class SuccessActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success_apply_rebate;
    }

    @Override
    protected void init() {
        setupTitleBar();
    }

    private void setupTitleBar() {
        this.titleBar.setNavigationIcon(R.drawable.selector_generic_back_btn);
        this.titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                iSee(view);
            }
        });
        getToolbar().setTitle(getString(R.string.wish));
    }
    public void iSee(View view) {
        // Only type 1 navigates; any other type leaves the screen open. The long id is passed on
        // as a String ("0" when the extra is missing), together with a comeFrom of 1.
        if (getIntent().getIntExtra("type", 0) == 1) {
            Intent intent = new Intent(this, AwardActivity.class);
            long data = getIntent().getLongExtra("data", 0L);
            intent.putExtra("data", String.valueOf(data));
            intent.putExtra("comeFrom", 1);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onClick(View v) {

    }

}
