/*
 * Collects a phone number on one screen, checks it with the server and forwards it to the next
 * binding screen. Launcher starts this activity with either a phone number to prefill or a
 * parcelable model, plus a type. initView reads those extras into the type field and the input.
 * The toolbar's one added menu item calls submitPhone, which validates locally, enqueues
 * checkPhoneValid and then, by response code, opens the next activity for a result, offers a
 * dialog to clear the input, or shows a tip. When that child activity returns RESULT_OK for
 * request 1, this activity passes RESULT_OK on and finishes.
 */
package com.dratetia.libraries.login;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;

import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.login.api.PassportApi;
import com.dratetia.libraries.login.model.FillUserInfoOpenOauthModel;
import com.dratetia.libraries.login.model.TokenResponse;
import com.dratetia.libraries.login.util.PhoneNumberValidator;
import com.dratetia.support.http.ApiClient;

public final class PhoneNumberActivity extends LoginBaseActivity {
    /**
     * Static holder in the style of a Kotlin companion; passing null just selects Launcher's
     * public constructor.
     */
    public static final Launcher companion = new Launcher(null);
    /**
     * Defaults to 1 when the launching intent has no "type" extra. 1 and 2 route to
     * BindPhoneActivity; any other value routes to ThirdBindPhoneActivity along with the "model"
     * extra.
     */
    private int type;
    private EditText phoneInput;

    @Override
    public int getLayoutId() {
        return R.layout.cllg_activity_sign_phone;
    }

    @Override
    public void initView() {
        // Null when started through the model overload of Launcher, which sets no "phone" extra;
        // TextUtils.isEmpty treats null as empty, so nothing is prefilled.
        String phone = getIntent().getStringExtra("phone");
        type = getIntent().getIntExtra("type", 1);

        setupToolbar();
        // May be null if the layout has no editView; every later use checks for null first.
        phoneInput = findViewById(R.id.editView);
        if (!TextUtils.isEmpty(phone) && phoneInput != null) {
            phoneInput.setText(phone);
        }
    }

    // region Internal
    private void setupToolbar() {
        ClToolbar toolbar = getToolbar();

        if (toolbar != null) {
            toolbar.setTitle("绑定手机号码");
        }

        // Adds a single item with group, id and order all 0. It is null when there is no toolbar
        // or menu, and then the screen has no way to submit.
        MenuItem menuItem = (toolbar == null || toolbar.getMenu() == null) ? null
                : toolbar.getMenu().add(0, 0, 0, "下一步");
        if (menuItem != null) {
            // Always shown as an action, so the next-step label stays on the toolbar rather than
            // in the overflow menu.
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    submitPhone();
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }

    private void submitPhone() {
        // Validate the input, check it with the server, then move to the bind page.
        String phone = (phoneInput == null || phoneInput.getText() == null)
                ? "" : phoneInput.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            Tips.show(this, "请输入手机号码");
        } else if (!PhoneNumberValidator.INSTANCE.isValidPhoneNumber(phone)) {
            Tips.show(this, "手机号码格式错误");
        } else if (phone.length() != 11) {
            Tips.show(this, "手机号码格式错误");
        } else {
            Call<TokenResponse> call = ApiClient
                    .createService(PassportApi.class)
                    .checkPhoneValid(phone);
            call.enqueue(new Callback<TokenResponse>() {
                @Override
                public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                    // The screen may have closed while the request was in flight. Returning early
                    // avoids starting activities or showing tips from a finished activity.
                    if (isFinishedOrDestroyed()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        TokenResponse body = response.body();
                        // code stays null when the body is missing, which falls through to the
                        // generic error branch below.
                        Integer code = ((body == null) ? null : body.getCode());
                        // Code 1 means the number may be used and 14 triggers the already-bound
                        // dialog. Any other code shows the server's msg, or the network-error text
                        // when msg is null.
                        int validCode = 1;
                        int alreadyBoundCode = 14;
                        if (code != null && code == validCode) {
                            // Types 1 and 2 go to BindPhoneActivity, any other type to ThirdBindPhoneActivity.
                            Intent intent = new Intent(getApplicationContext(), BindPhoneActivity.class);
                            if (type == 1 || type == 2) {
                                intent.putExtra("phone", phone);
                                intent.putExtra("type", type);
                            } else {
                                // Replaces the intent built above. The incoming parcelable model
                                // gets the phone set on it and is forwarded whole, instead of a
                                // separate phone extra.
                                intent = new Intent(getApplicationContext(), ThirdBindPhoneActivity.class);
                                FillUserInfoOpenOauthModel fillUserInfoModel =
                                        getIntent().getParcelableExtra("model");
                                fillUserInfoModel.setPhone(phone);
                                intent.putExtra("model", fillUserInfoModel);
                                intent.putExtra("type", type);
                            }
                            // Request code 1 matches the check in onActivityResult.
                            startActivityForResult(intent, 1);
                        } else if (code != null && code == alreadyBoundCode) {
                            showAlreadyBoundDialog();
                        } else {
                            String msg = body == null ? null : body.getMsg();
                            Tips.show(getApplicationContext(), msg == null ? "网络异常" : msg);
                        }
                    } else {
                        // A non-2xx HTTP reply reuses onFailure with a null throwable, so it shows
                        // the same network-error tip as a transport failure.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<TokenResponse> call, Throwable t) {
                    Tips.show(getApplicationContext(), "网络异常");
                }
            });
        }
    }

    private void showAlreadyBoundDialog() {
        AlertDialog.Builder builder = AlertDialogFactory.create(this);
        builder.setMessage(R.string.cllg_phone_number_had_bind_prompt);

        builder.setPositiveButton(R.string.cllg_change_phone_number, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clear the phone number in the input, then wait for
                // the user to re-input new phone number.
                if (phoneInput != null) {
                    // Only this positive button clears the input; cancel leaves the number in
                    // place.
                    phoneInput.setText("");
                }
            }
        });

        builder.setNegativeButton(R.string.cllg_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1 is passed on. Any other result keeps this screen
        // open so the user can try again.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
    // endregion

    public static final class Launcher {

        private Launcher() {
        }

        /**
         * The only public constructor; the marker argument is ignored.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, String phone, int type) {
            // Throws if context or phone is null, matching Kotlin non-null parameters.
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(phone, "phone");

            Intent intent = new Intent(context, PhoneNumberActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("type", type);
            // Started with startActivity, not for a result.
            context.startActivity(intent);
        }

        public final void start(Context context, FillUserInfoOpenOauthModel model, int type) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(model, "model");

            Intent intent = new Intent(context, PhoneNumberActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

}
