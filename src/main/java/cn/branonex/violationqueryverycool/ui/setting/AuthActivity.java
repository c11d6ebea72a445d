/*
 * Builds the account-and-security screen. init wires three rows (change phone, passport page,
 * device list) and starts an asynchronous fetch of the login devices. A successful, non-empty
 * response stores the list in devices and shows its count; until then the device row ignores taps.
 * Tapping that row passes the list to DeviceListActivity for a result, and onActivityResult
 * replaces both devices and the count with the list that comes back. Fetch failures are dropped,
 * leaving the count text as the layout set it.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.AccountApi;
import cn.branonex.violationqueryverycool.courier.account.CourierNavigator;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.login.LoginDeviceModel;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 账号安全页面
 */

public class AuthActivity extends BaseActivity {

    private TextView deviceCountView;

    /**
     * Stays null until the first successful load. The response callback, the device-row click and
     * onActivityResult all read or replace it.
     */
    private ArrayList<LoginDeviceModel> devices;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth;
    }

    @Override
    protected void init() {
        getToolbar().setTitle("账号与安全");
        findViewById(R.id.auth_phone_view).setOnClickListener(view -> openChangePhone(view));
        findViewById(R.id.auth_passport_view).setOnClickListener(view -> onPassportClick(view));
        findViewById(R.id.auth_device_layout).setOnClickListener(view -> onDeviceClick(view));
        deviceCountView = (TextView) findViewById(R.id.auth_device_count);

        loadDeviceCount();
    }

    private void openChangePhone(View view) {

        Intent intent = new Intent(view.getContext(), ChangePhoneActivity.class);
        // Only request code 1001 is acted on in onActivityResult, so the result of this screen
        // changes nothing here.
        startActivityForResult(intent, 1002);
    }

    private void onPassportClick(View view) {
        openPassport();
    }

    private void onDeviceClick(View view) {
        // Taps before the device list has loaded, or when it loaded empty, do nothing.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, DeviceListActivity.class);

        // The same "list" key is read back from the returned intent in onActivityResult.
        intent.putParcelableArrayListExtra("list", devices);

        startActivityForResult(intent, 1001);
    }

    private void loadDeviceCount() {

        ApiClient.createService(AccountApi.class).getLoginDevices()
                .enqueue(new Callback<ApiResponse<ArrayList<LoginDeviceModel>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ArrayList<LoginDeviceModel>>> call, Response<ApiResponse<ArrayList<LoginDeviceModel>>> response) {
                        if (response.isSuccessful()) {
                            ApiResponse<ArrayList<LoginDeviceModel>> body = response.body();
                            // An empty or missing list leaves devices null and the count text
                            // unchanged. Example: three devices give the text "3个设备".
                            if (body != null && body.data != null && !body.data.isEmpty()) {

                                devices = body.data;

                                deviceCountView.setText(String.format(Locale.getDefault(), "%d个设备", devices.size()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ArrayList<LoginDeviceModel>>> call, Throwable t) {

                    }
                });
    }

    private void openPassport() {

        CourierNavigator.navigate(this, AccountManager.getPassportUrl(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK intent is expected to carry the "list" extra. If the returned list is empty,
        // the count shows 0 and later taps on the device row return early.
        if (1001 == requestCode && resultCode == Activity.RESULT_OK) {
            devices = data.getParcelableArrayListExtra("list");
            deviceCountView.setText(String.format(Locale.getDefault(), "%d个设备", devices.size()));
        }
    }


}
