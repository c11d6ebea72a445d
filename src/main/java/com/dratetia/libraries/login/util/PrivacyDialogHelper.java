/*
 * Runs a two-step agreement flow before login: the privacy policy dialog first and, if it is
 * accepted, the user registration protocol dialog. Each acceptance is recorded through
 * PrivacyAgreementHelper, and doLogin runs only after both have been accepted. Declining either
 * dialog runs showLogin instead. Each dialog is configured by a Bundle that holds a title, a
 * string resource id for the body text, a description line and the URL strings used as format
 * arguments for that body.
 */
package com.dratetia.libraries.login.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.login.R;
import com.dratetia.support.privacy.CLPrivacyAgreementDialog;
import com.dratetia.support.privacy.PrivacyAgreementHelper;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyDialogHelper {

    public static final void showPrivacyDialog(
            final FragmentActivity activity,
            final Function0<Unit> doLogin,
            final Function0<Unit> showLogin) {
        // The first listener records acceptance and moves on to the second dialog; the last
        // listener is the decline path.
        CLPrivacyAgreementDialog.Companion.show(
                activity, buildPrivacyPolicyBundle(activity), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // The privacy agreement is saved at once, so it stays recorded even if the
                        // user then declines the registration protocol.
                        PrivacyAgreementHelper.setPrivacyAgreementAgreed((Context)activity);
                        CLPrivacyAgreementDialog.Companion
                                .show(
                                        activity,
                                        buildUserProtocolBundle(activity),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface dialogInterface, int i) {
                                                PrivacyAgreementHelper.setRegisterAgreementAgreed((Context)activity);
                                                // The registration agreement is stored before
                                                // doLogin, so the login code runs with both
                                                // agreements already recorded.
                                                doLogin.invoke();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface dialogInterface, int i) {
                                                showLogin.invoke();
                                            }
                                        });
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        showLogin.invoke();
                    }
                });
    }

    /**
     * The registration protocol body receives a single format argument, the user protocol URL.
     */
    private static final Bundle buildUserProtocolBundle(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("protocol_title", "示例平台用户注册协议");
        bundle.putInt("protocol_content", R.string.cllg_dratetia_user_protocol);
        bundle.putString("protocol_des", "如您同意此协议，请点击「同意」并开始使用我们的产品和服务。");
        ArrayList<String> formatArgs = new ArrayList<>();
        formatArgs.add(context.getResources().getString(R.string.cllg_user_protocol_url));
        bundle.putStringArrayList("content_format_args", formatArgs);
        return bundle;
    }

    private static final Bundle buildPrivacyPolicyBundle(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("protocol_title", "示例平台隐私政策");
        bundle.putInt("protocol_content", R.string.cllg_dratetia_protocol);
        bundle.putString("protocol_des", "如您同意此协议，请点击「同意」并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。");
        ArrayList<String> formatArgs = new ArrayList<>();
        // Format arguments are positional, so the privacy URL stays first and the user protocol
        // URL second.
        formatArgs.add(context.getResources().getString(R.string.cllg_privacy_protocol_url));
        formatArgs.add(context.getResources().getString(R.string.cllg_user_protocol_url));
        bundle.putStringArrayList("content_format_args", formatArgs);
        return bundle;
    }

}
