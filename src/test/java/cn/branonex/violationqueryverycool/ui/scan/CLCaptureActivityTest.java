package cn.branonex.violationqueryverycool.ui.scan;

import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.utils.UriRouter;
import com.dratetia.support.permission.SimpleApplyPermissionActivity;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;
import com.dratetia.support.privacy.PrivacyPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLCaptureActivityTest {

    /**
     * The scanner (autopaiwz://scan/home), on its vehicle licence tab, reads a licence from an album photo: the server's OCR
     * answer, once the licence backup is agreed (and the agreement kept by the server), opens the new car page filled with it.
     */
    @Test
    public void albumLicencePhotoFillsANewCar() throws InterruptedException, IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent scanner;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.openUri(caller.get(), Uri.parse("autopaiwz://scan/home"));
            scanner = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLCaptureActivity> controller = Robolectric.buildActivity(CLCaptureActivity.class, scanner).setup()) {
            CLCaptureActivity activity = controller.get();
            readLicenceFromAlbum(activity);
            backupDialog(activity).getView().findViewById(R.id.button_confirm).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(AddNewCarActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("沪A12345", ((Map<?, ?>) next.getSerializableExtra("orcMap")).get("carno"));
            waitUntilTrue(() -> PrivacyPrefs.getPaperIdentity(activity));
        }
    }

    /**
     * Opened for a result with type 1, as a web page's plate scan (WebViewJsBridge.scanCarNo) opens it, the read licence is
     * handed back to the page as "orcMap" and the scanner closes.
     */
    @Test
    public void licenceReadForAResultIsReturned() throws InterruptedException, IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent scanner = new Intent(RuntimeEnvironment.getApplication(), CLCaptureActivity.class).putExtra("type", 1);
        try (ActivityController<CLCaptureActivity> controller = Robolectric.buildActivity(CLCaptureActivity.class, scanner).setup()) {
            CLCaptureActivity activity = controller.get();
            readLicenceFromAlbum(activity);
            backupDialog(activity).getView().findViewById(R.id.button_confirm).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("沪A12345", ((Map<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("orcMap")).get("carno"));
            waitUntilTrue(() -> PrivacyPrefs.getPaperIdentity(activity));
        }
    }

    /** Picks the vehicle licence tab, reads a photo from the album and waits for the licence backup question. */
    private static void readLicenceFromAlbum(CLCaptureActivity activity) throws IOException, InterruptedException {
        // The scanner asks for the camera through the permission screen, which finds it allowed.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleApplyPermissionActivity.class.getName(), ask.getComponent().getClassName());
        Robolectric.buildActivity(SimpleApplyPermissionActivity.class, ask).setup().close();
        shadowOf(Looper.getMainLooper()).idle();
        ClToolbar bar = activity.findViewById(R.id.navigationBar);
        // The scanner opens on its plate tab; the user picks the vehicle licence one.
        activity.findViewById(R.id.ic_scan_q).performClick();
        assertEquals("行驶证查违章", bar.getTitle().toString());
        bar.getMenu().performIdentifierAction(R.id.decode_from_photo, 0);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(album);
        File file = new File(activity.getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<Uri> photos = new ArrayList<>();
        photos.add(Uri.fromFile(file));
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent()
                .putExtra(CLPMTakePhotoOptions.EXTRA_OPTIONS, album.intent.getSerializableExtra(CLPMTakePhotoOptions.EXTRA_OPTIONS))
                .putParcelableArrayListExtra(CLPMTakePhotoOptions.EXTRA_PHOTOS, photos));

        waitUntilTrue(() -> backupDialog(activity) != null);
    }

    /** The licence backup question (a dialog fragment with a confirm button), once shown. */
    private static Fragment backupDialog(CLCaptureActivity activity) {
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getView() != null && fragments.get(i).getView().findViewById(R.id.button_confirm) != null) {
                return fragments.get(i);
            }
        }
        return null;
    }
}
