/*
 * An activity that takes a new nickname, checks it, and submits it through NickViewModel.
 * initViews gets the view model, fixes portrait orientation except on API 26, wires the close and
 * confirm buttons, and observes the view model's result. The observer maps LOADING, FAILED and
 * SUCCESS to the tip dialog. On success it saves the nickname from the edit box with
 * AccountManager, posts a NickEvent and finishes. The static getters let the anonymous listeners
 * reach the private fields, and they throw if a field is read before initViews sets it.
 */
package com.dratetia.libraries.clcommunity.ui.send;

import kotlin.jvm.internal.Intrinsics;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.NickEvent;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.ui.send.vm.NickViewModel;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

import org.greenrobot.eventbus.EventBus;

public final class ChangeNickDialog extends BaseActivity {
    /**
     * The field is read again on SUCCESS, so the saved name is whatever the box holds at that
     * moment, not necessarily the text that was submitted.
     */
    private EditText nickEdit;
    private NickViewModel viewModel;


    /**
     * Throws UninitializedPropertyAccessException, naming "edit", if called before initViews
     * assigns nickEdit.
     */
    public static final EditText getNickEdit(ChangeNickDialog dialog) {
        EditText edit = dialog.nickEdit;
        if (edit == null) {
            Intrinsics.throwUninitializedPropertyAccessException("edit");
        }

        return edit;
    }

    /**
     * Throws the same exception, naming "viewModel", if initViews has not run yet.
     */
    public static final NickViewModel getViewModel(ChangeNickDialog dialog) {
        NickViewModel model = dialog.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return model;
    }

    /**
     * Delegates to the tip dialog inherited from BaseActivity. This is the one the observer uses
     * for loading, failure and dismissal.
     */
    public static final TipDialog getLoadingTips(ChangeNickDialog dialog) {
        return dialog.getTipDialog();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.clcom_change_nick;
    }

    @Override
    protected void initViews() {
        // ViewModelProviders scopes the model to this activity, so a recreated activity gets the
        // same instance.
        ViewModel model = ViewModelProviders.of((FragmentActivity) this).get(NickViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th…ickViewModel::class.java]");
        this.viewModel = (NickViewModel) model;
        // On every API level except 26 (Android 8.0), the screen is fixed to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        View editView = this.findViewById(R.id.nick_edit);
        Intrinsics.checkExpressionValueIsNotNull(editView, "findViewById(R.id.nick_edit)");
        this.nickEdit = (EditText) editView;
        // Closing finishes the activity without saving or posting anything.
        this.findViewById(R.id.nick_close).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                ChangeNickDialog.this.finish();
            }
        }));

        this.findViewById(R.id.nick_ok).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View view) {
                String nick = ChangeNickDialog.getNickEdit(ChangeNickDialog.this).getText().toString();
                // Checks run in this order: empty, then longer than 8 chars. length() counts
                // UTF-16 units, so 8 Chinese characters pass, 9 are rejected, and each emoji
                // counts as 2.
                if (TextUtils.isEmpty(nick)) {
                    Intrinsics.checkExpressionValueIsNotNull(view, "view");
                    Tips.showToast(view.getContext(), "昵称不能为空");
                } else if (nick.length() > 8) {
                    Intrinsics.checkExpressionValueIsNotNull(view, "view");
                    Tips.showToast(view.getContext(), "昵称长度不能超过8个字");
                } else {
                    // Only a valid nickname reaches updateNick, and its outcome comes back through
                    // the observer below.
                    ChangeNickDialog.getViewModel(ChangeNickDialog.this).updateNick(nick);
                }

            }
        }));

        // The field was assigned a few lines above, so this check passes here.
        NickViewModel nickViewModel = this.viewModel;
        if (nickViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        nickViewModel.getResult().observe((LifecycleOwner) this, (Observer) (new Observer() {
            @Override
            public void onChanged(Object o) {
                this.handleState((UiState) o);
            }

            private void handleState(UiState state) {
                // A null state is ignored, and any status other than the three below falls to the
                // default branch and does nothing.
                if (state != null) {
                    UiState.Status status = state.getStatus();
                    switch (status) {
                        case LOADING:
                            ChangeNickDialog.getLoadingTips(ChangeNickDialog.this).showLoading("正在修改昵称");
                            break;
                        case FAILED:
                            // The view model's message is shown as is in the failure tip, and the
                            // activity stays open for another try.
                            ChangeNickDialog.getLoadingTips(ChangeNickDialog.this).showFail(state.getMessage());
                            break;
                        case SUCCESS:
                            // Success runs in this order: dismiss the tip, read the box, save the
                            // name, post NickEvent, then finish. Subscribers therefore get the new
                            // name before the activity closes.
                            ChangeNickDialog.getLoadingTips(ChangeNickDialog.this).cancel();
                            String nick = ChangeNickDialog.getNickEdit(ChangeNickDialog.this).getText().toString();
                            AccountManager.saveNick(ChangeNickDialog.this, nick);
                            EventBus.getDefault().post(new NickEvent(nick));
                            ChangeNickDialog.this.finish();
                            break;
                        default:
                            break;
                    }

                }
            }
        }));
    }
}
