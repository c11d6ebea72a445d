package com.dratetia.module.ownservice.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.clbussinesscommon.core.EventTracker;
import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.base.model.ShopServiceModel;
import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.model.CLOSShopModel;
import com.dratetia.module.ownservice.ui.order.CLOSCreateOrderActivity;
import com.dratetia.module.ownservice.ui.shopdetail.CLOSShopDetailActivity;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.GsonProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

/**
 * A shop row of the owner-service lists: the shop, then its services, each with a buy button that
 * opens the order page (or the service's own page). The row opens the shop page on the chosen
 * sub-category.
 */
final class CLOSOwnerServiceShopItemProvider extends ItemProvider<CLOSShopModel, CLOSOwnerServiceShopItemProvider.Holder> {

    String keyword;
    String buyStatisticId;
    String region;
    String[] payStatistics = new String[8];

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.clos_row_shop_list_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(Holder holder, final CLOSShopModel model) {
        holder.image.setImageURI(TextUtils.isEmpty(model.getShopImage()) ? null : model.getShopImage());
        boolean open = model.getShopState() != null && model.getShopState() == 2;
        holder.mask.setVisibility(open ? View.GONE : View.VISIBLE);
        String tag = open ? model.getShopTag() : "暂停营业";
        holder.tag.setText(tag);
        holder.tag.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
        holder.tag.setBackgroundResource(open ? R.drawable.clos_shape_shop_list_image_tag : R.drawable.clos_shape_shop_list_image_tag_grey);
        show(holder.name, model.getShopName());
        show(holder.rating, TextUtils.isEmpty(model.getRating()) ? null : model.getRating() + "分");
        show(holder.distance, TextUtils.isEmpty(model.getDistance()) || "0".equals(model.getDistance()) ? null : model.getDistance() + "km");
        show(holder.address, model.getAddress());
        holder.services.removeAllViews();
        if (model.getServices() != null) {
            LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
            for (final ShopServiceModel service : model.getServices()) {
                View row = inflater.inflate(R.layout.clos_row_shop_list_service_item, holder.services, false);
                ((TextView) row.findViewById(R.id.clos_shop_list_service_name)).setText(service.getServiceName());
                ((TextView) row.findViewById(R.id.clos_shop_list_service_price)).setText(service.getSellingPrice() == null ? "" : "¥" + service.getSellingPrice());
                View buy = row.findViewById(R.id.clos_shop_list_service_buy);
                buy.setVisibility(open ? View.VISIBLE : View.GONE);
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buy(v.getContext(), model, service);
                    }
                });
                holder.services.addView(row);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getShopId() != null) {
                    CLOSShopDetailActivity.Companion.launch(v.getContext(), model.getShopId(), model.getShopName(), keyword, true);
                }
            }
        });
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void buy(Context context, CLOSShopModel shop, ShopServiceModel service) {
        EventTracker.trackEvent(context, buyStatisticId, "购买");
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (!AccountManager.isLogin(context)) {
            client.doLogin(context, "车主服务", false);
        } else if (service.getProcess() != null) {
            client.openUrl(context, service.getProcess().getLink(), "");
        } else {
            JsonObject order = new JsonObject();
            order.add("service", GsonProvider.getGson().toJsonTree(service));
            order.addProperty("shop_id", shop.getShopId());
            order.addProperty("city", shop.getCity());
            order.addProperty("distinct", shop.getDistrict());
            order.addProperty("from", region);
            double price = 0;
            try {
                price = Double.parseDouble(service.getSellingPrice());
            } catch (RuntimeException ignored) {
            }
            String[] s = payStatistics;
            CLOSCreateOrderActivity.launcher.start(context, service, order.toString(), price, s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7]);
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final View mask;
        final TextView tag;
        final TextView name;
        final TextView rating;
        final TextView distance;
        final TextView address;
        final LinearLayout services;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.clos_shop_list_image);
            mask = view.findViewById(R.id.clos_shop_list_image_mask);
            tag = view.findViewById(R.id.clos_shop_list_shop_tag);
            name = view.findViewById(R.id.clos_shop_list_name);
            rating = view.findViewById(R.id.clos_shop_list_rating);
            distance = view.findViewById(R.id.clos_shop_list_distance);
            address = view.findViewById(R.id.clos_shop_list_address);
            services = view.findViewById(R.id.clos_shop_list_services);
        }
    }
}
