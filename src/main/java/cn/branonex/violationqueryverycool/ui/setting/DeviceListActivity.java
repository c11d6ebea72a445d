/*
 * Shows the login devices passed in under the intent extra "list" as a list with a footer. It lets
 * the user remove any device not marked current after a confirmation dialog, and hands the
 * possibly shortened list back to the caller. A tap finds the row's adapter position, looks up the
 * same index in devices and opens the dialog. Confirming sends a logout request keyed by
 * device_mark, and the device leaves the list only when the server answers with code 1. finish
 * returns the current list with RESULT_OK, so the caller sees deletions made here.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.AccountApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.login.LoginDeviceModel;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.setting.adapter.DeviceAdapter;
import cn.branonex.violationqueryverycool.ui.setting.widget.DeviceItemDecoration;

import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;

//账号安全 登录设备界面
public class DeviceListActivity extends BaseActivity {

    /**
     * Filled from the intent extra in init, which yields null if the extra is absent. It is read
     * by the click handler, shrunk by the delete callback and returned by finish.
     */
    private ArrayList<LoginDeviceModel> devices;

    private DeviceAdapter adapter;
    private AccountApi deviceApi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device;
    }

    @Override
    protected void init() {
        devices = getIntent().getParcelableArrayListExtra("list");
        deviceApi = ApiClient.createService(AccountApi.class);
        getToolbar().setTitle("账号与安全");
        RecyclerView mRv = findViewById(R.id.device_list);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new DeviceItemDecoration().setSpacing(1).setSkipLastItem(true));
        adapter = new DeviceAdapter();
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
                // The adapter position is used directly as an index into devices, so the row order
                // must match the list order.
                int position = layoutParams.getViewAdapterPosition();
                LoginDeviceModel device = devices.get(position);
                // the device in use cannot be removed
                if (device.current != 1) {
                    // The position is captured at tap time and carried through the dialog to the
                    // delete callback, which uses it to tell the adapter which row went away.
                    showDeleteConfirm(device, position);
                }
            }
        });
        mRv.setAdapter(adapter);
        adapter.setItems(devices);
        View footView = View.inflate(this, R.layout.fragment_device_foot, null);
        adapter.addFooter(footView);
    }

    private void showDeleteConfirm(final LoginDeviceModel device, final int position) {
        new AlertDialog.Builder(this)
                .setMessage("删除后，在" + device.device_name + "登录需要重新验证身份")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("删除该设备", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDevice(device, position);
                    }
                })
                .create()
                .show();
    }

    /**
     * Shows a loading tip, then calls logoutDevice asynchronously. Code 1 removes the device and
     * shows success. Any other code shows the server's message. An unsuccessful HTTP status or a
     * transport failure shows the no-network tip.
     */
    private void deleteDevice(final LoginDeviceModel device, final int position) {
        tipDialog.showLoading("正在删除"+device.device_name);
        Call<BaseResponse> call = deviceApi.logoutDevice(device.device_mark);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse.getCode() == 1) {
                        // remove matches by equals, and the row notification and success tip run
                        // only if the device was still in the list.
                        if (devices.remove(device)) {
                            adapter.notifyItemRemoved(position);
                            tipDialog.showSuccess("删除成功");
                        }
                    } else {
                        tipDialog.showFail(baseResponse.getMsg());
                    }
                } else {
                    tipDialog.showNoNet();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                tipDialog.showNoNet();
            }
        });
    }

    /**
     * Every call to finish, including the default back handling, attaches the current devices
     * under "list" with RESULT_OK. A caller that started this screen for a result therefore
     * receives the list after any deletions.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("list", devices);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
