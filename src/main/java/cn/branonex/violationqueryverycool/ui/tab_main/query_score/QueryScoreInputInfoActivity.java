/*
 * Collects a driving licence number, a filing number and an optional registration date, then opens
 * the score result page with them. Once bound, each view's click listener drives one action:
 * submitting, picking a date, opening the scanner or showing the demo image dialog. The checkbox
 * state decides whether the query button is enabled. Input is checked in order and stored in
 * QueryScorePref. The chosen date is held in seconds and converted to milliseconds only when
 * leaving for the result page.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_score;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.database.LicenseStore;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.scan.CLCaptureActivity;
import cn.branonex.violationqueryverycool.utils.prefs.QueryScorePref;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo.DemoImageDialog;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.privacy.PrivacyAgreementHelper;

import java.util.Calendar;

public final class QueryScoreInputInfoActivity extends BaseActivity {

    /**
     * Single shared instance, created once in the static initializer below, so start() can
     * delegate to it without allocating.
     */
    public static final Launcher launcher;
    private LicenseStore helper;
    private String license;
    private TextView licenseTv;
    private String number;
    private TextView numberTv;
    private TextView timeTv;
    private RelativeLayout timeBase;
    /**
     * Seconds since the epoch of the picked date, or 0 while no date has been chosen;
     * showDatePicker multiplies by 1000 to reuse it, and jumpToResult converts it in place.
     */
    private long selectedTime;
    private TextView goQuery;
    private TextView goScan;
    private LinearLayout privacyBase;
    private CheckBox privacyProtocolCheckBox;
    private TextView privacyProtocolTextView;
    private TextView descTv;
    private TextView codeTitle;
    private TextView numberTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_score;
    }

    @Override
    protected void init() {
        bindViews();
        setupListeners();
    }

    /**
     * Casts each found view to the type the layout is expected to hold, so a mismatched layout
     * fails here with a ClassCastException rather than later in a listener.
     */
    private final void bindViews() {
        getToolbar().setDividerVisibility(View.GONE);
        
        View view = findViewById(R.id.input_score_license);
        licenseTv = (TextView) view;

        view = findViewById(R.id.input_score_number);
        numberTv = (TextView) view;

        view = findViewById(R.id.input_score_time_base);
        timeBase = (RelativeLayout) view;

        view = findViewById(R.id.input_score_time_tv);
        timeTv = (TextView) view;

        view = findViewById(R.id.input_score_privacy_base);
        privacyBase = (LinearLayout) view;

        view = findViewById(R.id.input_score_privacy_checkbox);
        privacyProtocolCheckBox = (CheckBox) view;

        view = findViewById(R.id.input_score_privacy_text);
        privacyProtocolTextView = (TextView) view;

        view = findViewById(R.id.input_score_go_query);
        goQuery = (TextView) view;

        view = findViewById(R.id.input_score_jump_scan);
        goScan = (TextView) view;

        view = findViewById(R.id.query_score_desc);
        descTv = (TextView) view;

        view = findViewById(R.id.code_title);
        codeTitle = (TextView) view;

        view = findViewById(R.id.number_title);
        numberTitle = (TextView) view;

        helper = new LicenseStore(this);
        EventLogger.logEventWithKey(this, "800_SearchScore", "驾驶证信息");
    }

    private final void setupListeners() {
        privacyBase.setOnClickListener(v -> privacyProtocolCheckBox.setChecked(!privacyProtocolCheckBox.isChecked()));
        // The listener is attached before the initial setChecked below, so when the stored
        // agreement state flips the box the query button follows it at once.
        privacyProtocolCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> goQuery.setEnabled(isChecked));
        privacyProtocolCheckBox.setChecked(PrivacyAgreementHelper.isPrivacyAgreementAgreed(this));
        privacyProtocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyProtocolTextView.setText(PrivacyAgreementHelper.getPrivacyAgreementTip(this));

        // A missing config value becomes an empty string, so the description view never receives
        // null.
        String desc = ConfigManager.getInstance().getString("query_score_desc");
        descTv.setText(StringUtils.nullToEmpty(desc));

        // Each of the four fields is logged as needed, but only the two fields already stored in
        // preferences are logged as met.
        EventLogger.logEventWithKey(this, "data_need", "idnum_score");
        EventLogger.logEventWithKey(this, "data_need", "dlfilenum_score");
        EventLogger.logEventWithKey(this, "data_need", "code_time_tv");
        EventLogger.logEventWithKey(this, "data_need", "dlpic_score");
        if (!TextUtils.isEmpty(QueryScorePref.getDrivingCode())) {
            EventLogger.logEventWithKey(this, "data_meet", "idnum_score");
        }
        if (!TextUtils.isEmpty(QueryScorePref.getDrivingTextCode())) {
            EventLogger.logEventWithKey(this, "data_meet", "dlfilenum_score");
        }
        EventLogger.logEventWithKey(this, "data_page", "score");

        goQuery.setOnClickListener(v -> submitQuery());

        timeBase.setOnClickListener(v -> showDatePicker());

        goScan.setOnClickListener(v -> jumpToScan());

        codeTitle.setOnClickListener(v -> showDialog());
        numberTitle.setOnClickListener(v -> showDialog());
    }

    private final void showDialog() {
        DemoImageDialog demoImageDialog = new DemoImageDialog(this);
        demoImageDialog.show();
    }

    /**
     * Reads both text fields, stops with a tip at the first empty one, then records the entry and
     * leaves for the result page.
     */
    private final void submitQuery() {
        EventLogger.logEventWithKey(this, "800_SearchScore", "驾驶证信息_开始查分按钮");
        String licenseCode = licenseTv.getText().toString();
        license = licenseCode;
        if (TextUtils.isEmpty(licenseCode)) {
            Tips.show(this, "驾驶证号码输入为空");
            return;
        }

        String filingCode = numberTv.getText().toString();
        number = filingCode;
        if (TextUtils.isEmpty(filingCode)) {
            Tips.show(this, "驾驶证档案编号输入为空");
            return;
        }

        // Preferences are written only when at least one stored value is empty; once both are
        // filled, later submissions leave them unchanged.
        if (TextUtils.isEmpty(QueryScorePref.getDrivingCode()) || TextUtils.isEmpty(QueryScorePref.getDrivingTextCode())) {
            QueryScorePref.setDrivingCode(license);
            QueryScorePref.setDrivingTextCode(number);
        }

        jumpToResult();
        // Runs after jumpToResult, so the agreement is recorded even though the activity has
        // already called finish().
        PrivacyAgreementHelper.setPrivacyAgreementAgreed(this);
    }

    private final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // With no earlier pick the dialog opens on today; otherwise the stored seconds are scaled
        // back to milliseconds to reopen on that date.
        if (selectedTime > 0) {
            calendar.setTimeInMillis(selectedTime * 1000);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, R.style.custom_compatibility_dialog_style, (view, year1, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year1);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Only the date fields are overwritten, so the time of day carried by the calendar
            // stays in the value; dividing by 1000 truncates, e.g. 1,500 ms becomes 1 s.
            selectedTime = calendar.getTimeInMillis() / 1000;
            // The calendar month is zero-based, so a monthOfYear of 0 is shown as month 1.
            timeTv.setText(year1 + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
        }, year, month, day);

        dialog.show();
    }

    /**
     * Needs license and number, which submitQuery assigns before calling this.
     */
    private final void jumpToResult() {
        if (license == null || number == null) {
            Tips.show(this, "请输入信息");
            return;
        }

        // selectedTime is kept in seconds; the result page takes milliseconds
        selectedTime *= 1000;
        QueryScoreResultActivity.startWithRegisterTime(
                this, 2, license, number, selectedTime
        );
        finish();
    }

    /**
     * Hands off to the capture screen and closes this one, so returning from the scanner does not
     * land back on this form.
     */
    private final void jumpToScan() {
        EventLogger.logEventWithKey(this, "800_SearchScore", "驾驶证信息_扫一扫查分按钮");
        CLCaptureActivity.startWithParams(this, 0, 4, 4);
        finish();
    }

    public static final class Launcher {
        private Launcher() {}

        /**
         * Starts the activity with a plain explicit intent and no extras, so every launch begins
         * with an empty form.
         */
        public final void launch(Context context) {
            Intent intent = new Intent(context, QueryScoreInputInfoActivity.class);
            context.startActivity(intent);
        }
    }

    public static final void start(Context context) {
        launcher.launch(context);
    }

    static {
        launcher = new Launcher();
    }
}
