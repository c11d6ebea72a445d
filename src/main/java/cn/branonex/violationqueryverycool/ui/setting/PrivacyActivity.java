/*
 * Shows a privacy settings screen with two links to legal documents, a switch for keeping handled
 * violations, an action to clear all violations, an SMS reminder entry, a switch for keeping paper
 * recognition info and an account-deletion entry. init binds the views, sets the title, subscribes
 * to PrivacyViewModel's LiveData, wires the click handlers and then asks the view model to sync
 * privacy settings. Tapping either switch does not change it directly: the tap sends a request to
 * the view model, and the switch follows the values the view model posts back. Destructive actions
 * ask for confirmation in a CustomDialogFragment before the view model is called.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.viewModel.privacy.PrivacyViewModel;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

public final class PrivacyActivity extends BaseActivity {

    private TextView  registerProtocolText;//注册协议
    private TextView  privacyProtocolText;//隐私协议
    private ToggleButton saveViolationsSwitch;//保存违章
    private View clearViolationsLayout;//清空所有违章
    private View smsRemindLayout;//短信提醒设置

    /**
     * Created in bindViewModel, which init runs before bindListeners, so every click handler finds
     * it set.
     */
    private PrivacyViewModel viewModel;
    private ToggleButton savePaperIdentifySwitch;//保存纸质识别信息

    private TextView deleteAccountText;//注销账号
    /**
     * Group that holds the delete-account row; bindListeners sets its visibility from the login
     * state.
     */
    private Group deleteAccountGroup;

    /**
     * Launches this screen from the given Context without passing any extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyActivity.class));
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        registerProtocolText.setOnClickListener(this::openRegisterProtocol);//打开《注册协议》
        privacyProtocolText.setOnClickListener(this::openPrivacyProtocol);//打开《隐私协议》
        clearViolationsLayout.setOnClickListener(this::onClearViolationsClick);//清空所有违章
        saveViolationsSwitch.setOnClickListener(this::toggleSaveViolations);//保存已处理违章
        smsRemindLayout.setOnClickListener(this::onSmsRemindClick);//短信提醒设置
        savePaperIdentifySwitch.setOnClickListener(this::toggleSavePaperIdentify);//保存纸质识别信息

        //注销账号入口显隐策略
        if (AccountManager.isLogin(this)) {
            deleteAccountGroup.setVisibility(View.VISIBLE);
        } else {
            deleteAccountGroup.setVisibility(View.GONE);
        }

        //注销账号
        deleteAccountText.setOnClickListener(this::openDeleteAccount);
    }

    /**
     * 打开《注册协议》
     */
    private void openRegisterProtocol(View view) {
        CommonBrowserActivity.startWithUrl(
                this,
                "https://legal.example/url/3BgFsF2Q"
        );
    }

    /**
     * 打开《隐私协议》
     */
    private void openPrivacyProtocol(View view) {
        CommonBrowserActivity.startWithUrl(
                this,
                "https://legal.example/url/5x6Fs7B9"
        );
    }

    /**
     * 清空所有违章
     */
    private void onClearViolationsClick(View view) {
        showClearViolationsDialog();
    }

    /**
     * 处理「保存已处理违章」
     */
    private void toggleSaveViolations(View view) {
        // A ToggleButton has already flipped its checked state before this listener runs, so this
        // line puts back the state from before the tap. The switch then changes only when
        // agreeState or marketingState posts a value. Example: the switch is on and the user taps
        // it; it briefly reads off, is set back to on, and the confirmation dialog opens.
        saveViolationsSwitch.setChecked(!saveViolationsSwitch.isChecked());
        if (saveViolationsSwitch.isChecked()) {
            showDisableSaveDialog();
        } else {
            // Turning the feature on needs no confirmation; the switch becomes checked once
            // agreeState posts the new value.
            viewModel.setAgree(true);
        }
    }

    /**
     * 处理「短信提醒」
     */
    private void onSmsRemindClick(View view) {
        // If checkLogin returns true, the SMS settings screen opens right away; otherwise the same
        // launch runs from the success callback.
        if (LoginUtils.getInstance().checkLogin(this, "隐私", new LoginUtils.OnLoginListener() {
            @Override
            public void success() {
                SettingForSMSActivity.Companion.launch(view.getContext());
            }
        })) {
            SettingForSMSActivity.Companion.launch(view.getContext());
        }
    }

    /**
     * 处理「保存纸质识别信息」开关
     */
    private void toggleSavePaperIdentify(View view) {
        // This undoes the tap in the same way as toggleSaveViolations, so the requested value is
        // the inverse of the restored state. Example: with the switch off, a tap restores off and
        // calls setMarketing(true). onPaperIdentifySaved then sets the switch and shows a success
        // toast.
        savePaperIdentifySwitch.setChecked(!savePaperIdentifySwitch.isChecked());
        viewModel.setMarketing(!savePaperIdentifySwitch.isChecked());
    }

    /**
     * 注销账号按钮
     */
    private void openDeleteAccount(View view) {
        DeleteAccountActivity.start(this);
    }

    /**
     * 同步隐私设置
     */
    private void clearAllViolations() {
        // Starts the privacy sync; its progress reaches handleViewState as LoadState values
        // through getPrivacyInfo.
        viewModel.syncPrivacy();
    }

    /**
     * 弹出「清空所有违章」
     */
    private void showClearViolationsDialog() {
        CustomDialogFragment dialogFragment = new CustomDialogFragment.CustomDialogBuilder()
                .setTitle("重要提示")
                .setTitleFontSize(18.0F)
                .setContent("现有违章将被清空且不可恢复。")
                .setContentFontSize(12.0F)
                .setConfirmText("继续清空")
                .setConfirmBackground(R.drawable.selector_rounded_red_btn_3)
                .setCancelText("取消")
                .build();

        // Only the confirm button gets a listener here, so this class calls revoke only when the
        // user confirms.
        dialogFragment.setPositiveButtonListener(this::onConfirmClearViolations);
        dialogFragment.show(getSupportFragmentManager());
    }

    /**
     * 确认清空所有违章
     */
    private void onConfirmClearViolations(DialogInterface dialog, int which) {
        // The result comes back through revokeResult, which triggers the toast in onClearSuccess.
        viewModel.revoke();
    }

    /**
     * 弹出关闭保存已处理记录弹框
     */
    private void showDisableSaveDialog() {
        CustomDialogFragment dialogFragment = new CustomDialogFragment.CustomDialogBuilder()
                .setTitle("重要提示")
                .setTitleFontSize(18.0F)
                .setContent("关闭此功能，新的已处理违章将不再保存，现有已处理违章数据将被清空且不可恢复。")
                .setContentFontSize(12.0F)
                .setConfirmText("继续关闭")
                .setConfirmBackground(R.drawable.selector_rounded_red_btn_3)
                .setCancelText("取消")
                .build();

        dialogFragment.setPositiveButtonListener(this::onConfirmDisableSave);
        dialogFragment.show(getSupportFragmentManager());
    }

    /**
     * 点击弹框确认按钮
     */
    private void onConfirmDisableSave(DialogInterface dialog, int which) {
        // This is reached only when the switch was on before the tap; the switch turns off once
        // agreeState posts false.
        viewModel.setAgree(false);
    }

    private void bindViews() {
        registerProtocolText = findViewById(R.id.privacy_register_protocol);
        privacyProtocolText = findViewById(R.id.privacy_privacy_protocol);
        saveViolationsSwitch = findViewById(R.id.privacy_save_violations_switcher);
        clearViolationsLayout = findViewById(R.id.privacy_clear_violations_data_bg);
        smsRemindLayout = findViewById(R.id.privacy_sms_remind_setting);
        savePaperIdentifySwitch = findViewById(R.id.privacy_save_paper_identify_switch);
        deleteAccountText = findViewById(R.id.privacy_delete_account);
        deleteAccountGroup = findViewById(R.id.privacy_delete_account_group);
    }

    private void bindViewModel() {
        // ViewModelProviders scopes the instance to this activity, so it survives configuration
        // changes and the new views re-observe the same LiveData.
        viewModel = ViewModelProviders.of(this).get(PrivacyViewModel.class);

        // 监听保存已处理的违章按钮
        viewModel.getAgreeState().observe(this, this::refreshSaveViolationsSwitch);

        // 监听隐私同步的状态
        viewModel.getPrivacyInfo().observe(this, this::handleViewState);

        // 监听清空违章结果
        viewModel.revokeResult.observe(this, this::onClearSuccess);

        // Both agreeState and marketingState drive saveViolationsSwitch, so whichever posts last
        // decides the state it shows.
        viewModel.marketingState.observe(this, this::updateSaveViolationsSwitch);
        // 监听营销设置状态
        viewModel.getMarketingOption().observe(this, this::updatePaperIdentifySwitch);
        // marketingOption sets the paper switch without a message, while marketingResult also
        // shows a success toast.
        viewModel.marketingResult.observe(this, this::onPaperIdentifySaved);
    }

    /**
     * 刷新保存已处理违章的开关
     */
    private void refreshSaveViolationsSwitch(Boolean isAgree) {
        // Null is skipped because unboxing it for setChecked would throw.
        if (isAgree != null) {
            saveViolationsSwitch.setChecked(isAgree);
        }
    }

    private void handleViewState(LoadState state) {
        if (state != null) {
            // Only LOADING, SUCCESS and FAILED are handled; any other status leaves the dialog as
            // it is.
            switch (state.status) {
                case LOADING:
                    tipDialog.showLoading("");
                    break;
                case SUCCESS:
                    tipDialog.dismiss();
                    break;
                case FAILED:
                    tipDialog.dismiss();
                    // TextUtils.isEmpty is also true for null, so a missing or empty message falls
                    // back to the network_error string.
                    if (TextUtils.isEmpty(state.message)) {
                        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * The Void payload carries nothing; every emission counts as a successful clear.
     */
    private void onClearSuccess(Void unused) {
        Toast.makeText(this, "所有违章数据已清空", Toast.LENGTH_SHORT).show();
    }

    private void updateSaveViolationsSwitch(Boolean isAgree) {
        if (isAgree != null) {
            saveViolationsSwitch.setChecked(isAgree);
        }
    }

    private void updatePaperIdentifySwitch(Boolean isOpen) {
        if (isOpen != null) {
            savePaperIdentifySwitch.setChecked(isOpen);
        }
    }

    private void onPaperIdentifySaved(Boolean isOpenMarketing) {
        if (isOpenMarketing != null) {
            savePaperIdentifySwitch.setChecked(isOpenMarketing);
            Toast.makeText(this, R.string.set_success, Toast.LENGTH_SHORT).show();
        }
    }

    private void initTitleBar() {
        titleBar.setTitle("隐私");
    }

    @Override
    protected void init() {
        // The order matters: the views must be found before the observers and listeners use them,
        // and the observers are attached before syncPrivacy so that its LoadState updates reach
        // handleViewState.
        bindViews();
        initTitleBar();
        bindViewModel();
        bindListeners();

        clearAllViolations();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }
}
