/*
 * Builds the About screen. init looks up the views, fills in the website link, the contact mail
 * addresses and the app version, and attaches click handlers. Contact taps open a browser or a
 * mail composer only when some app can handle the intent. Three views count taps: every sixth tap
 * on the channel row, the version label or the version text shows diagnostic data in a toast and
 * copies data to the clipboard. A quick run of touches ending in a long press on the description
 * opens a debug page through CourierManager. The lastTapTime and tapCount fields hold the state of
 * that gesture and are shared by its two callbacks.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.PushUtils;

import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.location.LocationHelper;
import com.dratetia.support.clutils.prefs.ViewFinder;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public class AboutActivity extends BaseActivity {

    ViewFinder finder;

    TextView websiteLink;
    TextView bisMail;
    TextView carServiceMail;
    TextView channelMail;
    TextView recruitment;
    TextView version;
    View channelView;

    private TextView description;

    private TextView versionLabel;

    /**
     * Reset to zero after the debug page is triggered, so each attempt must start a new tap run.
     */
    private long lastTapTime;
    private int tapCount;

    private GestureDetector gestureDetector;

    @Override
    public void init() {
        getToolbar().setTitle("关于我们");


        finder = new ViewFinder(this);
        websiteLink = (TextView) finder.findView(R.id.about_website_link);
        bisMail = (TextView) finder.findView(R.id.about_bis_mail);
        carServiceMail = (TextView) finder.findView(R.id.about_car_service_mail);
        channelMail = (TextView) finder.findView(R.id.about_chanel_mail);
        recruitment = (TextView) finder.findView(R.id.about_recruitment);
        version = (TextView) finder.findView(R.id.about_version);
        versionLabel = (TextView) findViewById(R.id.about_version_label);
        channelView = finder.findView(R.id.about_channel);
        description = (TextView) finder.findView(R.id.about_description);

        websiteLink.setText(Html.fromHtml("<a href=\"http://www.carhub.example\">http://www.carhub.example</a>"));
        bisMail.setText(Html.fromHtml("商务合作：" + "<a href=\"mailto:business@carhub.example\">business@carhub.example</a>"));
        carServiceMail.setText(Html.fromHtml("车主服务：" + "<a href=\"mailto:cw@carhub.example\">cw@carhub.example</a>"));
        channelMail.setText(Html.fromHtml("渠道合作：" + "<a href=\"mailto:marketing@carhub.example\">marketing@carhub.example</a>"));
        recruitment.setText(Html.fromHtml("人才招募：" + "<a href=\"mailto:hr@carhub.example\">hr@carhub.example</a>"));
        // getAppVersion returns an empty string when the package lookup fails, so the label then
        // shows the prefix with no version after it.
        version.setText(String.format("当前版本：%s", getAppVersion()));

        websiteLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("http://www.carhub.example");
            }
        });

        bisMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(Intent.ACTION_SEND, Uri
                        .parse("mailto:business@carhub.example"));
                // Each mail listener starts the activity only if some app can handle it, as
                // openUrl does.
                data.setType("plain/text");
                data.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"business@carhub.example"});
                if (data.resolveActivity(getPackageManager()) != null) {
                    startActivity(data);
                }

            }
        });

        // Uses the same pattern as the business mail handler. Each address also appears in the
        // displayed HTML above, so a changed address must be edited in both places.
        carServiceMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(Intent.ACTION_SEND, Uri
                        .parse("mailto:cw@carhub.example"));
                data.setType("plain/text");
                data.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"cw@carhub.example"});
                if (data.resolveActivity(getPackageManager()) != null) {
                    startActivity(data);
                }
            }
        });


        channelMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(Intent.ACTION_SEND, Uri
                        .parse("mailto:marketing@carhub.example"));
                data.setType("plain/text");
                data.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"marketing@carhub.example"});
                if (data.resolveActivity(getPackageManager()) != null) {
                    startActivity(data);
                }
            }
        });
        recruitment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(Intent.ACTION_SEND, Uri
                        .parse("mailto:hr@carhub.example"));
                data.setType("plain/text");
                data.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"hr@carhub.example"});
                if (data.resolveActivity(getPackageManager()) != null) {
                    startActivity(data);
                }
            }
        });

        // clickCount belongs to this listener only and never decays over time. Taps 1 to 5 raise
        // it to 5, and tap 6 shows the toast and resets it to 0, so the cycle repeats every six
        // taps.
        channelView.setOnClickListener(new View.OnClickListener() {
            private int clickCount = 0;

            @Override
            public void onClick(View v) {
                if (clickCount != 5) {
                    clickCount++;
                } else {
                    clickCount = 0;
                    Toast.makeText(v.getContext(), DeviceInfo.getDefaultChannel(v.getContext()) + " --- " + DeviceInfo.getVersionCode(v.getContext()), Toast.LENGTH_LONG).show();
                    // The toast shows the channel and version code. Only the push registration id
                    // is copied, and only when it is not empty.
                    String registrationId = PushUtils.getRegistrationId(AboutActivity.this);
                    if (!TextUtils.isEmpty(registrationId)) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(registrationId);
                    }
                }
            }
        });

        // Uses the same six-tap cycle with its own counter. The user's uid goes into a toast and
        // onto the clipboard as plain-text ClipData labelled "uid".
        versionLabel.setOnClickListener(new View.OnClickListener() {
            private int clickCount = 0;

            @Override
            public void onClick(View v) {
                if (clickCount != 5) {
                    clickCount++;
                } else {
                    clickCount = 0;
                    String uid = AccountManager.getUid(v.getContext());
                    Toast.makeText(v.getContext(), "uid: " + uid, Toast.LENGTH_SHORT).show();

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("uid", uid);
                    clipboard.setPrimaryClip(clip);
                }
            }
        });

        // Uses the same six-tap cycle. It reports whether location is enabled along with the
        // cached longitude, latitude, address and city, and copies the whole text.
        version.setOnClickListener(new View.OnClickListener() {
            private int clickCount = 0;

            @Override
            public void onClick(View v) {
                if (clickCount != 5) {
                    clickCount++;
                } else {
                    clickCount = 0;
                    String text = "isOpen : " + LocationHelper.getInstance(v.getContext()).isLocationEnabled()
                            + " ---  Longitude : " + LocalCityHelper.getLng(v.getContext())
                            + " ---  Latitude : " + LocalCityHelper.getLat(v.getContext())
                            + " ---  address : " + LocalCityHelper.getAddress(v.getContext())
                            + " ---  city : " + LocalCityHelper.getCity(v.getContext());
                    Toast.makeText(v.getContext(), text, Toast.LENGTH_LONG).show();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(text);
                }
            }
        });



        // Tap-run logic: each touch-down within 500 ms of the previous one adds to tapCount, and a
        // slower touch-down restarts the run at 1. Example: five quick taps followed by a sixth
        // touch that is held give tapCount 6, and the long press then opens the debug page.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                long now = System.currentTimeMillis();
                if (now - lastTapTime < 500L) {
                    tapCount++;
                } else {
                    tapCount = 1;
                }
                lastTapTime = now;
                // Returning false affects only the result of gestureDetector.onTouchEvent, which
                // is ignored below. Long-press detection is still scheduled on the down event.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                long now = System.currentTimeMillis();
                // onLongPress fires one long-press timeout after the last touch-down, and
                // lastTapTime holds that down's time. The 1000 ms window therefore passes only
                // when the hold comes directly at the end of a run of exactly six touches.
                if (now - lastTapTime < 1000L && tapCount == 6) {
                    lastTapTime = 0L;
                    tapCount = 0;
                    // The device vibrates only when CourierManager reports that it started the
                    // "home"/"CLDebug" route.
                    if (CourierManager.getInstance().startActivity(AboutActivity.this,
                            new CourierRequest.CourierRequestBuilder()
                                    .setModule("home")
                                    .setPath("CLDebug").build())) {
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(200L);
                    }
                }
            }
        });

        // Returning true consumes every touch on the description, so the detector sees the full
        // event stream and the view passes no touches on.
        description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
     * throws when no app can show the URL.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
