/*
 * Shows the verification dialogs a violation query can need (vehicle details, web captcha, image
 * auth code, phone captcha, continue-or-stop confirmation) and turns each user action into a call
 * on the QueryDispatchThread callback, always tagged with the requestId the dialog was opened for.
 * Every show method first checks the stored activity; if it is destroyed, it sends a status
 * request with the given code instead, so the pending request is still answered. The last dialog
 * shown is kept in currentDialog, which lets the captcha methods refresh an open dialog in place
 * and lets dismissDialog close it. The server's "temp" token from the response is copied into the
 * submitted parameters.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.ViolationResponse;
import cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo.CaptchaDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo.ContinuousTextDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo.PhoneCaptchaDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo.VehicleInfoFillDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo.WebCaptchaDialog;

import com.dratetia.support.clutils.util.LifecycleUtils;

import java.util.HashMap;
import java.util.Map;

public class ViolationDialogHelper {
    /**
     * Receives every result: sendWithParams for submitted input, sendStatusRequest for cancels and
     * a destroyed activity, sendResetPassword and onResult for the other dialog actions.
     */
    QueryDispatchThread callback;
    private Activity activity;
    /**
     * Holds the most recently created dialog, whether or not it is still showing; it is replaced
     * on each new dialog and cleared only by dismissDialog.
     */
    private Dialog currentDialog;


    public ViolationDialogHelper(Activity activity, QueryDispatchThread callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The dialog is built on the activity passed in, while the validity check uses the activity
     * stored by the constructor.
     */
    public void showVerifyDialog(Activity activity, final int code, final String type, ViolationResponse response, final int requestId) {
        if (!isActivityValid()) {
            callback.sendStatusRequest(requestId, code);
            return;
        }

        VehicleInfoFillDialog verifyDialog = new VehicleInfoFillDialog(activity, type, response);
        currentDialog = verifyDialog;
        // temp is read once, when the dialog opens, so every later callback sends this same value;
        // a null response leaves it null.
        final String temp = response == null ? null : response.getTemp();
        verifyDialog.setCallback(new VehicleInfoFillDialog.Callback() {
            @Override
            public void onConfirm(Map<String, String> params) {
                // The token is added only when both the dialog's map and temp are non-null; a null
                // map is still forwarded as it is.
                if (params != null && temp != null) {
                    params.put("temp", temp);
                }
                callback.sendWithParams(params, requestId);
            }

            @Override
            public void onCancel() {
                callback.sendStatusRequest(requestId, code);
            }

            @Override
            public void onReset() {
                // Reset is routed to its own request with the token and does not send the form
                // parameters.
                callback.sendResetPassword(requestId, temp);
            }
        });
        verifyDialog.show();
    }

    public void showSimpleDialog(ViolationResponse simpleInfo, final int code, final int requestId) {
        if (!isActivityValid()) {
            callback.sendStatusRequest(requestId, code);
            return;
        }

        WebCaptchaDialog webDialog = new WebCaptchaDialog(activity, simpleInfo);
        currentDialog = webDialog;
        // As in showVerifyDialog, the token is fixed when the dialog is created and is added only
        // when both it and the submitted map are non-null.
        final String temp = simpleInfo == null ? null : simpleInfo.getTemp();
        webDialog.setCallback(new WebCaptchaDialog.CaptchaCallback() {
            @Override
            public void onSubmit(Map<String, String> params) {
                if (params != null && temp != null) {
                    params.put("temp", temp);
                }
                callback.sendWithParams(params, requestId);
            }

            @Override
            public void onCancel() {
                callback.sendStatusRequest(requestId, code);
            }
        });
        webDialog.show();

    }

    /**
     * response must be non-null, because getRepeat_step is called on it before any dialog is built
     * or reused.
     */
    public void showAuthCodeDialog(final QueryDispatchThread dispatchThread,
                                   final int code, byte[] data, final String city, final ViolationResponse response, final int requestId) {
        if (!isActivityValid()) {
            callback.sendStatusRequest(requestId, code);
            return;
        }

        // The type taken from requestId is stored on the dialog with setCode, so on a later call
        // an open CaptchaDialog is refreshed only if it was opened for the same type; for example,
        // a second image for type 3 updates the open type-3 dialog rather than stacking a new one.
        final int type = RequestIdGenerator.getType(requestId);
        // Reuse the captcha dialog already on screen for the same request type
        if (currentDialog instanceof CaptchaDialog) {
            CaptchaDialog captchaDialog = (CaptchaDialog) currentDialog;
            if (captchaDialog.isShowing() && captchaDialog.getCode() == type) {
                captchaDialog.update(activity, dispatchThread.validateField(requestId, response.getRepeat_step()), "", city, data, response);
                return;
            }
        }

        final CaptchaDialog captchaDialog = new CaptchaDialog(activity, dispatchThread.validateField(requestId, response.getRepeat_step()), "", city, data, response);
        captchaDialog.setCode(type);
        currentDialog = captchaDialog;
        captchaDialog.setCallback(new CaptchaDialog.CaptchaCallback() {
            @Override
            public void onCaptchaData(byte[] data) {

            }

            @Override
            public void onSubmit(String input, String temp) {
                EventLogger.logEventWithKey(CustomApplication.getAppContext(), "500_qv_authcode_submit", "提交");
                Map<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(temp)) {
                    params.put("temp", temp);
                }
                params.put("input",input);
                callback.sendWithParams(params, requestId);
            }

            @Override
            public void onCancel() {
                EventLogger.logEventWithKey(CustomApplication.getAppContext(), "500_qv_authcode_submit", "取消");
                callback.sendStatusRequest(requestId, code);
            }

            @Override
            public void onRepeat(int id, String arg) {
                // The dialog's action id and argument are passed through unchanged, tagged with
                // the request this dialog belongs to.
                callback.onResult(id, requestId, arg);
            }
        });
        captchaDialog.show();
    }

    public void showImageCodeDialog(QueryDispatchThread dispatchThread,
                                    final int code, final String city, final ViolationResponse response, final int requestId) {
        if (!isActivityValid()) {
            callback.sendStatusRequest(requestId, code);
            return;
        }

        // Refresh the dialog already on screen instead of opening a new one
        if (currentDialog instanceof PhoneCaptchaDialog) {
            PhoneCaptchaDialog captchaDialog = (PhoneCaptchaDialog) currentDialog;
            if (captchaDialog.isShowing()) {
                // Unlike showAuthCodeDialog, any showing PhoneCaptchaDialog is reused with no
                // check of the request type; the listener from its first showing stays in place,
                // so it still reports the requestId that dialog was opened with.
                captchaDialog.update(dispatchThread.validateField(requestId, response.getRepeat_step()), city, response);
                return;
            }

        }
        PhoneCaptchaDialog captchaDialog = new PhoneCaptchaDialog(activity, dispatchThread.validateField(requestId, response.getRepeat_step()), city, response);
        currentDialog = captchaDialog;
        captchaDialog.setListener(new PhoneCaptchaDialog.CaptchaListener() {
            @Override
            public void onCancel() {
                EventLogger.logEventWithKey(CustomApplication.getAppContext(), "500_qv_authcode_submit", "取消");
                callback.sendStatusRequest(requestId, code);
            }

            @Override
            public void onSubmit(String input) {
                EventLogger.logEventWithKey(CustomApplication.getAppContext(), "500_qv_authcode_submit", "提交");
                Map<String, String> params = new HashMap<>();
                // The token is read from response on each submit; response is captured by the
                // listener.
                if (!TextUtils.isEmpty(response.getTemp())) {
                    params.put("temp", response.getTemp());
                }
                params.put("input", input);
                callback.sendWithParams(params, requestId);
            }

            @Override
            public void onAction(int id) {

                callback.onResult(id, requestId, response.getTemp());
            }
        });
        if (isActivityValid())
            captchaDialog.show();
    }

    void showConfirmDialog(ViolationResponse response, final int queryType, final int requestId) {
        if (!isActivityValid()) {
            callback.sendStatusRequest(requestId, queryType);
            return;
        }

        // response must be non-null here.
        final String temp = response.getTemp();
        // One map is shared by both buttons; each adds a "confirm" flag ("1" to continue, "0" to
        // stop) before sending, so even a cancel goes back as a parameter request and not as a
        // status request.
        final Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(temp)) {
            params.put("temp", temp);

        }
        ContinuousTextDialog continuousTextDialog = new ContinuousTextDialog(activity,
                response, new ContinuousTextDialog.ContinuousTextListener() {
            @Override
            public void onConfirm() {
                params.put("confirm", "1");
                callback.sendWithParams(params, requestId);
            }

            @Override
            public void onCancel() {
                params.put("confirm", "0");
                callback.sendWithParams(params, requestId);
            }
        });
        currentDialog = continuousTextDialog;
        continuousTextDialog.show();

    }

    /**
     * Clearing activity first means show calls made after this point should fail the validity
     * check and fall back to sendStatusRequest.
     */
    public void dismissDialog() {
        activity = null;

        // If no dialog was ever shown, currentDialog is null and the exception is swallowed; if
        // dismiss itself throws, currentDialog keeps its old reference.
        try {
            currentDialog.dismiss();
            currentDialog = null;
        } catch (Exception e) {

        }
    }


    private boolean isActivityValid() {
        return !LifecycleUtils.isActivityDestroyed(activity);
    }


}
