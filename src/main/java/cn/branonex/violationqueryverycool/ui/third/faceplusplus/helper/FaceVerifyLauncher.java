package cn.branonex.violationqueryverycool.ui.third.faceplusplus.helper;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Plain stand-in for the face-verification vendor's flows that the browser's JS bridge starts
 * (liveness, name and ID-number confirm, ID-card side and ID-card checks): the vendor's service
 * can't be had here, so each flow answers "not verified" at once, through the result that its
 * caller waits on (the "code" extra -1 under the bridge's request codes 0x08, 0x09 and 0x0a).
 */
public final class FaceVerifyLauncher {

    public interface ResultCallback {
        void onResult(boolean status);
    }

    private FaceVerifyLauncher() {
    }

    public static void verifyLiveness(Fragment fragment, ResultCallback callback) {
        callback.onResult(false);
    }

    public static void startConfirm(Fragment fragment, String name, String idNumber) {
        answerNotVerified(fragment, 0x08);
    }

    public static void startSide(Fragment fragment, String type, String url) {
        answerNotVerified(fragment, 0x09);
    }

    public static void startIdCard(Fragment fragment, String name, String idNumber, String idCardFront, String idCardBack) {
        answerNotVerified(fragment, 0x0a);
    }

    private static void answerNotVerified(Fragment fragment, int requestCode) {
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("code", -1));
    }
}
