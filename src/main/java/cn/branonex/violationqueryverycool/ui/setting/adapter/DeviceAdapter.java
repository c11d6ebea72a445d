/*
 * Adapter for the logged-in device list: the constructor registers one DeviceProvider for
 * LoginDeviceModel, and setItemClickListener reaches that same provider so every device row gets
 * one shared click listener.
 */
package cn.branonex.violationqueryverycool.ui.setting.adapter;

import android.view.View;

import cn.branonex.violationqueryverycool.base.BaseMultiAdapter;
import cn.branonex.violationqueryverycool.model.login.LoginDeviceModel;

public class DeviceAdapter extends BaseMultiAdapter<LoginDeviceModel> {

    public DeviceAdapter() {
        delegate.register(LoginDeviceModel.class, new DeviceProvider());
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        DeviceProvider provider = (DeviceProvider) delegate.getProviderByClass(LoginDeviceModel.class);
        provider.setItemClickListener(clickListener);
    }
}
