/*
 * Runs a QR scan screen whose scanned text is read as a URI and, when it names a photo or video
 * upload, opens the matching upload screen with an id from the URI's path. Any other text shows a
 * failure tip and restarts scanning, so the screen stays open until a usable code is read. The
 * hint under the scanner shows a URL that `TopicUrlSupplier` computes once and reuses through a
 * shared lazy value. `Companion.launch` is the entry point and starts this screen with fixed
 * intent extras.
 */
package cn.branonex.violationqueryverycool.ui.scan;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.branonex.libries.topic.LocalVideoActivity;
import com.branonex.libries.topic.SendPhotoActivity;

import java.util.List;

public final class TopicCaptureActivity extends CLCaptureActivity {

    public static final Companion COMPANION = new Companion();

    /**
     * Holds the URL shown in the hint; `TopicUrlSupplier` runs only on the first `getValue` call,
     * and later calls reuse that string.
     */
    private final static Lazy<String> topicUrl = LazyKt.lazy(TopicUrlSupplier.instance);

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);

        // Calls the parent's `afterInit` first, then sets the hint; reading `urlOf` here is what
        // first forces the lazy URL.
        scanView.setHint(16, "请在电脑浏览器中输入\n " + Companion.urlOf(COMPANION));
    }

    /**
     * Overrides the parent's menu setup with nothing and does not call `super`, so this screen
     * adds no menu.
     */
    @Override
    protected void initMenu() {
    }

    @Override
    protected void handleResult(String result) {
        Uri data = Uri.parse(result);
        Intrinsics.checkExpressionValueIsNotNull(data, "data");
        String host = data.getHost();
        String t = null, tid = null;
        List<String> pathSegments = data.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 0) {
            t = pathSegments.get(0);
            tid = pathSegments.get(pathSegments.size() - 1);
        }
        // `areEqual` compares with null allowed, so a URI with no host falls through to the
        // failure branch instead of throwing.
        if (Intrinsics.areEqual((Object) host, (Object) "qrcode")) {
            if (Intrinsics.areEqual((Object) t, (Object) "uploadpic")) {
                if (tid != null) {
                    SendPhotoActivity.LAUNCHER.startUpload(this, true, tid);
                    // Closes the scanner once the upload screen has been started, so going back
                    // does not return to it.
                    finish();
                } else {
                    tipDialog.showFail("无效的二维码");
                    // Restarting the scan after the failure tip lets the user try another code
                    // without reopening the screen.
                    scanView.restartScan();
                }
            } else if (Intrinsics.areEqual((Object) t, (Object) "uploadvideo")) {
                if (tid != null) {
                    LocalVideoActivity.start(this, true, tid);
                    finish();
                } else {
                    tipDialog.showFail("无效的二维码");
                    scanView.restartScan();
                }
            } else {
                tipDialog.showFail("无效的二维码");
                scanView.restartScan();
            }
        } else {
            tipDialog.showFail("无效的二维码");
            scanView.restartScan();
        }
    }

    public static final class Companion {
        private Companion(){}

        /**
         * Passes 16 as `showType`, which is the same value `afterInit` passes to `setHint`.
         */
        public final void launch(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, TopicCaptureActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("showType", 16);
            context.startActivity(intent);
        }

        private static String urlOf(Companion self) {
            return (String) TopicCaptureActivity.getTopicUrl().getValue();
        }
    }

    public static final Lazy<String> getTopicUrl() {
        return topicUrl;
    }

}
