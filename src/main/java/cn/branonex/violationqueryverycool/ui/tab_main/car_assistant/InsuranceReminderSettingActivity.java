/*
 * Lets the user set the date an insurance policy takes effect for a car passed in by the launching
 * screen, and whether to get a reminder, then submits both through InsuranceViewModel. init reads
 * the intent extras, binds the views and fills them from those extras, subscribes to the view
 * model's send result, and only then attaches the click listeners. The chosen date is kept in
 * effectTime as seconds since the epoch, and the date picker, the first display and the submit
 * step all share it. A successful send either opens InsuranceReminderActivity for a result and
 * finishes when it returns, or posts an EmptyEventBase on EventBus and finishes at once.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.event.EmptyEventBase;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.TimeUtils;
import cn.branonex.violationqueryverycool.viewModel.car_assistant.InsuranceViewModel;

import com.dratetia.libraries.clui.tips.Tips;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public final class InsuranceReminderSettingActivity extends BaseActivity {
    /**
     * Holds the start helper that launches this screen with its extras.
     */
    public static final Companion Companion = new Companion(null);
    private InsuranceViewModel viewModel;

    /**
     * Set only from the from_exponent extra, which Companion.start never writes, so it stays false
     * on that launch path; it decides where a successful send goes next.
     */
    private boolean fromExponent;
    private boolean overTime;
    private int enterType;
    /**
     * Effective date in seconds since the epoch; 0 means no date has been chosen, which blocks
     * submission and leaves the date text as laid out.
     */
    private long effectTime;
    /**
     * Reminder flag as read from the intent: 1 turns the toggle on and any other value turns it
     * off; it defaults to 1 when the extra is absent.
     */
    private int sendMessage;

    private BisCarInfo carInfo;

    private TextView tipsTextView;
    private TextView saveButton;
    private TextView timeTextView;
    private ToggleButton alertToggle;

    private LinearLayout timeBaseLayout;
    private LinearLayout alertBaseLayout;

    /**
     * Order matters: the extras must be read before bindViews uses effectTime, sendMessage and
     * overTime, and bindViews creates the view model that observeViewModel subscribes to.
     */
    protected void init() {
        readIntentExtras();
        bindViews();
        observeViewModel();
        bindListeners();
    }

    private final void readIntentExtras() {
        // Without the car parcel there is nothing to submit for, so the screen closes.
        if (getIntent().getParcelableExtra("") == null) {
            finish();
            return;
        }
        carInfo = getIntent().getParcelableExtra("");
        enterType = getIntent().getIntExtra("enter_type", 0);
        effectTime = getIntent().getLongExtra("effect_time", 0);
        sendMessage = getIntent().getIntExtra("send_message", 1);
        overTime = getIntent().getBooleanExtra("over_time", false);
        fromExponent = getIntent().getBooleanExtra("from_exponent", false);
    }

    private final void bindViews() {
        // The title depends on enterType: 0 picks one text and any other value picks the other.
        setTitle(enterType == 0 ? "" : "");
        viewModel = ((InsuranceViewModel) ViewModelProviders.of(this).get(InsuranceViewModel.class));
        timeBaseLayout = ((LinearLayout) findViewById(R.id.insurance_time_base));
        timeTextView = ((TextView) findViewById(R.id.insurance_time));
        alertBaseLayout = ((LinearLayout) findViewById(R.id.insurance_alert_base));
        alertToggle = ((ToggleButton) findViewById(R.id.insurance_alert));
        tipsTextView = ((TextView) findViewById(R.id.insurance_tips));
        saveButton = ((TextView) findViewById(R.id.insurance_button));
        // Shows a previously saved date, formatted from its value in seconds.
        if (effectTime != 0L) {
            TextView textView = timeTextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("insuranceTimeTv");
            }
            textView.setText(TimeUtils.formatTimestampSeconds(Long.valueOf(effectTime), ""));
        }

        ToggleButton toggleButton = alertToggle;
        if (toggleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insuranceAlertToggle");
        }
        toggleButton.setChecked(sendMessage == 1);

        TextView textView = tipsTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insuranceTips");
        }
        // The tips text shows only when the caller marks the policy as overdue through over_time.
        textView.setVisibility(overTime  ? View.VISIBLE : View.GONE);

    }

    /**
     * A click on a whole row acts on its control: the time row opens the date picker and the alert
     * row flips the toggle.
     */
    private final void bindListeners() {
        LinearLayout linearLayout = timeBaseLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insuranceTimeBase");
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showDatePicker();
            }
        });
         linearLayout = alertBaseLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insuranceAlertBase");
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                toggleAlert();
            }
        });
        ToggleButton toggleButton = alertToggle;
        if (toggleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insuranceAlertToggle");
        }
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Logs every change of the toggle, whether it comes from a tap on the toggle or
                // from toggleAlert.
                EventLogger.logEventWithKey(InsuranceReminderSettingActivity.this, "", isChecked ? "" : "");
            }
        });
        TextView textView = saveButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insuranceSave");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Submit right away when the check passes, otherwise once the callback reports success
                if (LoginUtils.getInstance().checkLogin(InsuranceReminderSettingActivity.this, new LoginUtils.OnLoginListener() {
                    @Override
                    public void success() {
                        submitForm();
                    }
                })) {
                    submitForm();
                }
            }
        });
    }

    private final void observeViewModel() {
        InsuranceViewModel insuranceViewModel = viewModel;
        if (insuranceViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // LiveData observer bound to this activity's lifecycle; each result is a pair of a success
        // flag and a message.
        insuranceViewModel.getSendMsgResult().observe(this, new Observer() {
            public final void onChanged(Object obj) {
                handleResult((Pair<Boolean, String>) obj);
            }

            public final void handleResult(Pair<Boolean, String> pair) {
                // The message is shown whether or not the request succeeded.
                Tips.show(InsuranceReminderSettingActivity.this, pair.getSecond());

                if (pair.getFirst()) {
                    if (fromExponent) {
                        // Launches with request code 1001, which onActivityResult matches in order
                        // to close this screen after that activity returns.
                        InsuranceReminderActivity.launcher.startForResult(InsuranceReminderSettingActivity.this, carInfo, 1001);
                    } else {
                        // Tells EventBus subscribers that a setting was saved before leaving.
                        EventBus.getDefault().post(new EmptyEventBase());
                        finish();
                    }
                }
            }

        });
    }

    protected int getLayoutId() {
        return R.layout.activity_insurance_reminder_setting;
    }

    /**
     * Sends the car number, the car type, the effective time in seconds and the reminder flag to
     * the view model; the outcome arrives through the observer set up in observeViewModel.
     */
    private final void submitForm() {
        // No date has been picked yet, so a tip is shown and the request is skipped.
        if (effectTime == 0) {
            Tips.show(this, "");
            return;
        }

        EventLogger.logEventWithKey(this, "", enterType == 0 ? "" : "");

        InsuranceViewModel insuranceViewModel = viewModel;
        if (insuranceViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        BisCarInfo bisCarInfo = carInfo;
        if (bisCarInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        String fullCarNum = bisCarInfo.getFullCarNum();
        Intrinsics.checkNotNullExpressionValue((Object) fullCarNum, "");
        BisCarInfo bisCarInfo2 = carInfo;
        if (bisCarInfo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        String carType = bisCarInfo2.getCarType();
        Intrinsics.checkNotNullExpressionValue((Object) carType, "");
        long time = effectTime;
        ToggleButton toggleButton = alertToggle;
        if (toggleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insuranceAlertToggle");
        }

        // A checked toggle sends 1 and an unchecked one sends 0, matching how sendMessage was
        // read.
        int send = toggleButton.isChecked() ? 1 : 0;
        insuranceViewModel.requestSendMsg(fullCarNum, carType, time, send);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 1001, including cancel, reports -1 (RESULT_OK) to this
        // screen's caller and finishes.
        if (requestCode == 1001) {
            setResult(-1);
            finish();
        }
    }

    private final void toggleAlert() {
        ToggleButton toggleButton = alertToggle;
        if (toggleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insuranceAlertToggle");
        }
        ToggleButton toggleButton2 = alertToggle;
        if (toggleButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("insuranceAlertToggle");
        }
        // Setting the opposite state fires the checked-change listener, so taps on the row are
        // logged like taps on the toggle.
        toggleButton.setChecked(!toggleButton2.isChecked());
    }

    private final void showDatePicker() {
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH (zero-based) and DAY_OF_MONTH, so today is
        // the picker's default date.
        Calendar instance = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        Intrinsics.checkNotNullExpressionValue(instance, "");
        instance.setTime(date);
        int year = instance.get(1);
        int month = instance.get(2);
        int day = instance.get(5);
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
                TextView textView = timeTextView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("insuranceTimeTv");
                }
                // The picker's month is zero-based, so January arrives as 0 and is shown as 1.
                textView.setText(getString(R.string.date, Integer.valueOf(selectedYear), Integer.valueOf(selectedMonth + 1), Integer.valueOf(selectedDay)));
                // A fresh Calendar keeps the current time of day, so the stored value is the
                // chosen date at the moment of picking, not midnight.
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(selectedYear, selectedMonth, selectedDay);
                Intrinsics.checkNotNullExpressionValue(selectedDate, "selectedDate");
                // stored in seconds
                effectTime = selectedDate.getTimeInMillis() / 1000;
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.custom_compatibility_dialog_style, listener, year, month, day);
        // When a date is already set, the dialog is rebuilt to open on it; for example
        // 1,700,000,000 seconds becomes 1,700,000,000,000 milliseconds before the year, month and
        // day are read.
        if (effectTime != 0) {
            Calendar instance2 = Calendar.getInstance();
            long seconds = effectTime;
            Intrinsics.checkNotNullExpressionValue(instance2, "calendar");
            instance2.setTime(new Date(seconds * 1000));
            int savedYear = instance2.get(1);
            int savedMonth = instance2.get(2);
            int savedDay = instance2.get(5);
            datePickerDialog = new DatePickerDialog(this, R.style.custom_compatibility_dialog_style, listener, savedYear, savedMonth, savedDay);
        }
        DatePicker datePicker = datePickerDialog.getDatePicker();
        Intrinsics.checkNotNullExpressionValue(datePicker, "dialog.datePicker");
        // Dates after today cannot be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        DatePicker datePicker2 = datePickerDialog.getDatePicker();
        Intrinsics.checkNotNullExpressionValue(datePicker2, "dialog.datePicker");
        // 393216 is FOCUS_BLOCK_DESCENDANTS, which stops the picker's child views from taking
        // focus.
        datePicker2.setDescendantFocusability(393216);
        datePickerDialog.setTitle((int) R.string.select_date);
        datePickerDialog.show();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Does not set from_exponent, so a screen launched here always posts the event and
         * finishes after a successful send.
         */
        public final void start(Context context, BisCarInfo bisCarInfo, int enterType, long effectTime, int sendMessage, boolean overTime) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, InsuranceReminderSettingActivity.class);
            intent.putExtra("", (Parcelable) bisCarInfo);
            intent.putExtra("enter_type", enterType);
            intent.putExtra("effect_time", effectTime);
            intent.putExtra("send_message", sendMessage);
            intent.putExtra("over_time", overTime);
            context.startActivity(intent);
        }
    }
}
