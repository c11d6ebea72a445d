/*
 * Runs a form for adding or editing one insurance record for a car. It reads the car number, a
 * second extra and an optional insurance id from the launching intent, binds the views, and asks
 * the view model for the insurance config. When the first config arrives, it starts the result
 * observers and click listeners, and in edit mode it also fetches the record and adds a toolbar
 * item. The form shares three pieces of state, which submitInsurance checks before it sends either
 * a new record or an update by id: effectDate in seconds, selectedCompanyIndex into the config's
 * company list, and insuranceTypes as comma-separated type ids. A successful result posts a
 * MarkerEvent and closes the screen.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.event.MarkerEvent;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.model.InsureType;
import cn.branonex.violationqueryverycool.model.InsuranceConfigModel;
import cn.branonex.violationqueryverycool.model.InsuranceRecordDetail;
import cn.branonex.violationqueryverycool.model.InsureCompany;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.TimeUtils;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;
import cn.branonex.violationqueryverycool.viewModel.car_assistant.InsuranceViewModel;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class InsuranceRecordActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_insurance_record;
    }

    /**
     * Holds the launch helpers that build the intent extras read by readIntentExtras.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Required extra; readIntentExtras fails at once if it is absent, and every view model call
     * sends it.
     */
    private String carNumber;

    /**
     * Read under the same key Companion.launch writes its third argument to, and passed through to
     * every view model request.
     */
    private String secondaryExtra;

    /**
     * Null means a new record; a non-null id turns on edit mode: the record fetch, the toolbar
     * item and submitInsuranceWithId.
     */
    private String insuranceId;

    private TextView effectTimeView;

    private LinearLayout effectTimeBase;

    private EditText priceInput;

    private TextView companyView;

    private LinearLayout companyBase;

    /**
     * Index into config.getInsure_company(); -1 means no company chosen yet, and submitInsurance
     * rejects that.
     */
    private int selectedCompanyIndex = -1;

    private TextView nameView;

    private LinearLayout nameBase;

    private EditText remarkInput;

    private TextView saveView;

    private InsuranceViewModel viewModel;

    /**
     * Assigned on each config emission, after the one-time setup has run; readers throw if they
     * run before the first config.
     */
    private InsuranceConfigModel config;

    private InsuranceRecordDetail insuranceRecord;

    /**
     * Comma-separated type ids, filled from the fetched record or from the selector's result; if
     * blank, saving is refused.
     */
    private String insuranceTypes = "";

    /**
     * Lazy map from type id to name, built from the config on first use and not rebuilt if a later
     * config arrives.
     */
    private HashMap<String, String> configTypeMap;

    /**
     * Effective date in epoch seconds; 0 means not set, which both blocks submit and skips the
     * date text in fillForm.
     */
    private long effectDate;

    @Override
    protected void init() {
        readIntentExtras();
        updateTitle();
        bindViews();
        observeViewModel();
    }

    private final void observeViewModel() {
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Starts the config load; the result comes back through getInsuranceConfig observed below.
        viewModel.requestConfig();
        InsuranceViewModel insuranceViewModel = viewModel;
        if (insuranceViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Kotlin Function1 wrapper, so the callback can be handed to OffNullObserver.
        final class ConfigObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onConfig((InsuranceConfigModel) o);
                return Unit.INSTANCE;
            }

            public final void onConfig(InsuranceConfigModel it) {
                // The form is set up once, when the first config arrives
                if (config == null) {
                    setupToolbarMenu();
                    observeLiveData();
                    setupClickListeners();
                }
                config = it;
            }

            ConfigObserver() {
                super(1);
            }
        }
        // Observed with this activity as lifecycle owner, so LiveData stops delivering once the
        // activity is destroyed.
        insuranceViewModel.getInsuranceConfig().observe(this, new OffNullObserver(new ConfigObserver()));
    }

    /**
     * Registers four observers: one fills the form from the fetched record, and three handle the
     * results of update, new submit and submit-with-id in the same way.
     */
    private final void observeLiveData() {
        LiveData liveData;
        LifecycleOwner lifecycleOwner;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        liveData = viewModel.getCarTypeInfo();
        lifecycleOwner = this;
        liveData.observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((InsuranceRecordDetail)o);
            }

            // Stores the record before fillForm runs, because fillForm reads the field rather than
            // a parameter.
            public void handle(InsuranceRecordDetail recordDetail) {
                insuranceRecord = recordDetail;
                fillForm();
            }
        });
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        liveData = viewModel.getUpdateResult();
        liveData.observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object ss) {
                handle((Pair)ss);
            }

            public void handle(Pair pair) {
                // The message in the pair's second slot is shown for both success and failure;
                // only a true first slot goes on to post and finish.
                ViewExtKt.showToast(InsuranceRecordActivity.this, (CharSequence)((CharSequence)pair.getSecond()), true);
                if (((Boolean)pair.getFirst()).booleanValue()) {
                    // Posted before finish() so the event goes out while this screen still exists.
                    EventBus.getDefault().post(new MarkerEvent());
                    finish();
                }
            }
        });
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        liveData = viewModel.getSubmitResult();
        liveData.observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((Pair)o);
            }

            public void handle(Pair pair) {
                ViewExtKt.showToast(InsuranceRecordActivity.this, (CharSequence)((CharSequence)pair.getSecond()), true);
                if (((Boolean)pair.getFirst()).booleanValue()) {
                    EventBus.getDefault().post(new MarkerEvent());
                    finish();
                }
            }
        });
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        liveData = viewModel.getSubmitWithIdResult();
        liveData.observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((Pair)o);
            }

            public void handle(Pair pair) {
                ViewExtKt.showToast(InsuranceRecordActivity.this, (CharSequence)((CharSequence)pair.getSecond()), true);
                if (((Boolean)pair.getFirst()).booleanValue()) {
                    EventBus.getDefault().post(new MarkerEvent());
                    finish();
                }
            }
        });
    }

    /**
     * Copies each non-null field of the fetched record into the form and state; a null record
     * leaves the form unchanged.
     */
    private final void fillForm() {
        InsuranceRecordDetail recordDetail = insuranceRecord;
        if (recordDetail != null) {
            String s = recordDetail.getCost();
            if (s != null) {
                priceInput.setText(s);
                // Puts the cursor at the end of the prefilled text, for example at position 4 for
                // a cost of "1200".
                priceInput.setSelection(s.length());
            }
            // Assigned even when the value is 0, so a record with no date also leaves the date
            // unset and blocks submit.
            effectDate = recordDetail.getEffective_date();
            if (effectDate != 0L) {
                TextView textView = effectTimeView;
                String s5 = TimeUtils.formatTimestampSeconds(Long.valueOf(effectDate), "");
                textView.setText(s5);
            }
            InsuranceConfigModel configModel = config;
            if (configModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
            }
            // Linear search for the first company whose id equals the record's insurer id, using
            // null-safe equality; if none matches, the index and the company text stay as they
            // were.
            Iterator iterator = configModel.getInsure_company().iterator();
            InsureCompany matchedCompany = null;
            while (iterator.hasNext()) {
                InsureCompany company = (InsureCompany)iterator.next();
                if (Intrinsics.areEqual(company.getId(), recordDetail.getInsurer_id())) {
                    matchedCompany = company;
                    break;
                }
            }
            if (matchedCompany != null) {
                configModel = config;
                if (configModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("config");
                }
                selectedCompanyIndex = configModel.getInsure_company().indexOf(matchedCompany);
                TextView textView = companyView;
                String name = matchedCompany.getName();
                textView.setText((CharSequence)(name != null ? name : ""));
            }
            String s1 = recordDetail.getInsurance_types();
            if (s1 == null) {
                s1 = "";
            }
            insuranceTypes = s1;
            // Turns the restored ids into display names, using the config that is already loaded.
            updateInsuranceTypeText();
            String s6 = recordDetail.getRemarks();
            if (s6 != null) {
                remarkInput.setText(s6);
                remarkInput.setSelection(s6.length());
            }
        }
    }

    /**
     * Splits insuranceTypes on commas, maps each id to its configured name, and shows the names
     * joined by commas. Ids with no configured name are dropped. For example, "3,7,9" with only
     * 3→A and 9→C configured shows "A,C".
     */
    private final void updateInsuranceTypeText() {
        Iterable iterable = StringsKt.split(insuranceTypes, new String[] {
            ","
        }, false, 0);
        List list = new ArrayList();
        if (configTypeMap == null) {
            configTypeMap = new HashMap();
            InsuranceConfigModel configModel = config;
            if (configModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
            }
            Iterator typeIterator = configModel.getInsure_types().iterator();
            while (typeIterator.hasNext()) {
                InsureType insureType = (InsureType)typeIterator.next();
                HashMap typeNames = configTypeMap;
                if (typeNames == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("configTypeMap");
                }
                typeNames.put(insureType.getId(), insureType.getName());
            }
        }
        for (Iterator iterator = iterable.iterator(); iterator.hasNext(); ) {
            String typeId = (String)iterator.next();
            HashMap typeNames = configTypeMap;
            if (typeNames == null) {
                Intrinsics.throwUninitializedPropertyAccessException("configTypeMap");
            }
            Object typeName = typeNames.get(typeId);
            if (typeName != null) {
                Intrinsics.checkNotNullExpressionValue(typeName, "");
                list.add(typeName);
            }
        }
        TextView textView = nameView;
        // A limit of -1 means no truncation, so every matched name is shown and the truncation
        // marker never appears.
        textView.setText(CollectionsKt.joinToString(list, ",", "", "", -1, "...", null));
    }

    /**
     * Runs only in edit mode: it requests the stored record for this car and id, whose answer
     * arrives on getCarTypeInfo, and adds the toolbar item that opens the delete confirmation.
     */
    private final void setupToolbarMenu() {
        String s = insuranceId;
        if (s != null) {
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            InsuranceViewModel insuranceViewModel = viewModel;
            String s1 = carNumber;
            if (s1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("carNumber");
            }
            insuranceViewModel.requestCarType(s1, secondaryExtra, s);
            getToolbar().addMenuItem(0, 0, 0, "").setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener)new ToolbarMenuListener(s, this));
        }
    }

    /**
     * Package-private so ToolbarMenuListener can call it. Confirming calls requestUpdate for this
     * id, and the outcome comes back through the getUpdateResult observer.
     */
    final void showDeleteDialog(final String insuranceid) {
        String s = "";
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setPositiveButtonListener((DialogInterface.OnClickListener)new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                InsuranceViewModel insuranceViewModel = viewModel;
                if (insuranceViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                String s1 = carNumber;
                if (s1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("carNumber");
                }
                insuranceViewModel.requestUpdate(s1, secondaryExtra, insuranceid);
                EventLogger.logEventWithKey(InsuranceRecordActivity.this, "", "");
            }
        });
        // The dialog reads its title and content from these argument keys.
        Bundle bundle = new Bundle();
        bundle.putString("title", s);
        bundle.putString("content", s);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager());
    }

    /**
     * Registered only after the first config, so the pickers and save never run without config
     * data.
     */
    private final void setupClickListeners() {
        LinearLayout linearLayout = effectTimeBase;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("effectTimeBase");
        }
        linearLayout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(View view) {
                showDatePicker();
            }
        });
        linearLayout = companyBase;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("companyBase");
        }
        linearLayout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(View view) {
                showCompanyPicker();
            }
        });
        linearLayout = nameBase;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nameBase");
        }
        linearLayout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(View view) {
                openInsuranceTypeSelector();
            }
        });
        TextView textView = saveView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("save");
        }
        textView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(View view) {
                submitInsurance();
            }
        });
    }

    /**
     * Checks the fields in order (price, date, company, types), and the first one that fails shows
     * a toast and stops. It then resolves the company id from the chosen index and sends either an
     * update by id or a new record.
     */
    private final void submitInsurance() {
        CharSequence price = priceInput.getText();
        // A price made only of whitespace counts as missing.
        boolean flag = price == null || StringsKt.isBlank(price);
        if (flag) {
            ViewExtKt.showToast(this, (CharSequence)((CharSequence)""), true);
            return;
        }
        if (effectDate == 0L) {
            ViewExtKt.showToast(this, (CharSequence)((CharSequence)""), true);
            return;
        }
        if (selectedCompanyIndex == -1) {
            ViewExtKt.showToast(this, (CharSequence)((CharSequence)"\u8bf7\u9009\u62e9\u4fdd\u9669\u516c\u53f8"), true);
            return;
        }
        if (StringsKt.isBlank(insuranceTypes)) {
            ViewExtKt.showToast(this, (CharSequence)((CharSequence)""), true);
            return;
        }
        String s = "";
        EventLogger.logEventWithKey(this, s, s);
        InsuranceConfigModel configModel = config;
        if (configModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
        }
        // The stored index picks the company from the current config list, and its id is what gets
        // sent.
        s = ((InsureCompany)configModel.getInsure_company().get(selectedCompanyIndex)).getId();
        if (s == null) {
            s = "";
        }
        Editable remarkText = remarkInput.getText();
        String remark = remarkText != null ? remarkText.toString() : "";
        String s1 = insuranceId;
        if (s1 != null) {
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            // The price is sent as raw text; it is not parsed into a number here.
            viewModel.submitInsuranceWithId((String)carNumber, (String)secondaryExtra, (String)s1, priceInput.getText().toString(), effectDate, s, insuranceTypes, remark);
        } else {
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            viewModel.submitInsurance((String)carNumber, (String)secondaryExtra, priceInput.getText().toString(), effectDate, s, insuranceTypes, remark);
        }
    }

    /**
     * Hands over the full type list and the current selection; request code 1001 is what
     * onActivityResult matches on.
     */
    private final void openInsuranceTypeSelector() {
        InsuranceSelectNameActivity.Companion companion = InsuranceSelectNameActivity.Companion;
        InsuranceRecordActivity context = this;
        InsuranceConfigModel configModel = config;
        if (configModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
        }
        companion.start(context, configModel.getInsure_types(), insuranceTypes, 1001);
    }

    /**
     * Single-choice dialog in which tapping a row only updates checkedIndex, and only the positive
     * button commits it; cancel leaves the selection as it was. The row list comes from the same
     * company list, so a row index is a list index.
     */
    private final void showCompanyPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        InsuranceConfigModel configModel = config;
        if (configModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
        }
        final List companies = configModel.getInsure_company();
        // the checked item, kept only when the positive button is pressed
        final int[] checkedIndex = {selectedCompanyIndex};
        DialogInterface.OnClickListener clickListener = (DialogInterface.OnClickListener)new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                // -1 is the positive button; other values are the checked item
                if (i == -1) {
                    selectedCompanyIndex = checkedIndex[0];
                    if (selectedCompanyIndex == -1) {
                        // With nothing chosen, the dialog shows row 0 as checked. Pressing OK
                        // without a tap leaves checkedIndex at -1, and this maps it to 0, which
                        // matches the row shown.
                        selectedCompanyIndex = 0;
                    }
                    String s = ((InsureCompany)companies.get(selectedCompanyIndex)).getName();
                    if (s == null) {
                        s = "";
                    }
                    companyView.setText(s);
                } else {
                    checkedIndex[0] = i;
                }
            }
        };
        // Names fill the array in list order, keeping row i lined up with company i.
        String[] s2;
        if (companies.isEmpty()) {
            s2 = new String[0];
        } else {
            s2 = new String[companies.size()];
            Iterator iterator = companies.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                String s = ((InsureCompany)iterator.next()).getName();
                if (s == null) {
                    s = "";
                }
                s2[i] = s;
                i++;
            }
        }
        builder.setSingleChoiceItems((CharSequence[])s2, (selectedCompanyIndex != -1) ? selectedCompanyIndex : 0, clickListener);
        builder.setPositiveButton(R.string.ok, clickListener);
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener)null);
        builder.create().show();
    }

    /**
     * Opens on today's date, or on the saved date if one is set. Future dates are blocked. The
     * chosen day is shown as text and stored as seconds.
     */
    private final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        long l = System.currentTimeMillis();
        calendar.setTime(new Date(l));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener dateSetListener = (DatePickerDialog.OnDateSetListener)new DatePickerDialog.OnDateSetListener() {
            public final void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                effectTimeView.setText((CharSequence)getString(R.string.date, new Object[] {
                    Integer.valueOf(selectedYear),
                    Integer.valueOf(selectedMonth + 1),
                    Integer.valueOf(selectedDay)
                }));
                Calendar selectedDate = Calendar.getInstance();
                // set(year, month, day) keeps the hour, minute and second of getInstance(), so the
                // stored value carries the current time of day, not midnight.
                selectedDate.set(selectedYear, selectedMonth, selectedDay);
                InsuranceRecordActivity activity = InsuranceRecordActivity.this;
                // stored in seconds
                activity.effectDate = selectedDate.getTimeInMillis() / 1000;
            }
        };
        InsuranceRecordActivity context = this;
        // This dialog is replaced below when a saved date exists, so the picker opens on that date
        // instead.
        DatePickerDialog dialog = new DatePickerDialog(context, R.style.custom_compatibility_dialog_style, dateSetListener, year, month, day);
        if (effectDate != 0L) {
            Calendar savedCalendar = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(savedCalendar, "calendar");
            // Converts the stored seconds back to milliseconds for Date.
            savedCalendar.setTime(new Date(effectDate * 1000));
            int savedYear = savedCalendar.get(Calendar.YEAR);
            int savedMonth = savedCalendar.get(Calendar.MONTH);
            int savedDay = savedCalendar.get(Calendar.DAY_OF_MONTH);
            dialog = new DatePickerDialog(context, R.style.custom_compatibility_dialog_style, dateSetListener, savedYear, savedMonth, savedDay);
        }
        DatePicker datePicker = dialog.getDatePicker();
        Intrinsics.checkNotNullExpressionValue(datePicker, "dialog.datePicker");
        // Sets the current moment as the latest date that can be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker = dialog.getDatePicker();
        Intrinsics.checkNotNullExpressionValue(datePicker, "dialog.datePicker");
        // FOCUS_BLOCK_DESCENDANTS
        datePicker.setDescendantFocusability(393216);
        dialog.setTitle(R.string.select_date);
        dialog.show();
    }

    /**
     * The car number is required and the check throws if it is missing; the other two extras may
     * be null.
     */
    private final void readIntentExtras() {
        String s = "";
        String s2 = getIntent().getStringExtra("car_number");
        Intrinsics.checkNotNullExpressionValue(s2, "intent.getStringExtra(CAR_NUMBER)");
        carNumber = s2;
        s2 = getIntent().getStringExtra(s);
        secondaryExtra = s2;
        insuranceId = getIntent().getStringExtra("insurance_id");
    }

    /**
     * The title is the car number with a fixed suffix appended.
     */
    private final void updateTitle() {
        StringBuilder titleBuilder = new StringBuilder();
        String s = carNumber;
        if (s == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carNumber");
        }
        String s1 = "";
        setTitle(titleBuilder.append(s).append(s1).toString());
    }

    /**
     * Gets the activity-scoped InsuranceViewModel from ViewModelProviders, then looks up every
     * form view; observers and listeners later rely on these fields.
     */
    private final void bindViews() {
        ViewModel model = ViewModelProviders.of(this).get(InsuranceViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProviders.of(th\u2026nceViewModel::class.java)");
        viewModel = (InsuranceViewModel)model;
        priceInput = (EditText)findViewById(R.id.insurance_price_input);
        effectTimeView = (TextView)findViewById(R.id.insurance_time_input);
        effectTimeBase = (LinearLayout)findViewById(R.id.insurance_time_base);
        companyView = (TextView)findViewById(R.id.insurance_company_input);
        companyBase = (LinearLayout)findViewById(R.id.insurance_company_base);
        nameView = (TextView)findViewById(R.id.insurance_name_input);
        nameBase = (LinearLayout)findViewById(R.id.insurance_name_base);
        remarkInput = (EditText)findViewById(R.id.insurance_remark_input);
        saveView = (TextView)findViewById(R.id.insurance_save_input);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            String s = data != null ? data.getStringExtra("selected") : null;
            if (s == null) {
                s = "";
            }
            insuranceTypes = s;
            updateInsuranceTypeText();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds and starts the intent; a null third id argument opens the screen for a new record.
     */
    public static final class Companion {
        public final void launch(Context context, String s, String s1, String s2) {
            Intrinsics.checkParameterIsNotNull(context, "content");
            Intrinsics.checkParameterIsNotNull(s, "carNumber");
            Intent intent = new Intent(context, InsuranceRecordActivity.class);
            intent.putExtra("car_number", s);
            intent.putExtra("", s1);
            intent.putExtra("insurance_id", s2);
            context.startActivity(intent);
        }

        /**
         * Kotlin default-argument bridge: bit 8 in the mask marks the fourth argument as omitted,
         * so the id becomes null and the screen opens in new-record mode.
         */
        public static void launch(Companion companion, Context context, String s, String s1, String s2, int mask, Object marker) {
            if ((mask & 8) != 0) {
                s2 = (String) null;
            }
            companion.launch(context, s, s1, s2);
        }

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
