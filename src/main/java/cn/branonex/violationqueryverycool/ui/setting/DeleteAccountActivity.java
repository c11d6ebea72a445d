/*
 * Runs account deletion. Ticking the protocol checkbox enables the action button, and a tap on it
 * asks DeleteAccountViewModel to send a code. The activity then reacts to the view model's
 * LiveData values. The send state shows or closes tipDialog and toasts errors, and a send success
 * opens the captcha dialog. Error text opens a tip dialog with one button, and message text opens
 * a confirm dialog whose confirm button also opens the captcha dialog. On success the screen
 * switches to the success group, and the same button returns to the home screen.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.state.ScreenState;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.MainActivity;
import cn.branonex.violationqueryverycool.ui.setting.widget.DeleteAccountCaptchaDialogFragment;
import cn.branonex.violationqueryverycool.viewModel.privacy.DeleteAccountViewModel;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

public final class DeleteAccountActivity extends BaseActivity {

    private TextView actionButton;
    private Group successGroup;
    private TextView protocolText;
    private CheckBox protocolCheck;
    private Group informationGroup;
    private DeleteAccountViewModel viewModel;

    public static void start(Context context) {
        Intent starter = new Intent(context, DeleteAccountActivity.class);
        context.startActivity(starter);
    }

    /**
     * actionButton's click listener is replaced here, so after success a tap goes home instead of
     * starting deletion again.
     */
    private void showSuccessState() {
        informationGroup.setVisibility(View.GONE);
        successGroup.setVisibility(View.VISIBLE);

        actionButton.setBackgroundResource(R.drawable.selector_rounded_blue_btn);
        actionButton.setOnClickListener(this::onBackHomeClick);
        actionButton.setText("返回首页");
    }

    private void onBackHomeClick(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity in the task, so the user
        // lands back on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }

    private void onDeleteClick(View v) {
        viewModel.sendCode();
    }

    private void bindListeners() {
        actionButton.setOnClickListener(this::onDeleteClick);
        protocolCheck.setOnCheckedChangeListener(this::onProtocolChecked);

        // The protocol text comes from an HTML string resource; each link span in it is swapped in
        // the loop below.
        Spannable spannable = (Spannable) HtmlCompat.fromHtml(getString(R.string.delete_account_protocol), HtmlCompat.FROM_HTML_MODE_LEGACY);
        for (URLSpan old : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            // Each link gets a replacement span with the same URL, range and flags. It draws in
            // common_blue without an underline and opens the URL in the in-app browser.
            spannable.setSpan(new URLSpan(old.getURL()) {
                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(getResources().getColor(R.color.common_blue));
                    paint.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    CommonBrowserActivity.startWithUrl(DeleteAccountActivity.this, getURL());
                }
            }, spannable.getSpanStart(old), spannable.getSpanEnd(old), spannable.getSpanFlags(old));
            // The old span is removed after its replacement covers the same range, so only the
            // styled span handles taps.
            spannable.removeSpan(old);
        }
        // Without LinkMovementMethod the TextView would not pass taps on to the URL spans.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(spannable);
    }

    private void onProtocolChecked(CompoundButton button, boolean checked) {
        // The button stays enabled exactly while the box is ticked.
        actionButton.setEnabled(checked);
    }

    private void observeViewModel() {
        // viewModel is assigned here, and onDeleteClick depends on it being set before the first
        // tap.
        viewModel = ViewModelProviders.of(this).get(DeleteAccountViewModel.class);
        viewModel.getSuccess().observe(this, this::onSuccessChanged);

        viewModel.getSendState().observe(this, this::renderState);
        viewModel.getSendSuccess().observe(this, this::onCaptchaRequired);
        viewModel.getSendError().observe(this, this::onTipReceived);
        viewModel.getSendMessage().observe(this, this::onConfirmReceived);
    }

    private void onSuccessChanged(Boolean success) {
        // LiveData values may be null, so only an explicit true triggers the success screen.
        if (success != null && success) {
            showSuccessState();
        }
    }

    private void renderState(ScreenState state) {
        // Idle shows tipDialog with empty text, while Cancelled and Error close it; any other
        // state changes nothing.
        if (state instanceof ScreenState.Idle) {
            tipDialog.show("");
        } else if (state instanceof ScreenState.Cancelled) {
            tipDialog.dismiss();
        } else if (state instanceof ScreenState.Error) {
            tipDialog.dismiss();

            String message = ((ScreenState.Error) state).getMessage();
            // An empty error message falls back to the network_error string.
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.network_error);
            }

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void onCaptchaRequired(Boolean ready) {
        if (ready != null && ready) {
            showCaptchaDialog();
        }
    }

    private void onTipReceived(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            showTipDialog(tip);
        }
    }

    private void onConfirmReceived(String confirmation) {
        if (!TextUtils.isEmpty(confirmation)) {
            showConfirmDeleteDialog(confirmation);
        }
    }

    private void initViews() {
        actionButton = (TextView) findViewById(R.id.delete_account_action);
        successGroup = (Group) findViewById(R.id.delete_account_successful_group);
        protocolText = (TextView) findViewById(R.id.delete_account_protocol);
        protocolCheck = (CheckBox) findViewById(R.id.delete_account_protocol_check);
        informationGroup = (Group) findViewById(R.id.delete_account_information_group);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    protected void init() {
        // Views are looked up first because bindListeners and the observers use them.
        initViews();
        setupTitleBar();
        bindListeners();
        observeViewModel();
    }

    private void showCaptchaDialog() {
        new DeleteAccountCaptchaDialogFragment().showIfAbsent(getSupportFragmentManager());
    }

    private void showTipDialog(String message) {
        CustomDialogFragment dialog = new CustomDialogFragment.CustomDialogBuilder()
                .setTitle("提示")
                .setTitleFontSize(18)
                .setContent(message)
                .setContentFontSize(14)
                .setConfirmText("确认")
                .build();
        // The tip dialog offers only a confirm button.
        dialog.hideCancel();
        dialog.show(getSupportFragmentManager());
    }

    private void showConfirmDeleteDialog(String message) {
        CustomDialogFragment dialog = new CustomDialogFragment.CustomDialogBuilder()
                .setTitle("提示")
                .setTitleFontSize(18)
                .setContent(message)
                .setContentFontSize(14)
                .setConfirmText("确认注销")
                .setCancelText("暂不注销")
                .build();
        dialog.setPositiveButtonListener(this::onConfirmDeleteClick);
        dialog.show(getSupportFragmentManager());
    }

    private void onConfirmDeleteClick(DialogInterface dialog, int which) {
        // Confirming in this dialog leads to the same captcha dialog as a send success.
        showCaptchaDialog();
    }

    private void setupTitleBar() {
        titleBar.setTitle("账号注销");
    }
}
