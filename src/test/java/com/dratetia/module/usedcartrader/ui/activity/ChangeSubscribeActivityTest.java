package com.dratetia.module.usedcartrader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.SubscribeItemBean;
import com.dratetia.module.usedcartrader.model.SubscribeKeyValueBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChangeSubscribeActivityTest {

    /**
     * An edited subscription shows the price and mileage that it was saved with; each slider's upper thumb, dragged
     * across its row's width, moves that bound, and the save sends both bounds of each range; saved, the page closes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void savedRangesAreKeptAndTheirUpperThumbsDrag() throws InterruptedException {
        SubscribeItemBean item = new SubscribeItemBean("8", null, new SubscribeKeyValueBean("南京", "320100"), null, null,
                new SubscribeKeyValueBean("5-10万", "5-10"), new SubscribeKeyValueBean("3万公里内", "0-3"), null);
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            ChangeSubscribeActivity.Companion.start(caller.get(), item);
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<ChangeSubscribeActivity> c = Robolectric.buildActivity(ChangeSubscribeActivity.class, intent).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            View price = c.get().findViewById(R.id.priceSelect), mileage = c.get().findViewById(R.id.mileageSelect), age = c.get().findViewById(R.id.yearSelect);
            assertEquals("5-10万", shown(price));
            assertEquals("3万公里以下", shown(mileage));

            dragUpperThumb(price.findViewById(R.id.price_range), 10 / 60f, 20 / 60f);
            dragUpperThumb(mileage.findViewById(R.id.mileage_range), 3 / 18f, 9 / 18f);
            dragUpperThumb(age.findViewById(R.id.year_range), 1f, 6 / 12f);
            assertEquals("5-20万", shown(price));
            assertEquals("9万公里以下", shown(mileage));
            assertEquals("6年以下", shown(age));

            ShadowLog.clear();
            c.get().findViewById(R.id.submit).performClick();
            for (int i = 0; i < 250 && !c.get().isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(c.get().isFinishing());
            String sent = ShadowLog.getLogsForTag("ApiClient").stream().map(log -> log.msg).filter(msg -> msg.contains("/SHCC2C/operateSubscribe"))
                    .map(msg -> Uri.parse(msg.split(" ")[1]).getQueryParameter("subscribeInfo")).findFirst().orElse("");
            assertTrue(sent, sent.contains("price=5-20") && sent.contains("mileage=0-9") && sent.contains("age=0-6"));
        }
    }

    /** A saved brand and series, cleared to 全部品牌 in the picker (its 不限 hands back no brand), are not sent with the save. */
    @Test
    public void allBrandsPickedDropsTheSavedSeries() throws InterruptedException {
        SubscribeItemBean item = new SubscribeItemBean("8", null, new SubscribeKeyValueBean("南京", "320100"),
                new SubscribeKeyValueBean("大众", "大众"), new SubscribeKeyValueBean("速腾", "速腾"), null, null, null);
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            ChangeSubscribeActivity.Companion.start(caller.get(), item);
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<ChangeSubscribeActivity> c = Robolectric.buildActivity(ChangeSubscribeActivity.class, intent).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            c.get().findViewById(R.id.brandBase).performClick();
            shadowOf(c.get()).receiveResult(shadowOf(c.get()).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
            assertEquals("全部品牌", ((TextView) c.get().findViewById(R.id.brand)).getText().toString());

            ShadowLog.clear();
            c.get().findViewById(R.id.submit).performClick();
            for (int i = 0; i < 250 && !c.get().isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String sent = ShadowLog.getLogsForTag("ApiClient").stream().map(log -> log.msg).filter(msg -> msg.contains("/SHCC2C/operateSubscribe"))
                    .map(msg -> Uri.parse(msg.split(" ")[1]).getQueryParameter("subscribeInfo")).findFirst().orElse(null);
            assertTrue(sent, sent != null && !sent.contains("brand=") && !sent.contains("series="));
        }
    }

    private static String shown(View view) {
        return ((TextView) view.findViewById(R.id.number)).getText() + "" + ((TextView) view.findViewById(R.id.message)).getText();
    }

    /**
     * Drags a range slider's upper thumb with a finger, from where it stands to another fraction of the track, once the
     * slider is drawn (it places its bar when it draws, as on the screen before a finger can reach it). The
     * slider draws the track 20dp in from each end and its thumb image (scaled by 0.8) centred on the bar, which lies
     * half a thumb above the room (5dp and 90 px) that it keeps under it for its labels.
     */
    private static void dragUpperThumb(View slider, float from, float to) {
        int pad = Math.round(20 * slider.getResources().getDisplayMetrics().density);
        int thumb = Math.round(0.8f * BitmapFactory.decodeResource(slider.getResources(), R.drawable.cluct_icon_range_touch).getWidth());
        float start = pad + thumb / 2f, track = slider.getWidth() - 2 * pad - thumb;
        float y = slider.getHeight() - Math.round(5 * slider.getResources().getDisplayMetrics().density) - 90 - thumb / 2f;
        slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));
        long down = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, start + from * track, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, start + to * track, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, start + to * track, y, 0));
    }
}
