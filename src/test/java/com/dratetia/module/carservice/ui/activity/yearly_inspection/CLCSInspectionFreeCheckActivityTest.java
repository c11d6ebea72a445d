package com.dratetia.module.carservice.ui.activity.yearly_inspection;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionPagesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CarServiceRegionModel;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck.CLCSInspectionFreeCheckPostPapersFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck.CLCSInspectionFreeCheckUploadDataFragment;
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.mandate.CLCSInspectionMandateUploadDataFragment;
import com.dratetia.module.carservice.util.DeepLinkRouter;

import com.dratetia.module.carservice.ui.fragment.yearlyInspection.extraReuploadImg.ReuploadImgFragment;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLCSInspectionFreeCheckActivityTest {

    /**
     * An order waiting for its papers (state 2) shows where to post them; the express company picked
     * and its number typed in the field hinted 请输入快递单号, the completion is sent (order/modfiy) and on its code 0 the order is loaded again.
     */
    @Test
    public void postedPapersAreSent() throws InterruptedException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkRouter.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=NJ20002&orderType=20"));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLCSInspectionFreeCheckActivity> controller = Robolectric.buildActivity(CLCSInspectionFreeCheckActivity.class, next).setup()) {
            CLCSInspectionFreeCheckActivity activity = controller.get();
            waitUntilTrue(() -> content(activity) instanceof CLCSInspectionFreeCheckPostPapersFragment);
            Fragment papers = content(activity);
            TextView receiver = activity.findViewById(R.id.clcs_inspection_free_check_post_papers_receiver);
            assertEquals("李四", receiver.getText().toString());
            TextView complete = activity.findViewById(R.id.clcs_inspection_free_check_post_papers_complete);
            assertShownWith("完成", complete, complete.getText());
            TextView company = activity.findViewById(R.id.clcs_inspection_free_check_post_papers_express_company_text);
            assertShownWith("请选择快递公司", company, company.getHint());

            ((View) company.getParent()).performClick();
            waitUntilTrue(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ListView companies = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            waitUntilTrue(() -> companies.getCount() > 0);
            companies.performItemClick(companies.getAdapter().getView(0, null, companies), 0, 0);
            assertEquals("顺丰速运", ((TextView) activity.findViewById(R.id.clcs_inspection_free_check_post_papers_express_company_text)).getText().toString());
            type(activity, R.id.clcs_inspection_free_check_post_papers_express_number_input, "请输入快递单号", "SF2233445566");

            complete.performClick();
            waitUntilTrue(() -> content(activity) instanceof CLCSInspectionFreeCheckPostPapersFragment && content(activity) != papers);
            assertNotSame(papers, content(activity));
        }
    }

    /**
     * An order asked for a photo again (state 6) heads its list with the paid order (支付成功 and its icon) and lists the photo to give; one picked from the album is
     * uploaded, the order's supplement sent (Order/supplement) and on its code 0 the order is loaded again.
     */
    @Test
    public void reuploadedPhotoIsSupplemented() throws InterruptedException, IOException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkRouter.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=NJ20003&orderType=20"));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLCSInspectionFreeCheckActivity> controller = Robolectric.buildActivity(CLCSInspectionFreeCheckActivity.class, next).setup()) {
            CLCSInspectionFreeCheckActivity activity = controller.get();
            waitUntilTrue(() -> content(activity) instanceof ReuploadImgFragment);
            Fragment reupload = content(activity);
            RecyclerView list = activity.findViewById(R.id.content_list);
            waitUntilTrue(() -> list.getChildCount() == 2);
            TextView paid = list.getChildAt(0).findViewById(R.id.clcs_inspection_mandate_upload_data_success_title);
            assertShownWith("支付成功", paid, paid.getText());
            ImageView paidIcon = list.getChildAt(0).findViewById(R.id.clcs_inspection_mandate_upload_data_success_icon);
            assertTrue(paidIcon.getDrawable() != null && paidIcon.getWidth() > 0 && paidIcon.getHeight() > 0);
            View photo = list.getChildAt(1).findViewById(R.id.clcs_inspection_mandate_upload_data_license_font);
            assertTrue(photo.getHeight() > 0);
            TextView apply = activity.findViewById(R.id.clcs_inspection_mandate_upload_data_upload);

            pickFromAlbum(activity, photo, "licensefront.jpg");
            waitUntilTrue(() -> list.getChildAt(1).findViewById(R.id.clcs_inspection_mandate_upload_data_license_font_desc).getVisibility() == View.VISIBLE);
            assertTrue(apply.isEnabled());
            assertShownWith("上传", apply, apply.getText());

            apply.performClick();
            waitUntilTrue(() -> content(activity) instanceof ReuploadImgFragment && content(activity) != reupload);
        }
    }

    /**
     * A paid order that waits for its papers' photos (state 0): the receiver, phone, region (from the region
     * picker), address (each field shown with its hint while empty) and the three photos (from the album) given, the photos are uploaded and the order
     * updated (CarInspectionInfo/modifyOrder); on its code 0 the order is loaded again.
     */
    @Test
    public void uploadedDataIsSent() throws InterruptedException, IOException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkRouter.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=NJ20004&orderType=20"));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLCSInspectionFreeCheckActivity> controller = Robolectric.buildActivity(CLCSInspectionFreeCheckActivity.class, next).setup()) {
            CLCSInspectionFreeCheckActivity activity = controller.get();
            waitUntilTrue(() -> content(activity) instanceof CLCSInspectionFreeCheckUploadDataFragment);
            Fragment upload = content(activity);
            type(activity, R.id.clcs_inspection_free_check_upload_data_receiver_input, "请输入收件人姓名", "张三");
            type(activity, R.id.clcs_inspection_free_check_upload_data_phone_input, "请输入联系电话", "13800000000");
            type(activity, R.id.clcs_inspection_free_check_upload_data_address_input, "请填写详细地址", "中山路1号");

            pickRegion(activity, activity.findViewById(R.id.clcs_inspection_free_check_upload_data_location_input));

            int[][] photos = {
                    {R.id.clcs_inspection_free_check_upload_data_license_font, R.id.clcs_inspection_free_check_upload_data_license_desc},
                    {R.id.clcs_inspection_free_check_upload_data_license_back, R.id.clcs_inspection_free_check_upload_data_license_back_desc},
                    {R.id.clcs_inspection_free_check_upload_data_insurance_back, R.id.clcs_inspection_free_check_upload_data_insurance_back_desc}};
            for (int[] photo : photos) {
                View image = activity.findViewById(photo[0]);
                assertTrue(image.getHeight() > 0);
                pickFromAlbum(activity, image, "photo" + photo[0] + ".jpg");
                View desc = activity.findViewById(photo[1]);
                waitUntilTrue(() -> desc.getVisibility() == View.VISIBLE);
            }

            TextView send = activity.findViewById(R.id.clcs_inspection_free_check_upload_data_upload);
            assertEquals(activity.getWindow().getDecorView().getWidth(), upload.getView().getWidth());
            assertShownWith("上传", send, send.getText());
            tap(activity.getWindow().getDecorView(), send);
            waitUntilTrue(() -> content(activity) instanceof CLCSInspectionFreeCheckUploadDataFragment && content(activity) != upload);
        }
    }

    /**
     * A mandate order that waits for its papers' photos (state 0): the receiver, phone, region, address (each hinted) and the four
     * photos given, 上传 uploads the photos and sends the order's address (order/modfiy); on its code 0 the order is
     * loaded again.
     */
    @Test
    public void mandateDataIsUploaded() throws InterruptedException, IOException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkRouter.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=NJ20004&orderType=21"));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLCSInspectionMandateActivity> controller = Robolectric.buildActivity(CLCSInspectionMandateActivity.class, next).setup()) {
            CLCSInspectionMandateActivity activity = controller.get();
            waitUntilTrue(() -> content(activity) instanceof CLCSInspectionMandateUploadDataFragment);
            Fragment upload = content(activity);
            type(activity, R.id.clcs_inspection_free_mandate_data_receiver_input, "请输入收件人姓名", "张三");
            type(activity, R.id.clcs_inspection_free_mandate_data_phone_input, "请输入联系电话", "13800000000");
            type(activity, R.id.clcs_inspection_free_mandate_data_address_input, "请填写详细地址", "中山路1号");
            pickRegion(activity, activity.findViewById(R.id.clcs_inspection_free_mandate_data_location_input));

            int[][] photos = {
                    {R.id.clcs_inspection_mandate_upload_data_license_font, R.id.clcs_inspection_mandate_upload_data_license_font_desc},
                    {R.id.clcs_inspection_mandate_upload_data_license_back, R.id.clcs_inspection_mandate_upload_data_license_back_desc},
                    {R.id.clcs_inspection_mandate_upload_data_id_card_font, R.id.clcs_inspection_mandate_upload_data_id_card_font_desc},
                    {R.id.clcs_inspection_mandate_upload_data_id_card_back, R.id.clcs_inspection_mandate_upload_data_id_card_back_desc}};
            for (int[] photo : photos) {
                View image = activity.findViewById(photo[0]);
                assertTrue(image.getHeight() > 0);
                pickFromAlbum(activity, image, "photo" + photo[0] + ".jpg");
                View desc = activity.findViewById(photo[1]);
                waitUntilTrue(() -> desc.getVisibility() == View.VISIBLE);
            }

            TextView send = activity.findViewById(R.id.clcs_inspection_mandate_upload_data_upload);
            View form = upload.getView();
            assertEquals(activity.getWindow().getDecorView().getWidth(), form.getWidth());
            for (int i = 0; i < 5 && !fullyShown(send); i++) {
                dragUp(activity);
            }
            assertTrue(form.getScrollY() > 0);
            assertShownWith("上传", send, send.getText());
            assertTrue(fullyShown(send));
            tap(activity.getWindow().getDecorView(), send);
            waitUntilTrue(() -> content(activity) instanceof CLCSInspectionMandateUploadDataFragment && content(activity) != upload);
        }
    }

    /**
     * A paid order with a voucher to share (NJ20002): its share icon shows with its picture over the page; its tap offers the
     * voucher (分享后就能够得到优惠券, with 取消 and 去分享), and 去分享 opens the share panel with its channels.
     */
    @Test
    public void paidOrderSharesItsVoucher() throws InterruptedException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkRouter.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=NJ20002&orderType=20"));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLCSInspectionFreeCheckActivity> controller = Robolectric.buildActivity(CLCSInspectionFreeCheckActivity.class, next).setup()) {
            CLCSInspectionFreeCheckActivity activity = controller.get();
            ImageView share = activity.findViewById(R.id.imageview_share);
            waitUntilTrue(() -> share.isShown() && share.getWidth() > 0 && content(activity) != null);
            assertTrue(share.getDrawable() != null && share.getGlobalVisibleRect(new Rect()));
            tap(activity.getWindow().getDecorView(), share);

            Dialog voucher = ShadowDialog.getLatestDialog();
            assertEquals("分享后就能够得到优惠券", ((TextView) voucher.findViewById(R.id.tvTitle)).getText().toString());
            TextView cancel = voucher.findViewById(R.id.btCancel);
            TextView go = voucher.findViewById(R.id.btConfirm);
            assertShownWith("取消", cancel, cancel.getText());
            assertShownWith("去分享", go, go.getText());
            tap(voucher.getWindow().getDecorView(), go);
            assertFalse(voucher.isShowing());

            Dialog panel = ShadowDialog.getLatestDialog();
            assertTrue(panel.isShowing());
            assertEquals("分享到", ((TextView) panel.findViewById(R.id.share_title)).getText().toString());
            GridView channels = (GridView) ((ViewGroup) panel.findViewById(R.id.dialog_content)).getChildAt(0);
            assertTrue(channels.isShown() && channels.getHeight() > 0);
            assertEquals(2, channels.getAdapter().getCount());
        }
    }

    /**
     * The voucher's share panel stands each channel's icon and word in the middle of its cell, and 微信 tapped there goes to
     * its SDK, whose answer (WeChat is not on the phone) the page tells: 分享失败.
     */
    @Test
    public void wechatInTheSharePanelAnswersItsFailure() throws InterruptedException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkRouter.handleUri(caller.get(), Uri.parse("carservice://carservice/order/inspection?orderid=NJ20002&orderType=20"));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLCSInspectionFreeCheckActivity> controller = Robolectric.buildActivity(CLCSInspectionFreeCheckActivity.class, next).setup()) {
            CLCSInspectionFreeCheckActivity activity = controller.get();
            ImageView share = activity.findViewById(R.id.imageview_share);
            waitUntilTrue(() -> share.isShown() && share.getWidth() > 0 && content(activity) != null);
            tap(activity.getWindow().getDecorView(), share);
            Dialog voucher = ShadowDialog.getLatestDialog();
            tap(voucher.getWindow().getDecorView(), voucher.findViewById(R.id.btConfirm));

            Dialog panel = ShadowDialog.getLatestDialog();
            ViewGroup wechat = (ViewGroup) ((GridView) ((ViewGroup) panel.findViewById(R.id.dialog_content)).getChildAt(0)).getChildAt(0);
            View icon = wechat.findViewById(R.id.share_icon);
            assertEquals(wechat.getWidth() / 2, icon.getLeft() + icon.getWidth() / 2, 1);
            TextView word = wechat.findViewById(R.id.share_tv);
            assertEquals("微信", word.getText().toString());
            assertEquals(wechat.getWidth() / 2, word.getLeft() + word.getWidth() / 2, 1);
            tap(panel.getWindow().getDecorView(), word);
            waitForAdvancingClock(() -> ShadowDialog.getLatestDialog() instanceof TipDialog
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享失败") != null);
            assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
            assertFalse(panel.isShowing());
        }
    }

    /** Taps the region row, shown with its hint, and returns the region picker's result: 江苏省, 南京市. */
    private static void pickRegion(Activity activity, TextView region) {
        assertShownWith("请选择所在省市", region, region.getHint());
        region.performClick();
        ShadowActivity.IntentForResult regions = shadowOf(activity).getNextStartedActivityForResult();
        CarServiceRegionModel province = new CarServiceRegionModel();
        province.name = "江苏省";
        CarServiceRegionModel city = new CarServiceRegionModel();
        city.name = "南京市";
        shadowOf(activity).receiveResult(regions.intent, Activity.RESULT_OK,
                new Intent().putExtra("selectedProvince", province).putExtra("selectedCity", city));
        assertEquals("江苏省,南京市", region.getText().toString());
    }

    /** Taps a photo, picks the album in the page's photo dialog and returns the album's result: a small picture file. */
    private static void pickFromAlbum(Activity activity, View photo, String name) throws IOException {
        photo.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_select_picture).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<Uri> photos = new ArrayList<>();
        photos.add(Uri.fromFile(file));
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent()
                .putExtra(CLPMTakePhotoOptions.EXTRA_OPTIONS, album.intent.getSerializableExtra(CLPMTakePhotoOptions.EXTRA_OPTIONS))
                .putParcelableArrayListExtra(CLPMTakePhotoOptions.EXTRA_PHOTOS, photos));
    }

    /** Types into a field that, while empty, shows its hint whole, wide enough to find and tap. */
    private static void type(Activity activity, int id, String hint, String text) {
        EditText field = activity.findViewById(id);
        assertShownWith(hint, field, field.getHint());
        assertTrue(field.getWidth() >= field.getPaint().measureText(hint));
        field.setText(text);
    }

    /** A finger's drag up the middle of the window, by a third of its height, as the window gives it. */
    private static void dragUp(Activity activity) {
        View root = activity.getWindow().getDecorView();
        float x = root.getWidth() / 2f;
        float from = root.getHeight() * 2 / 3f;
        float to = root.getHeight() / 3f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the whole view lies within the window's visible area. */
    private static boolean fullyShown(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /** The view, a control the user taps, shows its word laid out with width and height within the window. */
    private static void assertShownWith(String word, View view, CharSequence shownWord) {
        assertEquals(word, String.valueOf(shownWord));
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect()));
    }

    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.framelayout_content);
    }
}
