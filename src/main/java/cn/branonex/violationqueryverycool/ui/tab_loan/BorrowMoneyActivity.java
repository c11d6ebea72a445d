/*
 * Hosts the loan-platform list screen. start launches this activity from any Context. init sets
 * the title and puts a LoanPlatformFragment into the flContent container of activity_borrow_money.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan;

import android.content.Context;
import android.content.Intent;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_loan.fragment.LoanPlatformFragment;

public class BorrowMoneyActivity extends BaseActivity {
    /**
     * A bare Context works here, but a non-Activity context may need FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BorrowMoneyActivity.class));
    }

    @Override
    protected void init() {
        setTitle("快速借款");
        // If the fragment manager has already restored a fragment into flContent after recreation,
        // that one is kept instead of being replaced by a new instance.
        if (getSupportFragmentManager().findFragmentById(R.id.flContent) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContent, LoanPlatformFragment.newInstance())
                    .commit();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_borrow_money;
    }


}
