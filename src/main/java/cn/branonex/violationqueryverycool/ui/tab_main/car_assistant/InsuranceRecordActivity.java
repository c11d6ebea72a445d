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

    public static final Companion companion = new Companion(null);

    private String carNumber;

    private String secondaryExtra;

    private String insuranceId;

    private TextView effectTimeView;

    private LinearLayout effectTimeBase;

    private EditText priceInput;

    private TextView companyView;

    private LinearLayout companyBase;

    private int selectedCompanyIndex = -1;

    private TextView nameView;

    private LinearLayout nameBase;

    private EditText remarkInput;

    private TextView saveView;

    private InsuranceViewModel viewModel;

    private InsuranceConfigModel config;

    private InsuranceRecordDetail insuranceRecord;

    private String insuranceTypes = "";

    private HashMap<String, String> configTypeMap;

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
        viewModel.requestConfig();
        InsuranceViewModel insuranceviewmodel = viewModel;
        if (insuranceviewmodel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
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
        insuranceviewmodel.getInsuranceConfig().observe(this, new OffNullObserver(new ConfigObserver()));
    }

    private final void observeLiveData() {
        LiveData livedata;
        LifecycleOwner lifecycleowner;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        livedata = viewModel.getCarTypeInfo();
        lifecycleowner = this;
        livedata.observe(lifecycleowner, new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((InsuranceRecordDetail)o);
            }

            public void handle(InsuranceRecordDetail insurancerecorddetail) {
                insuranceRecord = insurancerecorddetail;
                fillForm();
            }
        });
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        livedata = viewModel.getUpdateResult();
        livedata.observe(lifecycleowner, new Observer() {
            @Override
            public void onChanged(Object ss) {
                handle((Pair)ss);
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
        livedata = viewModel.getSubmitResult();
        livedata.observe(lifecycleowner, new Observer() {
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
        livedata = viewModel.getSubmitWithIdResult();
        livedata.observe(lifecycleowner, new Observer() {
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

    private final void fillForm() {
        InsuranceRecordDetail insurancerecorddetail = insuranceRecord;
        if (insurancerecorddetail != null) {
            String s = insurancerecorddetail.getCost();
            if (s != null) {
                priceInput.setText(s);
                priceInput.setSelection(s.length());
            }
            effectDate = insurancerecorddetail.getEffective_date();
            if (effectDate != 0L) {
                TextView textview = effectTimeView;
                String s5 = TimeUtils.formatTimestampSeconds(Long.valueOf(effectDate), "");
                textview.setText(s5);
            }
            InsuranceConfigModel insuranceconfigmodel = config;
            if (insuranceconfigmodel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
            }
            Iterator iterator = insuranceconfigmodel.getInsure_company().iterator();
            InsureCompany insurecompany1 = null;
            while (iterator.hasNext()) {
                InsureCompany insurecompany = (InsureCompany)iterator.next();
                if (Intrinsics.areEqual(insurecompany.getId(), insurancerecorddetail.getInsurer_id())) {
                    insurecompany1 = insurecompany;
                    break;
                }
            }
            if (insurecompany1 != null) {
                insuranceconfigmodel = config;
                if (insuranceconfigmodel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("config");
                }
                selectedCompanyIndex = insuranceconfigmodel.getInsure_company().indexOf(insurecompany1);
                TextView textview = companyView;
                String name = insurecompany1.getName();
                textview.setText((CharSequence)(name != null ? name : ""));
            }
            String s1 = insurancerecorddetail.getInsurance_types();
            if (s1 == null) {
                s1 = "";
            }
            insuranceTypes = s1;
            updateInsuranceTypeText();
            String s6 = insurancerecorddetail.getRemarks();
            if (s6 != null) {
                remarkInput.setText(s6);
                remarkInput.setSelection(s6.length());
            }
        }
    }

    private final void updateInsuranceTypeText() {
        Iterable iterable = StringsKt.split(insuranceTypes, new String[] {
            ","
        }, false, 0);
        List list = new ArrayList();
        if (configTypeMap == null) {
            configTypeMap = new HashMap();
            InsuranceConfigModel insuranceconfigmodel = config;
            if (insuranceconfigmodel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("config");
            }
            Iterator typeIterator = insuranceconfigmodel.getInsure_types().iterator();
            while (typeIterator.hasNext()) {
                InsureType insuretype = (InsureType)typeIterator.next();
                HashMap hashmap = configTypeMap;
                if (hashmap == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("configTypeMap");
                }
                hashmap.put(insuretype.getId(), insuretype.getName());
            }
        }
        for (Iterator iterator = iterable.iterator(); iterator.hasNext(); ) {
            String typeId = (String)iterator.next();
            HashMap hashmap = configTypeMap;
            if (hashmap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("configTypeMap");
            }
            Object typeName = hashmap.get(typeId);
            if (typeName != null) {
                Intrinsics.checkNotNullExpressionValue(typeName, "");
                list.add(typeName);
            }
        }
        TextView textview = nameView;
        textview.setText(CollectionsKt.joinToString(list, ",", "", "", -1, "...", null));
    }

    private final void setupToolbarMenu() {
        String s = insuranceId;
        if (s != null) {
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            InsuranceViewModel insuranceviewmodel = viewModel;
            String s1 = carNumber;
            if (s1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("carNumber");
            }
            insuranceviewmodel.requestCarType(s1, secondaryExtra, s);
            getToolbar().addMenuItem(0, 0, 0, "").setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener)new ToolbarMenuListener(s, this));
        }
    }

    final void showDeleteDialog(final String insuranceid) {
        String s = "";
        CustomDialogFragment customdialogfragment = new CustomDialogFragment();
        customdialogfragment.setPositiveButtonListener((DialogInterface.OnClickListener)new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                InsuranceViewModel insuranceviewmodel = viewModel;
                if (insuranceviewmodel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                String s1 = carNumber;
                if (s1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("carNumber");
                }
                insuranceviewmodel.requestUpdate(s1, secondaryExtra, insuranceid);
                EventLogger.logEventWithKey(InsuranceRecordActivity.this, "", "");
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("title", s);
        bundle.putString("content", s);
        customdialogfragment.setArguments(bundle);
        customdialogfragment.show(getSupportFragmentManager());
    }

    private final void setupClickListeners() {
        LinearLayout linearlayout = effectTimeBase;
        if (linearlayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("effectTimeBase");
        }
        linearlayout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(View view) {
                showDatePicker();
            }
        });
        linearlayout = companyBase;
        if (linearlayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("companyBase");
        }
        linearlayout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(View view) {
                showCompanyPicker();
            }
        });
        linearlayout = nameBase;
        if (linearlayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nameBase");
        }
        linearlayout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(View view) {
                openInsuranceTypeSelector();
            }
        });
        TextView textview = saveView;
        if (textview == null) {
            Intrinsics.throwUninitializedPropertyAccessException("save");
        }
        textview.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(View view) {
                submitInsurance();
            }
        });
    }

    private final void submitInsurance() {
        CharSequence charsequence = priceInput.getText();
        boolean flag = charsequence == null || StringsKt.isBlank(charsequence);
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
        InsuranceConfigModel insuranceconfigmodel = config;
        if (insuranceconfigmodel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
        }
        s = ((InsureCompany)insuranceconfigmodel.getInsure_company().get(selectedCompanyIndex)).getId();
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
            viewModel.submitInsuranceWithId((String)carNumber, (String)secondaryExtra, (String)s1, priceInput.getText().toString(), effectDate, s, insuranceTypes, remark);
        } else {
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            viewModel.submitInsurance((String)carNumber, (String)secondaryExtra, priceInput.getText().toString(), effectDate, s, insuranceTypes, remark);
        }
    }

    private final void openInsuranceTypeSelector() {
        InsuranceSelectNameActivity.Companion companion = InsuranceSelectNameActivity.Companion;
        InsuranceRecordActivity insurancerecordactivity = this;
        InsuranceConfigModel insuranceconfigmodel = config;
        if (insuranceconfigmodel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
        }
        companion.start(insurancerecordactivity, insuranceconfigmodel.getInsure_types(), insuranceTypes, 1001);
    }

    private final void showCompanyPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        InsuranceConfigModel insuranceconfigmodel = config;
        if (insuranceconfigmodel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
        }
        final List companies = insuranceconfigmodel.getInsure_company();
        DialogInterface.OnClickListener onclicklistener = (DialogInterface.OnClickListener)new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                // -1 is the positive button; other values are the checked item
                if (i == -1) {
                    if (selectedCompanyIndex == -1) {
                        selectedCompanyIndex = 0;
                    }
                    String s = ((InsureCompany)companies.get(selectedCompanyIndex)).getName();
                    if (s == null) {
                        s = "";
                    }
                    companyView.setText(s);
                } else {
                    selectedCompanyIndex = i;
                }
            }
        };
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
        builder.setSingleChoiceItems((CharSequence[])s2, (selectedCompanyIndex != -1) ? selectedCompanyIndex : 0, onclicklistener);
        builder.setPositiveButton(R.string.ok, onclicklistener);
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener)null);
        builder.create().show();
    }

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
                selectedDate.set(selectedYear, selectedMonth, selectedDay);
                InsuranceRecordActivity activity = InsuranceRecordActivity.this;
                // stored in seconds
                activity.effectDate = selectedDate.getTimeInMillis() / 1000;
            }
        };
        InsuranceRecordActivity insurancerecordactivity = this;
        DatePickerDialog dialog = new DatePickerDialog(insurancerecordactivity, R.style.custom_compatibility_dialog_style, dateSetListener, year, month, day);
        if (effectDate != 0L) {
            Calendar savedCalendar = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(savedCalendar, "calendar");
            savedCalendar.setTime(new Date(effectDate * 1000));
            int savedYear = savedCalendar.get(Calendar.YEAR);
            int savedMonth = savedCalendar.get(Calendar.MONTH);
            int savedDay = savedCalendar.get(Calendar.DAY_OF_MONTH);
            dialog = new DatePickerDialog(insurancerecordactivity, R.style.custom_compatibility_dialog_style, dateSetListener, savedYear, savedMonth, savedDay);
        }
        DatePicker datePicker = dialog.getDatePicker();
        Intrinsics.checkNotNullExpressionValue(datePicker, "dialog.datePicker");
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker = dialog.getDatePicker();
        Intrinsics.checkNotNullExpressionValue(datePicker, "dialog.datePicker");
        // FOCUS_BLOCK_DESCENDANTS
        datePicker.setDescendantFocusability(393216);
        dialog.setTitle(R.string.select_date);
        dialog.show();
    }

    private final void readIntentExtras() {
        String s = "";
        String s2 = getIntent().getStringExtra("car_number");
        Intrinsics.checkNotNullExpressionValue(s2, "intent.getStringExtra(CAR_NUMBER)");
        carNumber = s2;
        s2 = getIntent().getStringExtra(s);
        secondaryExtra = s2;
        insuranceId = getIntent().getStringExtra("insurance_id");
    }

    private final void updateTitle() {
        StringBuilder stringbuilder = new StringBuilder();
        String s = carNumber;
        if (s == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carNumber");
        }
        String s1 = "";
        setTitle(stringbuilder.append(s).append(s1).toString());
    }

    private final void bindViews() {
        ViewModel viewmodel = ViewModelProviders.of(this).get(InsuranceViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewmodel, "ViewModelProviders.of(th\u2026nceViewModel::class.java)");
        viewModel = (InsuranceViewModel)viewmodel;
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
