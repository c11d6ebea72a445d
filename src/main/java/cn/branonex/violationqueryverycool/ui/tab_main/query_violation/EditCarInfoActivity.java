/*
 * Lets the user edit a car that is already saved: it loads the car by the id in the launching
 * intent, fills the form, and writes the edits back through EditCarInfoViewModel. The save path is
 * saveCarInfo, then verifyVinAndSave (a server VIN check only when the VIN was edited), then
 * updateCar, and the view model's results lead to onCarUpdated, which syncs the server and the
 * stored license and finishes with RESULT_OK. Removing the car goes through startEdit and
 * onCarDeleted, and clearing violations goes through deleteCar. carInfo, vehicleLicense and the
 * change flags are shared by all of these and hold the state that is saved. Picker and photo
 * screens return through onActivityResult under request codes 1028, 1029, 2001, 2002 and 2003.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import android.provider.Settings;
import android.view.Gravity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.architecture.state.Result;
import com.dratetia.libraries.clui.dialog.CommonDialogFragment;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.callback.ApiCallback;
import com.dratetia.support.photomaster.PhotoException;

import org.greenrobot.eventbus.EventBus;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.CarServiceApi;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.MainApi;
import cn.branonex.violationqueryverycool.app.AdTracker;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.database.LicenseStore;
import cn.branonex.violationqueryverycool.event.CarInfoUpdateEvent;
import cn.branonex.violationqueryverycool.event.DeleteCarEvent;
import cn.branonex.violationqueryverycool.event.IntValue;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.car.CarStyle;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.ui.MainActivity;
import cn.branonex.violationqueryverycool.ui.PhotoActivity;
import cn.branonex.violationqueryverycool.ui.license.LicenseTakePhoto;
import cn.branonex.violationqueryverycool.ui.setting.CarModelListActivity;
import cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm.EditCarInfoViewModel;
import cn.branonex.violationqueryverycool.ui.tab_main.traffic_police.PlateRules;
import cn.branonex.violationqueryverycool.ui.tab_main.widget.DrivingCodeTipView;
import cn.branonex.violationqueryverycool.utils.prefs.OnlineParamsPref;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.widget.ViolationMsgEntranceView;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;
import cn.branonex.violationqueryverycool.widget.customdialog.DrivingCodeDialog;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditCarInfoActivity extends PhotoActivity {
    private static final String[] CAR_TYPE_LABELS = {"", "", "", "", ""};
    DrivingCodeTipView drivingCodeTipView;
    View drivingPermitLayout;
    /**
     * Key of the extra-info row whose field last gained focus; only onExtraFocusChanged sets it,
     * and onTipClick reads it to choose which event to log.
     */
    String focusedField;
    DrivingCodeDialog drivingCodeDialog;
    private NestedScrollView justNSVEditCarScroll;
    private TextView provinceText;
    private TextView plateText;
    private LinearLayout provinceLayout;
    private LinearLayout carTypeLayout;
    private TextView carTypeText;
    private View exampleImageGroup;
    private TextView queryCityText;
    private RelativeLayout queryCityLayout;
    private LinearLayout necessaryInfoLayout;
    private TextView clearViolationsText;
    private TextView exampleEcodeEmptyText;
    private ImageView exampleImage;
    private TextView deleteCarText;
    /**
     * The car being edited; setters on it collect the edits in memory until updateCar hands it to
     * the view model.
     */
    private BisCarInfo carInfo;
    private TextView carSerialText;
    private RelativeLayout carModelLayout;
    private TextView carModelText;
    private EditText remarksEdit;
    private ImageView vinQuestionIcon;
    /**
     * Province key plus plate number as they were at open, sent with originalCarType and
     * originalPhotoId to changeCar so the server can match the old record after edits.
     */
    private String originalCarNum;
    private String originalCarType;
    private TextView plateLastText;
    private View plateLayout;
    private ViolationMsgEntranceView violationMsgEntrance;
    private TextView drivingPermitText;
    private LicenseStore licenseStore;
    /**
     * Set by the VIN watcher; when true, saving needs a 17-character VIN and a server check before
     * updateCar.
     */
    private boolean vinChanged;
    /**
     * Stored license for this plate, or null; many branches test it to decide whether the permit
     * dialog, the owner row and the license save apply.
     */
    private LicenseModel.VehicleLicense vehicleLicense;
    private MenuItem saveMenuItem;
    /**
     * Set after a brand, series or model pick so onCarUpdated also posts CarInfoUpdateEvent.
     */
    private boolean carModelChanged;
    private EditCarInfoViewModel viewModel;
    private String originalPhotoId;
    private EditText vinEdit;
    /**
     * Edit fields of the extra-info rows by key, filled by createExtraRow; saveCarInfo reads every
     * one, and onCarUpdated and the example-text click read single keys.
     */
    private HashMap<String, EditText> extraInfoEdits = new HashMap<>();
    /**
     * Display name per extra-info key; a key with no name or an empty name gets no row in
     * createExtraRow.
     */
    private Map<String, String> extraInfoNames = new HashMap<>();
    /**
     * Toolbar background whose alpha follows the scroll position in updateToolbarAlpha.
     */
    private Drawable toolbarBackground = new ColorDrawable(Color.parseColor(""));
    /**
     * Starts at -1 so the first updateToolbarAlpha call always applies its styling, since a real
     * alpha lies between 0 and 1.
     */
    private float lastToolbarAlpha = -1.0f;

    /**
     * Starts this screen for the car with database id j; the caller gets result code i back in its
     * own onActivityResult.
     */
    public static void launchForResult(Activity activity, long j, int i) {
        Intent intent = new Intent(activity, EditCarInfoActivity.class);
        intent.putExtra("carinfo_id", j);
        activity.startActivityForResult(intent, i);
    }

    /**
     * Loads the car, builds the form and connects the view model; if the car can't be read or is
     * missing, the screen closes at once.
     */
    @Override
    protected void init() {
        BisCarInfo bisCarInfo;
        Intent intent = getIntent();
        try {
            // 0 is the default when the extra is missing; a failed or empty lookup becomes null
            // and ends the screen below.
            bisCarInfo = DBAccessor.getInstance().getCarById(intent.getLongExtra("carinfo_id", 0L));
        } catch (Exception e) {
            bisCarInfo = null;
        }
        this.carInfo = bisCarInfo;
        if (this.carInfo == null) {
            finish();
            return;
        }
        // Captured before any edit so onCarUpdated can report old and new identity, and the
        // license lookup uses the plate as stored.
        this.originalCarNum = this.carInfo.getCarBelongKey() + this.carInfo.getCarNum();
        this.originalCarType = this.carInfo.getCarType();
        this.originalPhotoId = this.carInfo.getPhotoId();
        this.licenseStore = new LicenseStore(this);
        this.vehicleLicense = this.licenseStore.getVehicleLicense(this.originalCarNum);
        initTitleBar();
        initViews();
        this.extraInfoNames.put("ecode", "");
        this.extraInfoNames.put("cartype", "");
        this.extraInfoNames.put("owner", "");
        // Runs before the VIN watcher is added, so filling in the stored VIN does not set
        // vinChanged.
        fillCarInfo();
        buildExtraInfoRows();
        checkCodeFormat();
        this.clearViolationsText.setOnClickListener(view -> onClearViolationsClick(view));
        this.plateLayout = findViewById(R.id.edittext_car_plate_layout);
        // Keeps the VIN at 17 characters or fewer: longer input is replaced by the last accepted
        // text, and that setText runs this watcher again with the shorter text; reaching 17 closes
        // the keyboard. Any change, the revert included, marks the VIN as edited.
        this.vinEdit.addTextChangedListener(new TextWatcher() {
            String lastText;

            @Override
            public void afterTextChanged(Editable editable) {
                EditCarInfoActivity.this.vinChanged = true;
                if (editable.length() > 17) {
                    // Longer than a VIN: restore the last accepted text
                    Toast.makeText(EditCarInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                    EditCarInfoActivity.this.vinEdit.setText(this.lastText);
                    return;
                }
                if (editable.length() == 17) {
                    EditCarInfoActivity.this.hideKeyBoard();
                }
                this.lastText = editable.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Must run after plateLayout is found above, because updatePlateColor tints its
        // background.
        updatePlateColor();
        this.viewModel = new ViewModelProvider(this).get(EditCarInfoViewModel.class);
        // The four observers turn view-model results into UI: the save state drives the progress
        // dialog, the edit result leads to removal handling, and a non-null update or query result
        // finishes the edit.
        this.viewModel.getSaveState().observe(this, result -> onSaveStateChanged(result));
        this.viewModel.getEditResult().observe(this, info -> onEditResult(info));
        this.viewModel.getUpdateInput().observe(this, info -> onUpdateInputResult(info));
        this.viewModel.getQueryResult().observe(this, info -> onQueryResult(info));
    }

    private void onClearViolationsClick(View view) {
        confirmDeleteCar();
    }

    /**
     * Shows the progress dialog while saving, hides it on success, and on error shows the error
     * message or a fallback text when it is empty.
     */
    private void onSaveStateChanged(Result result) {
        if (result instanceof Result.Loading) {
            this.tipDialog.show("");
        } else if (result instanceof Result.Success) {
            this.tipDialog.hide();
        } else if (result instanceof Result.Error) {
            Result.Error error = (Result.Error) result;
            this.tipDialog.showMessage(TextUtils.isEmpty(error.getMessage()) ? "" : error.getMessage());
        }
    }

    /**
     * A non-null car on the edit result, which follows the remove-car confirmation, runs the
     * removal steps in onCarDeleted.
     */
    private void onEditResult(BisCarInfo bisCarInfo) {
        if (bisCarInfo != null) {
            onCarDeleted(bisCarInfo);
        }
    }

    private void onUpdateInputResult(BisCarInfo bisCarInfo) {
        if (bisCarInfo != null) {
            onCarUpdated(bisCarInfo);
        }
    }

    private void onQueryResult(BisCarInfo bisCarInfo) {
        if (bisCarInfo != null) {
            onCarUpdated(bisCarInfo);
        }
    }

    /**
     * Checks the stored VIN and engine code (not the edit fields) against patterns once at open;
     * if either fails, one toast names the failing fields, with a separator when both fail, and
     * ends with a fixed warning.
     */
    private void checkCodeFormat() {
        String vin = this.carInfo.getVin();
        String engineCode = this.carInfo.getEngineCode();
        String vinText = TextUtils.isEmpty(vin) ? "" : vin;
        String engineCodeText = TextUtils.isEmpty(engineCode) ? "" : engineCode;
        boolean vinMatches = vinText.matches("");
        boolean engineCodeMatches = engineCodeText.matches("");
        StringBuffer stringBuffer = new StringBuffer();
        if (!engineCodeMatches) {
            stringBuffer.append("");
        }
        if (!vinMatches) {
            if (!engineCodeMatches) {
                stringBuffer.append("");
            }
            stringBuffer.append("");
        }
        if (!engineCodeMatches || !vinMatches) {
            Toast.makeText(this, stringBuffer.append("不得包含中文字符及其他特殊符号，请核对").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation before clearing this car's violations; only the positive button goes
     * on to deleteCar.
     */
    private void confirmDeleteCar() {
        CustomDialogFragment build = new CustomDialogFragment.CustomDialogBuilder().setTitle("").setContent("当前车辆的现有违章将被清空且不可恢复").setContentGravity(Gravity.CENTER).setConfirmText("").setConfirmBackground(R.drawable.selector_rounded_red_btn_3).setCancelText("").build();
        build.setPositiveButtonListener((dialogInterface, i) -> onConfirmDeleteCar(dialogInterface, i));
        build.show(getSupportFragmentManager());
    }

    private void onConfirmDeleteCar(DialogInterface dialogInterface, int i) {
        deleteCar();
    }

    /**
     * Clears the car's violation records on the server, and on response code 0 also deletes them
     * from the local database and sets RESULT_OK; the screen stays open. Other codes show the
     * server message or the network error text.
     */
    private void deleteCar() {
        this.tipDialog.show("");
        ApiClient.createService(MainApi.class).clearViolationRecord(this.carInfo.getFullCarNum(), 1, null).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The callback may come after the activity is gone, so it returns before touching
                // dialogs or toasts.
                if (EditCarInfoActivity.this.isActivityDead()) {
                    return;
                }
                EditCarInfoActivity.this.tipDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    BaseResponse body = response.body();
                    if (body.getCode() == 0) {
                        DBAccessor.getInstance().deleteViolationInfo(EditCarInfoActivity.this.carInfo.getId());
                        EditCarInfoActivity.this.setResult(-1);
                    } else {
                        Toast.makeText(EditCarInfoActivity.this, TextUtils.isEmpty(body.getMsg()) ? EditCarInfoActivity.this.getResources().getString(R.string.network_error) : body.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EditCarInfoActivity.this, EditCarInfoActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (EditCarInfoActivity.this.isActivityDead()) {
                    return;
                }
                EditCarInfoActivity.this.tipDialog.dismiss();
                Toast.makeText(EditCarInfoActivity.this, EditCarInfoActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets up a transparent toolbar over the scroll view with a text Save item, then applies alpha
     * 0 so the page opens in the see-through style.
     */
    private void initTitleBar() {
        this.titleBar.setTitle(getString(R.string.edit_car_info));
        StatusBarUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setFullScreen(this, false);
        this.saveMenuItem = this.titleBar.addTextItem(getString(R.string.save_car_info)).setOnMenuItemClickListener(item -> onSaveMenuClick(item));
        this.titleBar.setToolBarBackgroundDrawable(this.toolbarBackground);
        this.titleBar.setDividerVisibility(View.GONE);
        ClToolbar.initStatusBar(this, this.titleBar);
        updateToolbarAlpha(Float.valueOf(0.0f));
        this.justNSVEditCarScroll = (NestedScrollView) findViewById(R.id.edit_car_scroll);
        this.justNSVEditCarScroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private boolean onSaveMenuClick(MenuItem item) {
        saveCarInfo();
        return true;
    }

    /**
     * Maps scroll to alpha, reaching full opacity after 30dp; for example, 45px of scroll at 3px
     * per dp is 45 / 90 = 0.5.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateToolbarAlpha(Float.valueOf((float) scrollY / DensityUtils.dpToPx(30.0f)));
    }

    /**
     * Clamps alpha to at most 1 and restyles only when it differs from the last value; at 0.8 or
     * above the bar uses the full-screen-off mode, dark back icon and black text, and below that
     * white icons and text. Alpha 0.5 gives a background alpha of 127 and the light style.
     */
    private void updateToolbarAlpha(Float f) {
        if (f.floatValue() > 1.0f) {
            f = Float.valueOf(1.0f);
        }
        if (this.lastToolbarAlpha != f) {
            this.toolbarBackground.setAlpha((int) (255.0f * f.floatValue()));
            if (f.floatValue() >= 0.8f) {
                StatusBarUtils.setFullScreen(this, false);
                this.titleBar.setNavigationIcon(R.drawable.svg_generic_back_btn);
                this.titleBar.setTextItemColor(this.saveMenuItem, getResources().getColor(R.color.text_black));
                this.titleBar.setMiddleTitleTextColor(getResources().getColor(R.color.text_black));
            } else {
                StatusBarUtils.setFullScreen(this, true);
                this.titleBar.setNavigationIcon(R.drawable.svg_generic_back_white_btn);
                this.titleBar.setTextItemColor(this.saveMenuItem, -1);
                this.titleBar.setMiddleTitleTextColor(-1);
            }
        }
        this.lastToolbarAlpha = f;
    }

    /**
     * Finds the form views and sends most clicks to onClick; the entrance view gets the full plate
     * number at bind time.
     */
    private void initViews() {
        this.provinceLayout = (LinearLayout) findViewById(R.id.linearlayout_car_belong_province);
        this.provinceLayout.setOnClickListener(this);
        this.provinceText = (TextView) findViewById(R.id.textview_belong_province);
        this.plateText = (TextView) findViewById(R.id.edittext_car_plate);
        this.plateText.setOnClickListener(this);
        this.carTypeLayout = (LinearLayout) findViewById(R.id.linearlayout_car_type);
        this.carTypeLayout.setOnClickListener(this);
        this.carTypeText = (TextView) findViewById(R.id.textview_car_type);
        this.queryCityLayout = (RelativeLayout) findViewById(R.id.relativelayout_query_city);
        this.queryCityLayout.setOnClickListener(this);
        this.queryCityText = (TextView) findViewById(R.id.textview_query_city);
        this.clearViolationsText = (TextView) findViewById(R.id.clear_violations);
        this.necessaryInfoLayout = (LinearLayout) findViewById(R.id.linearlayout_necessary_info);
        ((RelativeLayout) findViewById(R.id.relativelayout_car_serial)).setOnClickListener(this);
        this.carModelLayout = (RelativeLayout) findViewById(R.id.relativelayout_car_model);
        this.carModelLayout.setOnClickListener(this);
        this.carSerialText = (TextView) findViewById(R.id.edittext_car_serial);
        this.carModelText = (TextView) findViewById(R.id.edittext_car_model);
        this.remarksEdit = (EditText) findViewById(R.id.edittext_remarks);
        this.exampleImageGroup = findViewById(R.id.example_image_group);
        this.exampleImage = (ImageView) findViewById(R.id.example_image);
        this.exampleEcodeEmptyText = (TextView) findViewById(R.id.example_ecode_empty_val);
        this.exampleEcodeEmptyText.setOnClickListener(this);
        this.exampleImageGroup.setOnClickListener(this);
        this.deleteCarText = (TextView) findViewById(R.id.textview_delete_car);
        this.deleteCarText.setOnClickListener(this);
        this.drivingCodeTipView = (DrivingCodeTipView) findViewById(R.id.driving_code_tip);
        this.drivingPermitLayout = findViewById(R.id.driving_permit_layout);
        this.drivingPermitLayout.setOnClickListener(this);
        this.vinQuestionIcon = (ImageView) findViewById(R.id.vin_question_iv);
        this.vinQuestionIcon.setOnClickListener(this);
        this.vinEdit = (EditText) findViewById(R.id.edittext_car_vin);
        this.violationMsgEntrance = (ViolationMsgEntranceView) findViewById(R.id.violation_msg_entrance);
        // getFullCarNum is read while carInfo is still unedited, as initViews runs before
        // fillCarInfo.
        this.violationMsgEntrance.bindData(this, this.carInfo.getFullCarNum());
        this.drivingCodeTipView.setTipClickListener(view -> onTipClick(view));
        this.drivingPermitText = (TextView) findViewById(R.id.driving_permit_et);
        this.plateLastText = (TextView) findViewById(R.id.edittext_car_plate_last);
    }

    private void onTipClick(View view) {
        if ("vcode".equals(this.focusedField)) {
            EventLogger.logEventWithKey(view.getContext(), "", "");
        } else if ("ecode".equals(this.focusedField)) {
            EventLogger.logEventWithKey(view.getContext(), "", "");
        }
        showDrivingCodeDialog();
    }

    /**
     * Copies carInfo into the form; the permit row is made visible only when no license is stored.
     */
    private void fillCarInfo() {
        this.provinceText.setText(this.carInfo.getCarBelongKey());
        // For special-code plates and coach cars the last character of the number is left out of
        // plateText, so a 7-character number shows its first 6.
        if (!PlateRules.isSpecialCode(this.carInfo.getCarType()) && !this.carInfo.getCarType().equals(getString(R.string.add_car_activity_coach_car_type))) {
            this.plateText.setText(this.carInfo.getCarNum());
        } else {
            this.plateText.setText(this.carInfo.getCarNum().substring(0, this.carInfo.getCarNum().length() - 1));
        }
        if (this.vehicleLicense != null) {
            this.drivingPermitText.setText("");
        } else {
            this.drivingPermitLayout.setVisibility(View.VISIBLE);
        }
        this.drivingCodeTipView.loadImage(this.vehicleLicense == null ? null : this.vehicleLicense.getChiefImg());
        if (this.carInfo.getCarType().equals(getString(R.string.add_car_activity_small_car_type))) {
            this.carTypeText.setText(CAR_TYPE_LABELS[0]);
        } else if (this.carInfo.getCarType().equals(getString(R.string.add_car_activity_great_car_type))) {
            this.carTypeText.setText(CAR_TYPE_LABELS[1]);
        } else if (this.carInfo.getCarType().equals(getString(R.string.add_car_activity_coach_car_type))) {
            // Coach, Hong Kong and Macao types show only the first two characters of their label.
            this.carTypeText.setText(CAR_TYPE_LABELS[2].substring(0, 2));
        } else if (this.carInfo.getCarType().equals(getString(R.string.add_car_activity_hong_kong_car_type))) {
            this.carTypeText.setText(CAR_TYPE_LABELS[3].substring(0, 2));
        } else if (this.carInfo.getCarType().equals(getString(R.string.add_car_activity_macao_car_type))) {
            this.carTypeText.setText(CAR_TYPE_LABELS[4].substring(0, 2));
        }
        String nullToEmpty = StringUtils.nullToEmpty(this.carInfo.getCarBrand());
        String nullToEmpty2 = StringUtils.nullToEmpty(this.carInfo.getCarSerial());
        String carSerial = nullToEmpty + nullToEmpty2;
        if (!TextUtils.isEmpty(carSerial)) {
            this.carSerialText.setText(carSerial);
            this.carModelLayout.setVisibility(View.VISIBLE);
            this.carModelText.setText(this.carInfo.getCarStyle());
            // Gravity is chosen after layout, when the line count of the model text is known.
            this.carModelText.post(() -> adjustCarModelGravity());
        }
        this.remarksEdit.setText(this.carInfo.getCarRemark());
        if (!TextUtils.isEmpty(this.carInfo.getVin())) {
            this.vinEdit.setText(this.carInfo.getVin());
        }
    }

    /**
     * Centers a model name that wraps to more than one line and right-aligns a single line.
     */
    private void adjustCarModelGravity() {
        if (this.carModelText.getLineCount() > 1) {
            this.carModelText.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            this.carModelText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Handles form clicks: plate, province and car type can't be changed here, the permit row
     * takes a photo or shows the permit, and the car rows open pickers whose results come back in
     * onActivityResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.driving_permit_layout:
                if (this.vehicleLicense == null) {
                    EventLogger.logEventWithKey(this, "", "");
                    // With no stored license, the permit photo comes back under 2003 and replaces
                    // vehicleLicense.
                    LicenseTakePhoto.start(this, 0, 2, 2003);
                    return;
                } else {
                    EventLogger.logEventWithKey(view.getContext(), "", "");
                    showDrivingCodeDialog();
                    return;
                }
            case R.id.edittext_car_plate:
            case R.id.linearlayout_car_belong_province:
                showUnchangeableDialog("");
                return;
            // Fills the engine-code field from the example text, then hides the example overlay.
            case R.id.example_ecode_empty_val:
                EditText editText = this.extraInfoEdits.get("ecode");
                if (editText != null) {
                    editText.setText("");
                    editText.setSelection(1);
                }
                this.exampleImageGroup.setVisibility(View.GONE);
                return;
            case R.id.example_image_group:
                this.exampleImageGroup.setVisibility(View.GONE);
                return;
            case R.id.linearlayout_car_type:
                showUnchangeableDialog("");
                return;
            case R.id.relativelayout_car_model:
                // The model list is filtered by the current photoId, which a series pick under
                // 1028 may just have changed.
                CarModelListActivity.start(this, this.carInfo.getPhotoId(), 1029, false);
                return;
            case R.id.relativelayout_car_serial:
                EventLogger.logEventWithKey(this, "", "");
                CarTypeListActivity.startForResult(this, 1028);
                return;
            case R.id.relativelayout_query_city:
                new AlertDialog.Builder(this).setTitle("查询范围已升级至全国").setNegativeButton("", (dialogInterface, i) -> dismissDialog(dialogInterface, i)).create().show();
                return;
            case R.id.textview_delete_car:
                CustomDialogFragment customDialogFragment = new CustomDialogFragment();
                Bundle bundle = new Bundle();
                // The confirmation text is formatted with the province key and plate; confirming
                // calls startEdit in onConfirmRemoveCar.
                bundle.putString("content", String.format("", this.carInfo.getCarBelongKey() + this.carInfo.getCarNum()));
                bundle.putFloat("contentFontSize", 16.0f);
                customDialogFragment.setArguments(bundle);
                customDialogFragment.setPositiveButtonListener((dialogInterface, i) -> onConfirmRemoveCar(dialogInterface, i));
                customDialogFragment.show(getSupportFragmentManager());
                return;
            case R.id.vin_question_iv:
                hideKeyBoard();
                this.exampleImage.setImageResource(R.drawable.main_add_car_tip_certificate);
                this.exampleImageGroup.setVisibility(View.VISIBLE);
                this.exampleEcodeEmptyText.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void onConfirmRemoveCar(DialogInterface dialogInterface, int i) {
        Analytics.logEvent(this, "634_editcar", "");
        this.viewModel.startEdit(this.carInfo);
    }

    /**
     * Does nothing without a license; the dialog is built once and reused, and gets the chief
     * image at index 0 and the deputy image at index 1 each time it opens.
     */
    void showDrivingCodeDialog() {
        if (this.vehicleLicense == null) {
            return;
        }
        if (this.drivingCodeDialog == null) {
            this.drivingCodeDialog = new DrivingCodeDialog(this);
            this.drivingCodeDialog.setReTakeListener((view, str, i) -> onRetakeClick(view, str, i));
        }
        List<String> arrayList = new ArrayList<>();
        arrayList.add(this.vehicleLicense.getChiefImg());
        arrayList.add(this.vehicleLicense.getDeputyImg());
        this.drivingCodeDialog.setImages(arrayList);
        this.drivingCodeDialog.show();
    }

    /**
     * Index 0 is the chief image and retakes it under 2001; any other index retakes the deputy
     * image under 2002.
     */
    private void onRetakeClick(View view, String str, int i) {
        EventLogger.logEventWithKey(view.getContext(), "", "");
        if (i == 0) {
            LicenseTakePhoto.start(this, 0, 0, 2001);
        } else {
            LicenseTakePhoto.start(this, 0, 1, 2002);
        }
        this.drivingCodeDialog.dismiss();
    }

    /**
     * Shows fieldName followed by a fixed notice that it can't be changed and that the car can be
     * deleted and added again; the one button only closes it.
     */
    private void showUnchangeableDialog(String fieldName) {
        new CommonDialogFragment.Builder().setTitleEnabled(false).setContent(fieldName + "无法更改, 您可删除车辆重新添加").setNegativeButtonEnabled(false).setPositiveButton("", view -> onUnchangeableDialogConfirm(view)).show(getSupportFragmentManager());
    }

    /**
     * Rebuilds the extra-info rows from scratch, so calling it again does not duplicate rows; the
     * owner row is offered only when a license is stored.
     */
    private void buildExtraInfoRows() {
        this.necessaryInfoLayout.removeAllViews();
        this.necessaryInfoLayout.setVisibility(View.VISIBLE);
        // vcode and regcertcode have no entry in extraInfoNames, so createExtraRow returns null
        // for them and addExtraRow skips them.
        addExtraRow(createExtraRow("ecode", this.carInfo.getEngineCode()));
        addExtraRow(createExtraRow("vcode", this.carInfo.getVin()));
        addExtraRow(createExtraRow("regcertcode", this.carInfo.getVehicleRegisterCertificateNumber()));
        if (this.vehicleLicense != null) {
            addExtraRow(createExtraRow("owner", this.vehicleLicense.getOwner()));
        }
    }

    /**
     * Adds a divider before each row and skips null, so a key without a name leaves no gap.
     */
    private void addExtraRow(View view) {
        if (view != null) {
            this.necessaryInfoLayout.addView(LayoutInflater.from(this).inflate(R.layout.edit_car_divider, this.necessaryInfoLayout, false));
            this.necessaryInfoLayout.addView(view);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Inflates one labelled input row and registers its EditText under key, which is what later
     * makes saveCarInfo require and store that field.
     */
    private View createExtraRow(final String key, String value) {
        String name = this.extraInfoNames.get(key);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        View inflate = getLayoutInflater().inflate(R.layout.activity_add_car_row, this.necessaryInfoLayout, false);
        TextView textView = (TextView) inflate.findViewById(R.id.textview_extra_name);
        EditText editText = (EditText) inflate.findViewById(R.id.edittext_extra_info);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imageview_extra_info_help);
        textView.setText(name);
        if (TextUtils.equals("ecode", key)) {
            editText.setHint("用于核实车主本人");
        }
        if (!TextUtils.isEmpty(value)) {
            // The stored *NOECODE* marker is not shown as-is; it is replaced before display.
            if ("*NOECODE*".equals(value)) {
                value = "";
            }
            editText.setText(value);
        }
        // Only the engine-code field shows the driving-code tip on focus and records itself in
        // focusedField.
        if ("ecode".equals(key)) {
            editText.setOnFocusChangeListener((view, hasFocus) -> onExtraFocusChanged(key, view, hasFocus));
        }
        if ("ecode".equals(key)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(view -> showEcodeExample(view));
        } else if ("regcertcode".equals(key)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(view -> showRegCertExample(view));
        }
        this.extraInfoEdits.put(key, editText);
        return inflate;
    }

    /**
     * Shows the tip while a field has focus and hides it when focus leaves.
     */
    private void onExtraFocusChanged(String key, View view, boolean hasFocus) {
        if (hasFocus) {
            this.focusedField = key;
            this.drivingCodeTipView.show();
        } else {
            this.drivingCodeTipView.hide();
        }
    }

    /**
     * Shows the certificate example with the engine-code hint text, which onClick can copy into
     * the engine-code field.
     */
    private void showEcodeExample(View view) {
        hideKeyBoard();
        this.exampleImage.setImageResource(R.drawable.main_add_car_tip_certificate);
        this.exampleImageGroup.setVisibility(View.VISIBLE);
        this.exampleEcodeEmptyText.setVisibility(View.VISIBLE);
    }

    private void showRegCertExample(View view) {
        hideKeyBoard();
        this.exampleImage.setImageResource(R.drawable.main_add_car_tip_dengji);
        this.exampleImageGroup.setVisibility(View.VISIBLE);
        this.exampleEcodeEmptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Tints plate, province box and trailing character by car type and plate, with -1 for the
     * untinted blue style. For type "02", a 7-character number that fails isGuangdongPlate gives
     * -9322683; for "01" such a plate gives -22528; a plate that passes gives -16777216; and a
     * coach car that is not a special code gives -1332181.
     */
    private void updatePlateColor() {
        if (this.plateText == null) {
            return;
        }
        int parseColor;
        String carNum = this.carInfo.getCarNum();
        String carType = this.carInfo.getCarType();
        String charSequence = this.provinceText.getText().toString();
        // -1 means no plate tint; the other values are the plate background colors
        if ("02".equals(carType)) {
            if (carNum == null) {
                parseColor = -1;
            } else if (!PlateRules.isGuangdongPlate(charSequence, carNum)) {
                parseColor = carNum.length() == 7 ? -9322683 : -1;
            } else {
                parseColor = -16777216;
            }
        } else if ("01".equals(carType)) {
            if (!PlateRules.isGuangdongPlate(charSequence, carNum)) {
                parseColor = -22528;
            } else {
                parseColor = -16777216;
            }
        } else if (!PlateRules.isSpecialCode(carType)) {
            if (getString(R.string.add_car_activity_coach_car_type).equals(carType)) {
                parseColor = -1332181;
            } else {
                parseColor = -1;
            }
        } else if (!PlateRules.isGuangdongPlate(charSequence, carNum)) {
            parseColor = -1;
        } else {
            parseColor = -16777216;
        }
        if (parseColor == -1) {
            int color = getResources().getColor(R.color.common_blue);
            this.plateLayout.getBackground().clearColorFilter();
            this.plateLastText.getBackground().clearColorFilter();
            this.plateText.setTextColor(color);
            this.plateText.setHintTextColor(color);
            this.plateLastText.setTextColor(color);
            this.plateLastText.setVisibility(View.GONE);
            this.provinceLayout.getBackground().clearColorFilter();
            return;
        }
        this.plateLayout.getBackground().setColorFilter(parseColor, PorterDuff.Mode.SRC_IN);
        this.plateLastText.getBackground().setColorFilter(parseColor, PorterDuff.Mode.SRC_IN);
        this.plateText.setTextColor(parseColor);
        this.plateText.setHintTextColor(parseColor);
        this.provinceLayout.getBackground().setColorFilter(parseColor, PorterDuff.Mode.SRC_IN);
        // -16777216 shows the trailing character, and for a non-special type also rewrites carInfo
        // to the Hong Kong type, which a later save stores.
        if (parseColor == -16777216) {
            this.plateLastText.setVisibility(View.VISIBLE);
            this.plateLastText.setTextColor(parseColor);
            if (!PlateRules.isSpecialCode(carType)) {
                this.carInfo.setCarTypeName(getString(R.string.add_car_activity_hong_kong_car_type_name));
                this.carInfo.setCarType(getString(R.string.add_car_activity_hong_kong_car_type));
                this.carTypeText.setText("");
            }
            this.plateLastText.setText("27".equals(carType) ? "" : "");
        } else if (parseColor == -1332181) {
            this.plateLastText.setVisibility(View.VISIBLE);
            this.plateLastText.setTextColor(parseColor);
            this.plateLastText.setText("");
        } else {
            this.plateLastText.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the form into carInfo, stopping at the first problem: an edited VIN that isn't 17
     * characters or any empty extra-info field gives a toast and an event and saves nothing.
     */
    private void saveCarInfo() {
        AdTracker.trackSavecarMonitor(this);
        if (this.vinChanged) {
            if (this.vinEdit.getText().length() != 17) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                EventLogger.logEventWithKey(this, "", "");
                return;
            }
            this.carInfo.setVin(this.vinEdit.getText().toString());
        }
        // HashMap order decides which empty field is reported first, and fields visited before it
        // have already been written into carInfo.
        for (String key : this.extraInfoEdits.keySet()) {
            String value = this.extraInfoEdits.get(key).getText().toString();
            if (TextUtils.isEmpty(value)) {
                String message = String.format("", this.extraInfoNames.get(key));
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                EventLogger.logEventWithKey(getApplicationContext(), "", message);
                return;
            }
            if ("".equals(value)) {
                value = "*NOECODE*";
            }
            // A vcode row, if present, would overwrite the VIN set from vinEdit above.
            if (TextUtils.equals(key, "ecode")) {
                this.carInfo.setEngineCode(value);
            } else if (TextUtils.equals(key, "vcode")) {
                this.carInfo.setVin(value);
            } else if (TextUtils.equals(key, "regcertcode")) {
                this.carInfo.setVehicleRegisterCertificateNumber(value);
            }
        }
        String remark = this.remarksEdit.getText().toString();
        this.carInfo.setCarRemark(remark);
        verifyVinAndSave();
    }

    /**
     * An edited VIN must pass the server check before updateCar; the first menu item is disabled
     * during the request so Save can't be pressed twice, and both callbacks enable it again. An
     * unedited VIN goes straight to updateCar.
     */
    private void verifyVinAndSave() {
        if (this.vinChanged) {
            this.tipDialog.show("");
            this.titleBar.getMenu().getItem(0).setEnabled(false);
            ApiClient.createService(CouponApi.class).isVinValid(this.carInfo.getVin()).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (EditCarInfoActivity.this.isActivityDead()) {
                        return;
                    }
                    EditCarInfoActivity.this.tipDialog.dismiss();
                    EditCarInfoActivity.this.titleBar.getMenu().getItem(0).setEnabled(true);
                    if (response.isSuccessful() && response.body() != null) {
                        BaseResponse body = response.body();
                        // Only code 0 continues the save; otherwise the server message, or a
                        // fallback, is shown and the form stays open.
                        if (body.getCode() == 0) {
                            EditCarInfoActivity.this.updateCar(EditCarInfoActivity.this.carInfo);
                            return;
                        } else {
                            Tips.show(EditCarInfoActivity.this, TextUtils.isEmpty(body.getMsg()) ? "" : body.getMsg());
                            return;
                        }
                    }
                    Tips.show(EditCarInfoActivity.this, "");
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if (EditCarInfoActivity.this.isActivityDead()) {
                        return;
                    }
                    EditCarInfoActivity.this.tipDialog.dismiss();
                    EditCarInfoActivity.this.titleBar.getMenu().getItem(0).setEnabled(true);
                    Tips.show(EditCarInfoActivity.this, "");
                }
            });
            return;
        }
        updateCar(this.carInfo);
    }

    private void updateCar(BisCarInfo bisCarInfo) {
        this.viewModel.updateCar(bisCarInfo);
    }

    /**
     * Finishes a successful update: reports the old and new plate, type and photoId to the server
     * without waiting, copies engine code, VIN, owner and plate into the stored license, posts
     * events and closes with RESULT_OK.
     */
    private void onCarUpdated(BisCarInfo bisCarInfo) {
        String newCarNum = bisCarInfo.getCarBelongKey() + bisCarInfo.getCarNum();
        ApiClient.createService(CouponApi.class).changeCar(this.originalCarNum, this.originalCarType, this.originalPhotoId, newCarNum, bisCarInfo.getCarType(), bisCarInfo.getPhotoId()).enqueue(new ApiCallback<>());
        if (this.vehicleLicense != null) {
            // Empty values are not copied, so the license keeps its previous engine number or VIN.
            if (!TextUtils.isEmpty(bisCarInfo.getEngineCode())) {
                this.vehicleLicense.setEngineNo(bisCarInfo.getEngineCode());
            }
            if (!TextUtils.isEmpty(bisCarInfo.getVin())) {
                this.vehicleLicense.setVin(bisCarInfo.getVin());
            }
            EditText editText = this.extraInfoEdits.get("owner");
            if (editText != null) {
                this.vehicleLicense.setOwner(editText.getText().toString());
            }
            this.vehicleLicense.setPlateNo(bisCarInfo.getCarBelongKey() + bisCarInfo.getCarNum());
            // The license is written to LicenseStore only while getShowSaveTips is false.
            if (!OnlineParamsPref.getShowSaveTips()) {
                this.licenseStore.saveVehicleLicense(this.vehicleLicense);
            }
        }
        EventBus.getDefault().post(new IntValue(8));
        if (this.carModelChanged) {
            EventBus.getDefault().post(new CarInfoUpdateEvent(bisCarInfo));
        }
        setResult(-1);
        finish();
    }

    /**
     * Finishes removal using this.carInfo: tells the server without waiting, broadcasts a local
     * sync action, posts events, then brings MainActivity back.
     */
    private void onCarDeleted(BisCarInfo bisCarInfo) {
        String nullToEmpty = StringUtils.nullToEmpty(this.carInfo.getCarBelongKey());
        String nullToEmpty2 = StringUtils.nullToEmpty(this.carInfo.getCarNum());
        ApiClient.createService(CarServiceApi.class).deleteCar(nullToEmpty + nullToEmpty2, this.carInfo.getCarType()).enqueue(new ApiCallback<>());
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("action_sync_car_info_update");
        localBroadcastManager.sendBroadcast(intent);
        EventBus.getDefault().post(new IntValue(8));
        EventBus.getDefault().post(new DeleteCarEvent(this.carInfo));
        Intent mainIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to the existing MainActivity and closes the screens
        // above it instead of stacking a new one.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Applies results from the pickers and license camera; anything other than RESULT_OK is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String chiefImg = null;
            switch (requestCode) {
                // A new brand and series clears the old model and opens the model list at once
                // under 1029, filtered by the new photoId.
                case 1028:
                    CarCategory carCategory = (CarCategory) data.getSerializableExtra("entity");
                    this.carInfo.setCarBrand(carCategory.getParentCategoryName());
                    this.carInfo.setCarSerial(carCategory.getCategory_name());
                    this.carInfo.setPhoto(carCategory.getPic2());
                    this.carInfo.setPhotoId(carCategory.getCategory_id());
                    String nullToEmpty = StringUtils.nullToEmpty(this.carInfo.getCarBrand());
                    String nullToEmpty2 = StringUtils.nullToEmpty(this.carInfo.getCarSerial());
                    String carSerial = nullToEmpty + nullToEmpty2;
                    this.carSerialText.setText(carSerial);
                    this.carModelLayout.setVisibility(View.VISIBLE);
                    this.carInfo.setCarStyleId("");
                    this.carInfo.setCarStyle("");
                    this.carModelText.setText("");
                    this.carModelText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    EventBus.getDefault().post(new IntValue(8));
                    CarModelListActivity.start(this, this.carInfo.getPhotoId(), 1029, true);
                    this.carModelChanged = true;
                    return;
                case 1029:
                    CarStyle carStyle = (CarStyle) data.getSerializableExtra("entity");
                    // The model name joins the year and the style name.
                    String carStyleName = carStyle.year + "" + carStyle.name;
                    this.carInfo.setCarStyleId(carStyle.yiche_id);
                    this.carInfo.setCarStyle(carStyleName);
                    this.carModelText.setText(carStyleName);
                    this.carModelText.post(() -> refreshCarModelGravity());
                    this.carModelChanged = true;
                    return;
                // A new chief image is merged into the existing license with copyFont, or adopted
                // when none exists, and the tip image is reloaded.
                case 2001:
                    LicenseModel.VehicleLicense vehicleLicense = (LicenseModel.VehicleLicense) data.getParcelableExtra("vehicle");
                    if (vehicleLicense != null) {
                        if (this.vehicleLicense != null) {
                            this.vehicleLicense.copyFont(vehicleLicense);
                        } else {
                            this.vehicleLicense = vehicleLicense;
                        }
                        DrivingCodeTipView tipView = this.drivingCodeTipView;
                        if (this.vehicleLicense != null) {
                            chiefImg = this.vehicleLicense.getChiefImg();
                        }
                        tipView.loadImage(chiefImg);
                        this.drivingPermitText.setText("");
                        return;
                    }
                    return;
                // A deputy-image retake copies only the deputy image into the existing license, or
                // adopts the result when none exists.
                case 2002:
                    LicenseModel.VehicleLicense vehicleLicense2 = (LicenseModel.VehicleLicense) data.getParcelableExtra("vehicle");
                    if (vehicleLicense2 != null) {
                        if (this.vehicleLicense != null) {
                            this.vehicleLicense.setDeputyImg(vehicleLicense2.getDeputyImg());
                            return;
                        } else {
                            this.vehicleLicense = vehicleLicense2;
                            return;
                        }
                    }
                    return;
                // A first permit photo replaces vehicleLicense wholesale; a null result leaves it
                // null and the tip loads no image.
                case 2003:
                    this.vehicleLicense = (LicenseModel.VehicleLicense) data.getParcelableExtra("vehicle");
                    DrivingCodeTipView tipView2 = this.drivingCodeTipView;
                    if (this.vehicleLicense != null) {
                        chiefImg = this.vehicleLicense.getChiefImg();
                    }
                    tipView2.loadImage(chiefImg);
                    this.drivingPermitText.setText("");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Same rule as adjustCarModelGravity, used after a model pick.
     */
    private void refreshCarModelGravity() {
        if (this.carModelText.getLineCount() > 1) {
            this.carModelText.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            this.carModelText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * A PhotoException with code 3 and the camera permission as its message offers a dialog that
     * opens system settings; any other failure shows a short tip.
     */
    @Override
    public void onPhotoFailed(Throwable e) {
        if (e instanceof PhotoException) {
            PhotoException photoException = (PhotoException) e;
            if (photoException.getErrorCode() == 3 && TextUtils.equals(photoException.getMessage(), "android.permission.CAMERA")) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.zxing_app_name));
                builder.setMessage(getString(R.string.zxing_msg_camera_framework_bug));
                builder.setPositiveButton(R.string.zxing_button_ok, (dialogInterface, i) -> openSettings(dialogInterface, i))
                        .setNegativeButton("", (dialogInterface, i) -> cancelDialog(dialogInterface, i));
                builder.show();
                return;
            }
        }
        Tips.show(this, "");
    }

    private void openSettings(DialogInterface dialogInterface, int i) {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    private static void cancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private static void onUnchangeableDialogConfirm(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_car_info;
    }

    @Override
    public void onPhotoCanceled() {
    }

    @Override
    public void onPhotoCompleted(List<String> uris) {
    }
}
