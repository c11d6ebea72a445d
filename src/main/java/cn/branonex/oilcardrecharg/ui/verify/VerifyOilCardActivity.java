/*
 * Hosts one verification step chosen by the step_type extra. While the screen is open, it turns
 * each PopupConfig event from EventBus into either closing the screen or showing a fresh
 * VerifyCodeDialog. Apply forwards a non-empty code to BalanceUtils.notifyCardBound, and skip
 * calls notifyLoginRequired. BalanceUtils status is set to 1 while the screen is resumed and to 0
 * when it is paused. EventBus registration in initViews is undone in onDestroy, which also
 * dismisses any open dialog.
 */
package cn.branonex.oilcardrecharg.ui.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.popup.PopupConfig;
import cn.branonex.oilcardrecharg.ui.ClRecBaseActivity;
import cn.branonex.oilcardrecharg.ui.verify.fragment.BaseVerifyFragment;
import cn.branonex.oilcardrecharg.ui.verify.fragment.VerifyMessageFragment;
import cn.branonex.oilcardrecharg.ui.verify.fragment.VerifyPersonCardFragment;
import cn.branonex.oilcardrecharg.ui.verify.fragment.VerifyPhoneFragment;
import cn.branonex.oilcardrecharg.ui.verify.fragment.VerifyPwdFragment;
import cn.branonex.oilcardrecharg.utils.BalanceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 油卡验证页面，根据 step_type 显示对应的验证步骤
 */
public final class VerifyOilCardActivity extends ClRecBaseActivity {

    /**
     * Replaced on each non-close PopupConfig event; an earlier dialog is dismissed first.
     */
    private VerifyCodeDialog verifyDialog;
    private BaseVerifyFragment currentFragment;
    private String pendingCode= "";
    private String stepType="-1";

    /**
     * Static accessor the anonymous listener in closeEvent uses to reach the dialog that is
     * current when a button is clicked.
     */
    public static final VerifyCodeDialog getVerifyDialog(VerifyOilCardActivity activity) {
      return activity.verifyDialog;
   }

    /**
     * Entry point for starting this screen; the private constructor of Companion makes this the
     * only instance.
     */
    public static final VerifyOilCardActivity.Companion launcher = new VerifyOilCardActivity.Companion();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_oil_card;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        String stepExtra = this.getIntent().getStringExtra("step_type");
        this.stepType = stepExtra;
        // The first step gets no arguments bundle.
        this.showStep(this.stepType, (Bundle)null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BalanceUtils.companion.getInstance().setStatus(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BalanceUtils.companion.getInstance().setStatus(0);
    }

    /**
     * Only "3", "5", "8" and "20" pick a fragment; any other value leaves currentFragment as it
     * was, so on the first call nothing is shown. commitNowAllowingStateLoss runs the replace at
     * once, even after state has been saved.
     */
    private final void showStep(String step, Bundle bundle) {
        this.stepType = step;
        if (TextUtils.equals((CharSequence)step, "3")) {
            this.currentFragment = new VerifyPhoneFragment();
        } else if (TextUtils.equals((CharSequence)step, "5")) {
            this.currentFragment = new VerifyPersonCardFragment();
        } else if (TextUtils.equals((CharSequence)step, "8")) {
            this.currentFragment = new VerifyMessageFragment();
        } else if (TextUtils.equals((CharSequence)step, "20")) {
            this.currentFragment = new VerifyPwdFragment();
        }

        BaseVerifyFragment fragment = this.currentFragment;
        if (fragment != null) {
           BaseVerifyFragment it = fragment;
            if (it != null) {
                it.setArguments(bundle);
            }

            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content, (Fragment)it).commitNowAllowingStateLoss();
        }

    }

    public final void resetFragment() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.verifyDialog != null) {
            this.verifyDialog.dismissIfShowing();
        }
    }

    @Subscribe
    public final void closeEvent(final PopupConfig evet) {
        if (TextUtils.equals((CharSequence)"type_close", (CharSequence)evet.type)) {
            this.finish();
        } else {
            if (this.verifyDialog != null) {
                this.verifyDialog.dismissIfShowing();
            }
            this.verifyDialog = new VerifyCodeDialog((Context)this, evet.imageUrl, evet.linkUrl, (VerifyCodeDialog.Listener) (new VerifyCodeDialog.Listener() {
               @Override
               public void onSkip() {
                   // The dialog has already dismissed itself before this callback runs.
                   BalanceUtils balance = BalanceUtils.companion.getInstance();
                  balance.notifyLoginRequired();
               }

               @Override
               public void onApply(String veriyfyCode) {
                  CharSequence code = (CharSequence)veriyfyCode;
                  boolean isEmpty = false;
                  if (code == null || code.length() == 0) {
                     isEmpty = true;
                  }

                  // An empty code keeps the dialog open and shows a toast. Because the dialog
                  // passes trimmed text, input made only of spaces also ends up here.
                  if (isEmpty) {
                     Toast.makeText(VerifyOilCardActivity.this, "请输入验证码后确认", Toast.LENGTH_SHORT).show();
                  } else {
                     VerifyCodeDialog dialog = VerifyOilCardActivity.getVerifyDialog(VerifyOilCardActivity.this);
                     if (dialog != null) {
                        dialog.dismissIfShowing();
                     }

                     BalanceUtils.companion.getInstance().notifyCardBound(veriyfyCode);
                  }
               }
            }));
            VerifyCodeDialog dialog = this.verifyDialog;
            if (dialog != null) {
                VerifyCodeDialog it = dialog;
                it.show();
            }
        }

    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Puts step into the step_type extra that initViews reads; the activity is started only
         * when context is non-null.
         */
        public final void launch(final Context context, String step) {
            Intent intent = new Intent(context, VerifyOilCardActivity.class);
            intent.putExtra("step_type", step);
            if (context != null) {
               context.startActivity(intent);
            }

        }
    }
}
