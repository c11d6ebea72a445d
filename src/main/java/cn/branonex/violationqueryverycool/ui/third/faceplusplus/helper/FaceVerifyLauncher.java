package cn.branonex.violationqueryverycool.ui.third.faceplusplus.helper;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.ui.third.faceplusplus.FacePlusPlusActivity;

/**
 * Starts the browser's face checks on FacePlusPlusActivity, whose "code" extra (1 verified, -1 not)
 * comes back to the JS bridge under its request codes 0x08 (confirm), 0x09 (ID-card side) and 0x0a
 * (ID card). FacePlusPlusActivity reads no extra for a name, ID number, image or url, so those are
 * not passed. The liveness licence check has no page of its own: the face SDK is not served
 * (clface's stand-ins end cancelled), so it reports unlicensed.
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
        start(fragment, new Intent().putExtra("face_type", 1003), 0x08);
    }

    public static void startSide(Fragment fragment, String type, String url) {
        start(fragment, new Intent().putExtra("face_type", 1002).putExtra("face_side", type), 0x09);
    }

    public static void startIdCard(Fragment fragment, String name, String idNumber, String idCardFront, String idCardBack) {
        start(fragment, new Intent().putExtra("face_type", 1003), 0x0a);
    }

    private static void start(Fragment fragment, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent.setClass(fragment.requireContext(), FacePlusPlusActivity.class), requestCode);
    }
}
