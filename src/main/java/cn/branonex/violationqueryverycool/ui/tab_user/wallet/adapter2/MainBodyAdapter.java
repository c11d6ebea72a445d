/*
 * Fills a flow layout with one tappable tile per service in a ServiceListData's enabled_list, each
 * showing the service's logo and name. Tapping a tile opens the service's url in
 * CommonBrowserActivity. When the list is null or empty, the whole service section is hidden
 * instead.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.payment.ServiceListResponse;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.widget.WalletServiceItemView;

import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.List;

public class MainBodyAdapter extends ItemProvider<ServiceListResponse.ServiceListData, MainBodyAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the service tiles, which are built again on every bind.
         */
        FlowLayout enabledFlow;
        /**
         * The section wrapping the flow layout, hidden when there are no services.
         */
        LinearLayout serviceLayout;

        ViewHolder(View itemView) {
            super(itemView);
            this.enabledFlow = itemView.findViewById(R.id.fl_enabled);
            this.serviceLayout = itemView.findViewById(R.id.ll_enabled_service);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_wallet_main_body, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ServiceListResponse.ServiceListData item) {
        // Only enabled_list is used from the item; the item itself is not checked for null.
        initEnabledService(holder, item.enabled_list);
    }


    /**
     * Builds the tiles for one bind; a list of three services adds three WalletServiceItemView
     * children in list order.
     */
    private void initEnabledService(ViewHolder holder, List<ServiceListResponse.ServiceListData.ServiceItem> serviceList) {
        // Holders are reused, so the previous tiles are cleared first; without this, tiles from
        // earlier binds would pile up.
        holder.enabledFlow.removeAllViews();
        // On an empty list, serviceLayout is hidden; otherwise it is set to visible.
        if (serviceList == null || serviceList.size() == 0) {
            holder.serviceLayout.setVisibility(View.GONE);
            return;
        }
        holder.serviceLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < serviceList.size(); i++) {
            ServiceListResponse.ServiceListData.ServiceItem item = serviceList.get(i);
            WalletServiceItemView walletServiceItemView = new WalletServiceItemView(holder.itemView.getContext());
            walletServiceItemView.setImgAndText(item.logo, item.name);
            // Each tile's lambda keeps its own item, so a tap opens that tile's url.
            walletServiceItemView.setOnClickListener(view -> CommonBrowserActivity.startWithUrl(view.getContext(), item.url));
            holder.enabledFlow.addView(walletServiceItemView);
        }
    }


}
