/*
 * Builds a dialog of text inputs from an AppealColumns description for one plate number, pre-fills
 * each row, validates the rows on confirm and hands the collected key-to-value map to a Callback.
 * The constructor loads the vehicle license and the car record. initViews inflates one row per
 * column and tags each row with its column index. show and validateInputs later walk the
 * container's children and map each row back to its column through that tag. On confirm, values of
 * columns marked for persistence go to the car record, and params go to the application under the
 * plate key; show closes at once and confirms when every column already has a saved value.
 */
package cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.database.LicenseStore;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.model.main.AppealColumns;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.Appeal122AccountActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil;
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.utils.ToolbarHeightUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.DrivingCodeDialog;

import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleInfoFillDialog extends Dialog{
    /*包含所有输入框的容器*/
    LinearLayout itemsContainer;
    /*取消按钮*/
    Button cancelButton;
    /*确定按钮*/
    Button confirmButton;

    /**
     * Supplies the rows, titles, button texts, checkbox hint and follow-up module; initViews and
     * onConfirmClicked both read it.
     */
    AppealColumns appealColumns;
    /**
     * Source of the license images behind the view-license link; when it is null, no link is
     * added.
     */
    private LicenseModel.VehicleLicense vehicleLicense;
    /**
     * Car record for the plate, possibly null; its needsVal map pre-fills rows and receives the
     * values of persisted columns on confirm.
     */
    private BisCarInfo carInfo;

    /**
     * Should be set through setCallback before show(); without it the auto-confirm path in show is
     * skipped and the confirm button only validates.
     */
    Callback callback;
    final String phoneKey = "regphone";
    /**
     * Column key whose content is also checked with ValidateUtil.isIDCard.
     */
    final String idKey = "idnum";
    /**
     * Plate number; it keys the car lookup, the saved-value lookup and the follow-up activity.
     */
    String licenseKey;
    /**
     * Runs the delayed error-highlight steps on the thread whose Looper was current when the
     * dialog was built.
     */
    Handler handler = new Handler();
    Map<String, String> params;//用来保存用户的输入数据

    /**
     * Holds 10dp in pixels; it is the top margin between rows and the vertical padding of error
     * hints, halved for their sides.
     */
    int padding;
    List<AppealColumns.AppealColumnItem> columns;
    /**
     * Set when any row is built with is_error() > 0; it suppresses the data events that show would
     * log.
     */
    private boolean hasError;
    private CheckBox privacyCheckBox;
    /**
     * Appended to data event names; initViews picks it before any row is added.
     */
    private String suffix;
    DrivingCodeDialog codeDialog;
    /**
     * Keeps the view-license link to a single instance even when both ecode and vcode rows exist.
     */
    boolean codeDialogShown;
    /**
     * Pairs of event name and value collected by addItemView and logged by show.
     */
    private List<Pair<String, String>> dataEvents = new ArrayList<>();

    public VehicleInfoFillDialog(Activity activity, String licenseKey, AppealColumns appealColumns) {
        super(activity, R.style.soft_keybord_dialog);
        this.columns = appealColumns.getColumns();
        this.licenseKey = licenseKey;
        this.appealColumns = appealColumns;
        padding = DensityUtils.dpToPx(10.0F);

        // The license store is tried first and the database only as a fallback; both lookups are
        // keyed by the plate.
        vehicleLicense = new LicenseStore(activity).getVehicleLicense(licenseKey);
        if (vehicleLicense == null) {
            vehicleLicense = DBAccessor.getInstance().queryVehicleLicense(licenseKey);
        }

        carInfo = DBAccessor.getInstance().findCarByPlateNo(licenseKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither outside touches nor the back key close the dialog, so it closes only through its
        // buttons or through show's auto-confirm.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setContentView(R.layout.dialog_wz_fill_112_data);
        // Example: on a 1080px-wide screen where 50dp is 150px, the window is 930px wide and its
        // height follows the content.
        int width = getContext().getResources().getDisplayMetrics().widthPixels
                - DensityUtils.dpToPx(50.0F);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemsContainer = (LinearLayout) findViewById(R.id.items_container_layout);
        cancelButton = (Button) findViewById(R.id.cance_btn);
        confirmButton = (Button) findViewById(R.id.sure_btn);
        privacyCheckBox = findViewById(R.id.privacy_agreement);
        ScrollView mScrollView = findViewById(R.id.scroll_view);
        TextView resetTv = (TextView) findViewById(R.id.reset_passwd_tv);
        TextView dlgTitleView = findViewById(R.id.dialog_title_tv);
        TextView dlgSubTitleView = findViewById(R.id.dlg_sub_tv);

        // With no column description the callback is told to cancel and the dialog closes, but
        // only if a callback is already set.
        if (appealColumns == null) {
            if (callback != null) {
                callback.onCancel();
                dismiss();
            }
        } else {
            // The reset link row is visible only for type 5.
            if (appealColumns.getType() == 5) {
                //设置重置按钮显示
                findViewById(R.id.reset_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.reset_layout).setVisibility(View.GONE);
            }
            //设置dialog title消息
            dlgTitleView.setText(Html.fromHtml(StringUtils.defaultIfEmpty(appealColumns.getHintRich(),
                    "信息补充")));
            if (!TextUtils.isEmpty(appealColumns.getHintRich2())) {
                dlgSubTitleView.setVisibility(View.VISIBLE);
                dlgSubTitleView.setText(Html.fromHtml(StringUtils.nullToEmpty(appealColumns.getHintRich2())));
            } else {
                dlgSubTitleView.setVisibility(View.GONE);
            }

            //设置确定，取消按钮文本
            confirmButton.setText(StringUtils.defaultIfEmpty(appealColumns.getOkButtonText(), "确定"));
            // Empty button texts from the description fall back to the defaults.
            cancelButton.setText(StringUtils.defaultIfEmpty(appealColumns.getCancelButtonText(), "取消"));

            //添加内容数据条目
            if (appealColumns.getColumns() != null && appealColumns.getColumns().size() != 0) {
                // params exists only when there is at least one column; validateInputs writes into
                // it.
                params = new HashMap<>();

                // Two or more columns use the suffix _122login and a single column uses _down; the
                // suffix must be set here because addItemView builds event names from it.
                if (appealColumns.getColumns().size() >= 2) {
                    suffix = "_122login";
                } else {
                    suffix = "_down";
                }

                // Values stored on the car record; they go to every row and are applied last, so
                // they win over the other pre-fills.
                Map<String, String> needsVal = null;
                if (carInfo != null) {
                    needsVal = carInfo.getNeedsVal();
                }

                for (int i = 0; i < appealColumns.getColumns().size(); i++) {
                    // The check runs before each new row and fires only when the container holds
                    // exactly three children at that moment, and those children can include the
                    // license link. Example: if the scroll view measures 300px and the first row
                    // 120px, the scroll view height is fixed at 360px, and later rows scroll.
                    if (itemsContainer.getChildCount() == 3) {
                        //由于scrollview没有最大高度，需要在超过3行时，限定高度包含一半的行数
                        int scrollViewH = ToolbarHeightUtils.measureHeight(mScrollView);
                        ViewGroup.LayoutParams params1 = mScrollView.getLayoutParams();
                        params1.height = scrollViewH
                                + ToolbarHeightUtils.measureHeight(itemsContainer.getChildAt(0)) / 2;
                        mScrollView.setLayoutParams(params1);
                    }

                    addItemView(i, appealColumns.getColumns().get(i), needsVal);
                }
            }

            // When a checkbox hint is given, confirm starts disabled and then follows the checkbox
            // state; otherwise confirm stays enabled.
            if (!TextUtils.isEmpty(appealColumns.hintCheckbox)) {
                privacyCheckBox.setText(Html.fromHtml(appealColumns.hintCheckbox));
                privacyCheckBox.setVisibility(View.VISIBLE);
                confirmButton.setEnabled(false);
                privacyCheckBox.setOnCheckedChangeListener((buttonView, isChecked)
                        -> onPrivacyChanged(buttonView, isChecked));
            }
        }

        //为取消、确定、重置按钮设置监听器
        cancelButton.setOnClickListener(v -> onCancelClicked(v));
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));
        resetTv.setOnClickListener(v -> onResetClicked(v));
    }

    private void onPrivacyChanged(CompoundButton buttonView, boolean isChecked) {
        confirmButton.setEnabled(isChecked);
    }

    /**
     * Notifies onCancel only if a callback is set, then closes.
     */
    private void onCancelClicked(View v) {
        if (callback != null) {
            callback.onCancel();
        }
        dismiss();
    }

    private void onConfirmClicked(View v) {
        // Validation runs first and fills params; on failure the dialog stays open with that row's
        // error text shown.
        if(validateInputs() && callback != null ) {
            HashMap<String, String> needCacheMap = new HashMap<>();
            // Only columns with need_persistence == 1 are copied; a key missing from params maps
            // to null here and is skipped below.
            for (int i = 0; i < columns.size(); i++) {
                AppealColumns.AppealColumnItem item = columns.get(i);
                if (item.getNeed_persistence() == 1) {
                    String key = item.getKey();
                    needCacheMap.put(key, params.get(key));
                }
            }

            // Persisted values are merged into the car's needsVal map in place, then the whole car
            // is queued for saving; with no car record nothing is persisted.
            if (carInfo != null && needCacheMap.size() > 0) {
                Map<String, String> needsVal = carInfo.getNeedsVal();
                for (String key : needCacheMap.keySet()) {
                    String value = needCacheMap.get(key);
                    if (value != null) {
                        needsVal.put(key, value);
                    }
                }
                CarSyncManager.INSTANCE.enqueueCarSave(carInfo);
            }

            //判断是否122 个人账户
            if ("122_appeal".equals(appealColumns.nextModule)) {
                callback.onCancel();
                Appeal122AccountActivity.start(getContext(), licenseKey,
                        appealColumns.getTemp(), appealColumns.apiKey);
            } else {
                //将用户填写的数据暂时保存
                CustomApplication.getInstance().setEventData(licenseKey, params);
                callback.onConfirm(params);
            }
            // Both branches close the dialog after the callback.
            dismiss();
        }
    }

    /**
     * Notifies onReset if a callback is set, then closes; the link is only visible for type 5.
     */
    private void onResetClicked(View v) {
        if (callback != null) {
            callback.onReset();
        }
        dismiss();
    }

    @Override
    public void show() {
        // A null column list is replaced with an empty one, which the auto-confirm check below
        // skips.
        if (columns == null) {
            columns = new ArrayList<>();
        }
        Map<String, String> map = new HashMap<>();
        boolean isSaved = true;
        // isSaved stays true only if every column is non-null, has no error flag and has a
        // non-empty saved value for this plate. A null or error column stops the scan at once; a
        // missing value clears the flag, but the scan continues. Example: if the columns owner and
        // regphone both have saved values, onConfirm receives both and the dialog never appears.
        for (int i = 0; i < columns.size(); i++) {
            AppealColumns.AppealColumnItem column = columns.get(i);
            if (column == null) {
                isSaved = false;
                break;
            }
            if (column.is_error() > 0) {
                isSaved = false;
                break;
            }
            String savedVal = findSavedValue(licenseKey, column.getKey());
            if (TextUtils.isEmpty(savedVal)) {
                isSaved = false;
            } else {
                map.put(column.getKey(), savedVal);
            }
        }

        // With no columns, or with no callback set, the dialog is shown normally even when every
        // value is saved.
        if (columns.size() != 0) {
            if (isSaved) {
                if (callback != null) {
                    callback.onConfirm(map);
                    dismiss();
                    return;
                }
            }
        }

        // Dialog.show() runs onCreate on the first show, so the rows exist from this point on.
        super.show();

        //显示错误提示
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            View item = itemsContainer.getChildAt(i);
            if (item instanceof FrameLayout) {
                Object tag = item.getTag();
                if (tag != null && tag instanceof Integer) {

                    int index = (Integer) tag;
                    if (index >= 0 && index < columns.size()) {
                        final AppealColumns.AppealColumnItem column = columns.get(index);
                        if (column.is_error() > 0) {
                            View errorTv = item.findViewById(R.id.error_tv);
                            highlightError(errorTv);
                        }
                    }
                }
            }
        }

        //让输入框获取焦点
        if (itemsContainer.getChildCount() > 0) {
            // Focus targets the first child's input; if that child has no content_et, no keyboard
            // is requested.
            final View et = itemsContainer.getChildAt(0).findViewById(R.id.content_et);
            if (et != null) {
                try {
                    if (getWindow() != null) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        final InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard request waits 200ms after the window asks for a visible
                        // soft input; any exception here is swallowed and the dialog stays shown.
                        int delay = 200;
                        et.postDelayed(() -> showKeyboard(manager, et), delay);
                    }

                } catch (Exception ignored) {}
            }
        }

        // Data events are logged only when no row was built with an error, followed by one fixed
        // data_page event; this happens on every show that reaches this point.
        if(!hasError && !dataEvents.isEmpty()) {
            for (Pair<String, String> pair : dataEvents) {
                EventLogger.logEventWithKey(getContext(), pair.first, pair.second);
            }
            EventLogger.logEventWithKey(getContext(), "data_page", "122login");
        }
    }

    /**
     * 显示软键盘
     */
    private static void showKeyboard(InputMethodManager manager, View et) {
        // A null manager means no keyboard request is made.
        if (manager != null) {
            manager.showSoftInput(et, 0);
        }
    }

    /**
     * The hint gets a stroked background 1000ms later and a second background 500ms after that, so
     * it flashes once; a null view is ignored.
     */
    private void highlightError(final View errorTv) {
        if (errorTv == null) {
            return;
        }
        handler.postDelayed(() -> showErrorStyle(errorTv), 1000);
    }

    private void showErrorStyle(final View errorTv) {
        errorTv.setBackgroundResource(R.drawable.shape_corner_strokefa5557_white_bg);
        // Example: with padding at 30px, the hint gets 15px on the sides and 30px at top and
        // bottom.
        int marginH = padding / 2;
        errorTv.setPadding(marginH, padding, marginH, padding);

        handler.postDelayed(() -> clearErrorStyle(errorTv), 500);
    }

    private void clearErrorStyle(final View errorTv) {
        // Uses the same padding as showErrorStyle, so only the background changes between the two
        // steps.
        errorTv.setBackgroundResource(R.drawable.shape_corner_stoke_fff6f6_bg);
        int marginH = padding / 2;
        errorTv.setPadding(marginH, padding, marginH, padding);
    }

    /**
     * Returns the value for itemKey only when the application's cached event data belongs to this
     * plate key. An empty plate, another plate or a missing map all give null.
     */
    private String findSavedValue(String key, String itemKey) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        AppealColumns.CachedQueryData eventData = CustomApplication.getInstance().eventData;
        if (eventData != null && key.equals(eventData.getKey())
                && eventData.getDataMap() != null) {
            return (String) eventData.getDataMap().get(itemKey);
        }

        return null;
    }

    private boolean validateInputs() {
        // Rows are checked in container order; the first failing row shows its message and returns
        // false, and rows checked before it keep their values in params. Children that are not
        // tagged FrameLayouts are skipped.
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            View item = itemsContainer.getChildAt(i);
            if (item instanceof FrameLayout) {
                final EditText et = (EditText) item.findViewById(R.id.content_et);
                final TextView errorTv = (TextView) item.findViewById(R.id.error_tv);
                Object tag = item.getTag();
                if (tag != null && tag instanceof Integer) {

                    int index = (Integer) tag;
                    if (index >= 0 && index < columns.size()) {
                        final AppealColumns.AppealColumnItem column = columns.get(index);
                        // Checks run in this order: empty input, ID format for idnum, regexRule as
                        // a whole-string match, then length rules; content is put into params only
                        // after every check passes.
                        String content = et.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            errorTv.setVisibility(View.VISIBLE);
                            errorTv.setText(column.getDesc() + "为空");
                            return false;
                        }

                        if (idKey.equals(column.getKey()) && !ValidateUtil.isIDCard(content)) {
                            errorTv.setVisibility(View.VISIBLE);
                            errorTv.setText("身份证格式不正确");
                            return false;
                        }

                        if (!TextUtils.isEmpty(column.getRegexRule())) {
                            if (!content.matches(column.getRegexRule())) {
                                errorTv.setVisibility(View.VISIBLE);
                                errorTv.setText(column.getDesc() + "格式不正确");
                                return false;
                            }
                        }

                        // Bounds are parsed with parseIntOrZero. With only a minimum, the length
                        // must be at least that value; with only a maximum, at most that value.
                        // With min < max the range is inclusive, so 6 and 18 accept 6 to 18
                        // characters. Equal positive bounds need that exact length. Equal bounds
                        // of zero, or a minimum above the maximum, skip the length check.
                        if (!TextUtils.isEmpty(column.getMinlength())
                                || !TextUtils.isEmpty(column.getMaxlength())) {
                            if (TextUtils.isEmpty(column.getMaxlength())) {
                                //只检查最小长度
                                int minLength = StringUtils.parseIntOrZero(column.getMinlength());
                                if (content.length() < minLength) {
                                    errorTv.setVisibility(View.VISIBLE);
                                    errorTv.setText(column.getDesc() + "的长度需要大于等于" +
                                            column.getMinlength());
                                    return false;
                                } else {
                                    params.put(column.getKey(), content);
                                }
                            } else if (TextUtils.isEmpty(column.getMinlength())) {
                                //只检查最大长度
                                int maxLength = StringUtils.parseIntOrZero(column.getMaxlength());
                                if (content.length() > maxLength) {
                                    errorTv.setVisibility(View.VISIBLE);
                                    errorTv.setText(column.getDesc() + "的长度需要小于等于"
                                            + column.getMaxlength());
                                    return false;
                                } else {
                                    params.put(column.getKey(), content);
                                }
                            } else {
                                int minLength = StringUtils.parseIntOrZero(column.getMinlength());
                                int maxLength = StringUtils.parseIntOrZero(column.getMaxlength());
                                if (minLength < maxLength) {
                                    if (content.length() < minLength
                                            || content.length() > maxLength) {
                                        errorTv.setVisibility(View.VISIBLE);
                                        errorTv.setText(column.getDesc() + "的长度需要在("
                                                + column.getMinlength() + "-"
                                                + column.getMaxlength() + ")之间");
                                        return false;
                                    } else {
                                        params.put(column.getKey(), content);
                                    }
                                } else if (minLength == maxLength) {
                                    //长度一致检查
                                    if (minLength > 0) {
                                        if (content.length() != maxLength) {
                                            errorTv.setVisibility(View.VISIBLE);
                                            errorTv.setText(column.getDesc() + "应该为指定长度:"
                                                    + column.getMinlength());
                                            return false;
                                        } else {
                                            params.put(column.getKey(), content);
                                        }
                                    } else {
                                        params.put(column.getKey(), content);
                                    }
                                } else {
                                    params.put(column.getKey(), content);
                                }
                            }
                        } else {
                            params.put(column.getKey(), content);
                        }
                    }
                }
            }
        }

        // Reached only when every checked row has passed; params then holds an entry for each of
        // those rows.
        return true;
    }

    /**
     * 向dialog中添加一项输入
     *
     * @param column 数据
     */
    private void addItemView(int index, AppealColumns.AppealColumnItem column,
                             Map<String, String> needsVal) {
        // A null column adds no row, so its index never appears as a container tag.
        if (column == null) {
            return;
        }
        // 1.得到LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 2.调用LayoutInflater对象中的inflate方法来加载item.xml布局文件
        View itemView = inflater.inflate(R.layout.dialog_item_wz_fill_data, null);

        //查找必要的控件
        final EditText et = (EditText) itemView.findViewById(R.id.content_et);
        final TextView errorTv = (TextView) itemView.findViewById(R.id.error_tv);

        // 3.设置LayoutParams
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every row except the first child gets a top margin.
        if (itemsContainer.getChildCount() != 0) {
            params.topMargin = padding;
        }
        itemView.setLayoutParams(params);
        // The column index tag lets show and validateInputs map this row back to its column.
        itemView.setTag(index);

        //设置控件属性
        //设置提示消息
        if (column.is_error() > 0) {
            errorTv.setVisibility(View.VISIBLE);
            errorTv.setText(column.getError_desc());
            hasError = true;
        } else {
            errorTv.setVisibility(View.GONE);
        }

        // Pre-fill order: the column's own value, then a saved value for this plate, then the
        // car's needsVal after the row is added. Each later non-empty source overwrites the text,
        // and only the first one moves the cursor to the end.
        if (column.value != null && !column.value.isEmpty()) {
            et.setText(column.value);
            et.setSelection(column.value.length());
        }

        et.setHint(StringUtils.nullToEmpty(column.getDesc()));

        //设置输入框文本
        String savedVal = findSavedValue(licenseKey, column.getKey());
        if (savedVal != null && !savedVal.isEmpty()) {
            et.setText(StringUtils.nullToEmpty(savedVal));
        }

        // Keys owner, regphone, idnum2, ecode and vcode each record a data_need event, plus
        // data_meet when a saved value exists. Example: regphone with a saved value and two
        // columns records (data_need, phone_122login) and (data_meet, phone_122login).
        if(TextUtils.equals(column.getKey(), "owner")) {
            dataEvents.add(new Pair<>("data_need", "name" + suffix));
            if(!TextUtils.isEmpty(savedVal)) {
                dataEvents.add(new Pair<>("data_meet", "name" + suffix));
            }
        }

        if(TextUtils.equals(column.getKey(), "regphone")) {
            dataEvents.add(new Pair<>("data_need", "phone" + suffix));
            if(!TextUtils.isEmpty(savedVal)) {
                dataEvents.add(new Pair<>("data_meet", "phone" + suffix));
            }
        }

        if(TextUtils.equals(column.getKey(), "idnum2")) {
            dataEvents.add(new Pair<>("data_need", "idnum" + suffix));
            if(!TextUtils.isEmpty(savedVal)) {
                dataEvents.add(new Pair<>("data_meet", "idnum" + suffix));
            }
        }

        if(TextUtils.equals(column.getKey(), "ecode")) {
            dataEvents.add(new Pair<>("data_need", "ecode" + suffix));
            if(!TextUtils.isEmpty(savedVal)) {
                dataEvents.add(new Pair<>("data_meet", "ecode" + suffix));
            }
        }

        if(TextUtils.equals(column.getKey(), "vcode")) {
            dataEvents.add(new Pair<>("data_need", "vcode" + suffix));
            if(!TextUtils.isEmpty(savedVal)) {
                dataEvents.add(new Pair<>("data_meet", "vcode" + suffix));
            }
        }

        //点击错误提示，隐藏错误提示
        errorTv.setOnClickListener(view -> hideErrorOnClick(errorTv, et, view));

        // 4.调用addView方法来将布局显示到itemsContainer容器中
        itemsContainer.addView(itemView);

        // Applied after addView and regardless of savedVal, so the car record's value takes
        // precedence; data_meet does not consider it.
        if (needsVal != null && !needsVal.isEmpty()) {
            String val = needsVal.get(column.getKey());
            if (!TextUtils.isEmpty(val)) {
                et.setText(val);
            }
        }

        // The license link goes directly after the first ecode or vcode row, and only when license
        // data was found.
        if ((column.getKey().equals("ecode") || column.getKey().equals("vcode"))) {
            if (vehicleLicense != null && !codeDialogShown) {
                TextView dialogTv = new TextView(getContext());
                dialogTv.setText("点击查看行驶证");
                dialogTv.setTextColor(getContext().getResources().getColor(R.color.common_blue));
                dialogTv.setPadding(0, DensityUtils.dpToPx(8.0F), 0, DensityUtils.dpToPx(8.0F));
                dialogTv.setGravity(Gravity.CENTER);
                dialogTv.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialogTv.setOnClickListener(v -> onViewLicenseClick(v));
                itemsContainer.addView(dialogTv);
                codeDialogShown = true;
            }
        }
    }

    /**
     * Clicking a visible hint hides it and returns focus to its input; clicking a hidden hint does
     * nothing.
     */
    private static void hideErrorOnClick(TextView errorTv, EditText et, View view) {
        if (errorTv.getVisibility() == View.VISIBLE) {
            errorTv.setVisibility(View.GONE);
            et.requestFocus();
        }
    }

    private void onViewLicenseClick(View view) {
        // Logs the view event, then opens the images with license type 1.
        EventLogger.logEventWithKey(view.getContext(), "603_xsz", "查看_补全弹框");
        showLicenseImages(view.getContext(),
                getContext().getString(R.string.xingshi_license_name), 1);
    }

    private void showLicenseImages(Context context, String licenseName, int licenseType) {
        if (vehicleLicense == null) {
            return;
        }
        // The image dialog is built once with the first name and type, then reused; its name and
        // images are reset on every call.
        if (codeDialog == null) {
            codeDialog = new DrivingCodeDialog(context, licenseName, licenseType);
        }

        // The chief image comes first and the deputy image second.
        List<String> images = new ArrayList<>();
        images.add(vehicleLicense.getChiefImg());
        images.add(vehicleLicense.getDeputyImg());
        codeDialog.setName(licenseName);
        codeDialog.setImages(images);
        codeDialog.show();
    }


    /**
     * 设置回调接口
     */
    public void setCallback(Callback callback) {
        // Should be called before show(); show's auto-confirm and every button path check this
        // field.
        this.callback = callback;
    }

    /**
     * onConfirm receives a map from column key to entered or saved value; onCancel also fires on
     * the 122_appeal route, and onReset fires only from the reset link.
     */
    public interface Callback{
        void onConfirm(Map<String, String> params);
        void onCancel();
        void onReset();
    }
}
