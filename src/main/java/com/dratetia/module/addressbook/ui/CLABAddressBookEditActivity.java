/*
 * Runs a form screen for adding or editing one address-book entry. The launcher passes an optional
 * existing address model: when one is present the screen is in edit mode, fills the fields from it
 * and offers a delete action in the toolbar, and otherwise it creates a new entry. Region choice
 * happens in a separate city picker, whose answer arrives as an EventBus event, so the activity
 * registers on the bus in init and unregisters in onDestroy. Save and delete go through the view
 * model, and each successful outcome sets an activity result carrying the address, posts a
 * matching bus event and finishes the screen.
 */
package com.dratetia.module.addressbook.ui;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import cn.branonex.clbussinesscommon.model.CLBCCitySelectModel;
import cn.branonex.clbussinesscommon.ui.CitySelectActivity;

import com.dratetia.architecture.state.Result;
import com.dratetia.architecture.livedata.NonNullObserver;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.addressbook.R;
import com.dratetia.module.addressbook.event.AddAddressEvent;
import com.dratetia.module.addressbook.event.DeleteAddressEvent;
import com.dratetia.module.addressbook.event.UpdateAddressEvent;
import com.dratetia.module.addressbook.model.AddressBookAddressModel;
import com.dratetia.module.addressbook.vm.AddressBookViewModel;
import com.dratetia.support.clutils.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class CLABAddressBookEditActivity extends CLABBaseActivity {
    public static final Companion Companion = new Companion(null);
    private final int layoutRes = R.layout.clab_activity_address_book_edit;
    /**
     * Null means add mode. A non-null value, read from the launching intent, switches the screen
     * into edit mode and supplies the id reused on save.
     */
    private AddressBookAddressModel addressModel;
    private EditText receiverEditText;
    private EditText phoneEditText;
    private TextView districtTextView;
    private EditText detailLocationEditText;
    private Switch defaultAddressSwitch;
    private TextView saveTextView;
    /**
     * The region names and codes are set only by onCitySelected. Until a selection arrives they
     * stay null, and collectAddress sends empty strings for them.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private LoadingDataTipsView loadingView;
    private AddressBookViewModel viewModel;

    private final boolean isEditMode() {
        return addressModel != null;
    }

    private final void observeViewModel() {
        // Created here, after bindViews has attached the save listener; that listener touches
        // viewModel only when clicked, by which time init has finished.
        viewModel = new ViewModelProvider(this).get(AddressBookViewModel.class);

        // Operation state drives the loading overlay: a Message result shows it and any other
        // result hides it. An Error also shows a tip with its message, or a fixed fallback text
        // when that message is blank.
        viewModel.getOperationState().observe(this, result -> {
            if (result instanceof Result.Message) {
                loadingView.showLoading();
            } else if (result instanceof Result.Error) {
                loadingView.hideLoading();
                String message = ((Result.Error) result).getMessage();
                Tips.show(this, StringsKt.isBlank(message) ? "网络异常, 请稍后再试" : message);
            } else {
                loadingView.hideLoading();
            }
        });

        // The three result observers share one pattern and differ only in result code (300 add,
        // 400 edit, 500 delete) and event type, so the caller can tell which operation finished
        // from the code alone.
        viewModel.getSavedAddress().observe(this, new NonNullObserver<>(it -> {
            Intent intent = new Intent();
            intent.putExtra("address", it);
            setResult(300, intent);
            // The bus event reaches subscribers other than the launching activity, which gets the
            // intent result instead.
            EventBus.getDefault().post(new AddAddressEvent(it));
            finish();
            return Unit.INSTANCE;
        }));

        viewModel.getEditResult().observe(this, new NonNullObserver<>(it -> {
            Intent intent = new Intent();
            intent.putExtra("address", it);
            setResult(400, intent);
            EventBus.getDefault().post(new UpdateAddressEvent(it));
            finish();
            return Unit.INSTANCE;
        }));

        viewModel.getDeleteResult().observe(this, new NonNullObserver<>(it -> {
            Intent intent = new Intent();
            intent.putExtra("address", it);
            setResult(500, intent);
            EventBus.getDefault().post(new DeleteAddressEvent(it));
            finish();
            return Unit.INSTANCE;
        }));

        // The form is filled only in edit mode. This runs after loadIntentArgs, so the model's
        // default flag overrides any isDefault extra.
        if (addressModel != null) {
            fillForm(addressModel);
        }
    }

    /**
     * For the region only the district text is shown; the separate name and code fields are not
     * restored from the model.
     */
    private final void fillForm(AddressBookAddressModel model) {
        receiverEditText.setText(model.getReceiver());
        phoneEditText.setText(model.getPhone());
        districtTextView.setText(model.getDistrict());
        detailLocationEditText.setText(model.getDetailLocation());
        defaultAddressSwitch.setChecked(model.isDefault());
    }

    /**
     * Must run before loadIntentArgs and fillForm, which write into these views.
     */
    private final void bindViews() {
        receiverEditText = findViewById(R.id.clab_address_book_edit_receiver);
        phoneEditText = findViewById(R.id.clab_address_book_edit_phone);
        districtTextView = findViewById(R.id.clab_address_book_edit_district);
        detailLocationEditText = findViewById(R.id.clab_address_book_edit_location);
        defaultAddressSwitch = findViewById(R.id.clab_address_book_edit_default_switch);
        saveTextView = findViewById(R.id.clab_address_book_edit_save);
        loadingView = findViewById(R.id.clab_loading);

        // Save does nothing unless validateInput passes, and the mode decides whether the
        // collected model is sent as an edit or as a new address.
        saveTextView.setOnClickListener(v -> {
            if (validateInput()) {
                if (isEditMode()) {
                    viewModel.editAddress(collectAddress());
                } else {
                    viewModel.addAddress(collectAddress());
                }
            }
        });

        districtTextView.setOnClickListener(v -> {
            // The picker answers through EventBus, handled in onCitySelected, not through an
            // activity result.
            CitySelectActivity.launcher.launch(this, "AddressBook", 3);
        });
    }

    private final AddressBookAddressModel collectAddress() {
        // Keeps the existing id in edit mode and uses an empty id in add mode, so one constructor
        // serves both. Every null region field also becomes an empty string.
        return new AddressBookAddressModel(addressModel == null || addressModel.getAddressId() == null ? "" : addressModel.getAddressId(), receiverEditText.getText().toString(), phoneEditText.getText().toString(), provinceName == null ? "" : provinceName,
                cityName == null ? "" : cityName,
                districtName == null ? "" : districtName,
                provinceCode == null ? "" : provinceCode,
                cityCode == null ? "" : cityCode,
                districtCode == null ? "" : districtCode, detailLocationEditText.getText().toString(),
                defaultAddressSwitch.isChecked());
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with one tip; for example,
     * a filled receiver with a blank phone shows only the phone tip. The phone is checked first
     * for blank and then for format through StringUtils.
     */
    private final boolean validateInput() {
        if (StringsKt.isBlank(receiverEditText.getText())) {
            Tips.show(this, "请输入收货人");
            return false;
        }
        if (StringsKt.isBlank(phoneEditText.getText())) {
            Tips.show(this, "请输入手机号码");
            return false;
        }
        if (!StringUtils.isPhoneNumber(phoneEditText.getText().toString())) {
            Tips.show(this, "请输入正确的手机号码");
            return false;
        }
        // The region counts as chosen when the label is non-blank, which the prefilled district
        // also satisfies in edit mode.
        if (districtTextView.getText() == null || StringsKt.isBlank(districtTextView.getText())) {
            Tips.show(this, "请选择所在地区");
            return false;
        }
        if (StringsKt.isBlank(detailLocationEditText.getText())) {
            Tips.show(this, "请输入详细地址");
            return false;
        }
        return true;
    }

    private final void loadIntentArgs() {
        // An absent extra leaves addressModel null, keeping add mode.
        addressModel = (AddressBookAddressModel) getIntent().getParcelableExtra("address");
        // Set by startAsDefault; the extra defaults to false when absent, leaving the switch
        // untouched.
        if (getIntent().getBooleanExtra("isDefault", false)) {
            defaultAddressSwitch.setChecked(true);
        }
    }

    /**
     * Depends on loadIntentArgs having run, since isEditMode reads addressModel.
     */
    private final void setupToolbar() {
        ClToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(isEditMode() ? "编辑地址" : "添加地址");
            if (isEditMode()) {
                SpannableString redDeleteText = new SpannableString("删除");
                // The span runs from 0 to 2, which covers the whole two-character label.
                redDeleteText.setSpan(new ForegroundColorSpan(Color.parseColor("#F56558")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The delete item is added only in edit mode and is always shown in the bar rather
                // than in the overflow.
                toolbar.getMenu().add(Menu.NONE, Menu.NONE, Menu.NONE, redDeleteText)
                        .setOnMenuItemClickListener(item -> {
                            showDeleteDialog();
                            return true;
                        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
    }

    /**
     * Deletion needs an explicit confirm. The positive button sends the current model to the view
     * model, whose delete result then finishes the screen through its observer.
     */
    private final void showDeleteDialog() {
        Context context = this;
        AlertDialogFactory.create(context)
                .setTitle("提示")
                .setMessage("确定要删除该地址?")
                .setPositiveButton("确定", (dialog, which) -> {
                    if (addressModel != null) {
                        viewModel.deleteAddress(addressModel);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public int getLayoutId() {
        return layoutRes;
    }

    @Override
    public void init() {
        // The order matters: views must exist before the intent args touch the switch, and the
        // mode must be known before the toolbar is built. The form is filled inside
        // observeViewModel, after both.
        bindViews();
        loadIntentArgs();
        setupToolbar();
        observeViewModel();

        // Needed so onCitySelected receives the picker's selection.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public final void onCitySelected(CLBCCitySelectModel event) {

        // Each level may be missing, and a missing level leaves both its name and its code null.
        provinceName = event.getSelectLevel_1() != null ? event.getSelectLevel_1().getCity_cn() : null;
        cityName = event.getSelectLevel_2() != null ? event.getSelectLevel_2().getCity_cn() : null;
        districtName = event.getSelectLevel_3() != null ? event.getSelectLevel_3().getCity_cn() : null;

        provinceCode = event.getSelectLevel_1() != null ? event.getSelectLevel_1().getAddress_code() : null;
        cityCode = event.getSelectLevel_2() != null ? event.getSelectLevel_2().getAddress_code() : null;
        districtCode = event.getSelectLevel_3() != null ? event.getSelectLevel_3().getAddress_code() : null;

        // The label joins the three names with spaces, and this text is what validateInput checks
        // for the region.
        districtTextView.setText(provinceName + " " + cityName + " " + districtName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init, so the bus stops delivering to this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * A null model opens add mode and a non-null one opens edit mode.
         */
        public final void start(Activity activity, AddressBookAddressModel addressModel, int requestCode) {
            Intent intent = new Intent(activity, CLABAddressBookEditActivity.class);
            intent.putExtra("address", addressModel);
            activity.startActivityForResult(intent, requestCode);
        }

        /**
         * Always opens add mode, with the default switch pre-checked when isDefault is true.
         */
        public final void startAsDefault(Activity activity, boolean isDefault, int requestCode) {
            Intent intent = new Intent(activity, CLABAddressBookEditActivity.class);
            intent.putExtra("isDefault", isDefault);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
