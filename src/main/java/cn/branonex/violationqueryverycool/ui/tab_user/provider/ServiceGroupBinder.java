package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.ServiceGroup;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.widget.MineServiceView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.toolsbox.ServicesBoxModel;

/**
 * A service group of the mine page (MineViewModel.carRecords, the services of the user's city):
 * the group's name over its services, each by name; a tap opens the service's page.
 */
public final class ServiceGroupBinder extends ItemProvider<ServiceGroup, UserServiceViewHolder> {

    @Override
    protected UserServiceViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new UserServiceViewHolder(inflater.inflate(R.layout.user_service_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(UserServiceViewHolder holder, ServiceGroup group) {
        holder.getTitle().setText(group.name);
        MineServiceView box = holder.getServiceView();
        box.removeAllViews();
        if (group.list == null) {
            return;
        }
        for (ServicesBoxModel service : group.list) {
            TextView item = (TextView) LayoutInflater.from(box.getContext()).inflate(R.layout.user_service_item, box, false);
            item.setText(service.getName());
            item.setOnClickListener(v -> CommonBrowserActivity.startWithUrl(v.getContext(), service.getUrl()));
            box.addView(item);
        }
    }
}
