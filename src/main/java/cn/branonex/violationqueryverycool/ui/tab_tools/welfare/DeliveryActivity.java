/*
 * Collects shipping details for a welfare item and submits them. init fills name and address from
 * UserInfoPrefs and the phone from the stored user info. It also registers on EventBus so region
 * picks from CitySelectActivity arrive through onCitySelected. confirmDelivery validates the form,
 * joins region and street into one address and asks for confirmation. OK sends takeProductItem
 * with welfareId. Code 1 opens DeliverySuccessActivity and closes this page; any other code shows
 * the server's message. Registration in init is paired with unregistering in onDestroy.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.clbussinesscommon.model.CLBCCitySelectModel;
import cn.branonex.clbussinesscommon.ui.CitySelectActivity;
import cn.branonex.violationqueryverycool.api.WelfareApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.DisplayUtils;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写领取详情
 */

public class DeliveryActivity extends BaseActivity {

    /**
     * Taken from the long "data" extra, 0 when absent, and sent unchanged with the order.
     */
    private long welfareId;

    private EditText nameEdit;

    private EditText phoneEdit;

    private EditText addressEdit;

    private LinearLayout cityLayout;

    private TextView cityView;

    /**
     * Set only by onCitySelected. It stays null until a region is chosen, and confirmDelivery
     * refuses to continue while it is empty.
     */
    private String cityName;

    @Override
    protected void init() {
        welfareId = getIntent().getLongExtra("data", 0);
        // Registered before the picker can be opened so the selection event reaches
        // onCitySelected.
        EventBus.getDefault().register(this);
        setupTitleBar();
        addressEdit = findViewById(R.id.addressEditView);
        String address = UserInfoPrefs.getStringValue(this, "shipping_addr");
        addressEdit.setText(address);
        nameEdit = findViewById(R.id.nameEditView);
        String name = UserInfoPrefs.getStringValue(this, "real_name");
        nameEdit.setText(name);
        phoneEdit = findViewById(R.id.phoneEditView);
        cityLayout = findViewById(R.id.ll_city);
        cityView = findViewById(R.id.tv_address);
        phoneEdit.setText(UserInfoPrefs.getUserInfo(this).getPhone());
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen region comes back as an EventBus event, not as an activity result.
                CitySelectActivity.launch(v.getContext(), "DeliveryActivity", 3);
            }
        });
    }

    private void setupTitleBar() {
        getToolbar().setTitle("领取详情");
    }

    /**
     * Checks stop at the first failure with a tip, in this order: name, phone present, phone
     * format, region, street address.
     */
    public void confirmDelivery(View v) {
        final String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Tips.show(this, "请输入收货人姓名");
            return;
        }
        final String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Tips.show(this, "请输入手机号码");
            return;
        }
        if (!DisplayUtils.isPhoneNumber(phone)) {
            Tips.show(this, "请正确输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(cityName)) {
            Tips.show(this, "请选择所在地区");
            return;
        }
        String address = addressEdit.getText().toString();
        if (TextUtils.isEmpty(address)) {
            Tips.show(this, "请输入收货地址");
            return;
        }
        //也就是省+市+收货人地址


        final String fullAddress = String.format("%s%s", cityName, address);
        // Inflated without a parent because the dialog supplies the container.
        View view = getLayoutInflater().inflate(R.layout.dialog_delivery_confirm, null, false);
        // Shown as name and phone on one line and the full address on the next.
        String message = name + " " + phone + "\n" + fullAddress;
        ((TextView) view.findViewById(R.id.messageView)).setText(message);
        DisplayUtils.createAlertDialogBuilder(this).setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button submits; cancel has a null listener, so it just
                        // closes the dialog.
                        submitOrder(name, phone, fullAddress);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private void submitOrder(String name, String phone, String address) {
        ApiClient.createService(WelfareApi.class).takeProductItem(welfareId, name, phone, address).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (isActivityDead()) {
                    return;
                }
                // The base class tipDialog is dismissed on any response that reaches here; a
                // network failure calls showFail on it instead.
                tipDialog.dismiss();
                try {
                    JSONObject jsonObject = response.body();
                    if (jsonObject == null) return;
                    // getInt throws if "code" is missing. The exception is caught below, so no tip
                    // is shown. Only code 1 counts as success.
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        Tips.show(CustomApplication.getAppContext(), "订单已提交");
                        openSuccessPage();
                    } else {
                        // optString returns an empty string for a missing "msg", so the tip can be
                        // blank.
                        Tips.show(CustomApplication.getAppContext(), "" + jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                tipDialog.showFail("网络异常，请重试");
            }
        });
    }

    private void openSuccessPage() {
        startActivity(new Intent(this, DeliverySuccessActivity.class));
        // Finishing here means back from the success page does not return to the filled form.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery;
    }


    @Override
    public void onClick(View v) {
        // Opens the same region picker, with the same arguments, as the region row.
        CitySelectActivity.launch(v.getContext(), "DeliveryActivity", 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCitySelected(CLBCCitySelectModel citySelectModel) {
        // Appends each of the three levels only when it is present and non-empty, with no
        // separators. For example, levels "A" and "B" with no third level give "AB". The result
        // replaces any earlier choice.
        StringBuffer buffer = new StringBuffer();
        if (citySelectModel.getSelectLevel_1() != null && !TextUtils.isEmpty(citySelectModel.getSelectLevel_1().getCity_cn())) {
            buffer.append(citySelectModel.getSelectLevel_1().getCity_cn());
        }
        if (citySelectModel.getSelectLevel_2() != null && !TextUtils.isEmpty(citySelectModel.getSelectLevel_2().getCity_cn())) {
            buffer.append(citySelectModel.getSelectLevel_2().getCity_cn());
        }
        if (citySelectModel.getSelectLevel_3() != null && !TextUtils.isEmpty(citySelectModel.getSelectLevel_3().getCity_cn())) {
            buffer.append(citySelectModel.getSelectLevel_3().getCity_cn());
        }
        cityName = buffer.toString();
        cityView.setText(cityName);
    }
}
