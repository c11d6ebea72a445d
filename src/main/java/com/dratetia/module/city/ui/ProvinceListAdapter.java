/*
 * Shows the automatic-location row and the province rows in one list of mixed objects, binding
 * each by its runtime type. A province tap selects that province on CitySelectViewModel. What the
 * location row's tap does depends on its state: it may request permissions, send a location fix,
 * or start a lookup through a lazily fetched CityViewModel. Starting a lookup changes the row and
 * rebinds only that row through the "update" payload, which bindItemWithPayloads routes back to
 * bindAutoLocation.
 */
package com.dratetia.module.city.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import android.Manifest;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import cn.branonex.analytics.Analytics;

import com.amap.api.location.AMapLocation;
import com.dratetia.module.city.R;
import com.dratetia.module.city.model.AutoLocationModel;
import com.dratetia.module.city.model.CLCityProvinceModel;
import com.dratetia.module.city.viewmodel.CityViewModel;

import java.util.List;

public final class ProvinceListAdapter extends BaseListAdapter<Object> {

    @NonNull
    private final FragmentActivity activity;

    /**
     * Holds the activity-scoped CityViewModel, fetched on first access in
     * LazyThreadSafetyMode.NONE, which does no locking. Here it is read only from a click handler.
     */
    private final Lazy cityViewModelLazy;

    /**
     * These static accessors let the anonymous listeners below reach the private activity and view
     * model.
     */
    public static final FragmentActivity getActivity(ProvinceListAdapter adapter) {
        return adapter.activity;
    }

    public static final CityViewModel getCityViewModelOf(ProvinceListAdapter adapter) {
        return adapter.getCityViewModel();
    }

    @Override
    public void onBindViewHolder(@NonNull CitySelectItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindItemWithPayloads(holder, position, payloads);
    }

    private void bindAutoLocation(@NonNull CitySelectItemViewHolder holder, @NonNull final AutoLocationModel model) {
        holder.getTitleView().setText(model.getText());
        // Clears any arrow that a province row left on a recycled holder.
        holder.getTitleView().setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        // Read once per bind, so a later change to the model's location reaches the click handler
        // only after a rebind.
        final AMapLocation location = model.getLocationData();
        if (!model.getHasLocationPermission()) {
            // 未授权时，点击需要申请定位授权
            holder.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The outcome arrives through the activity's permission callback under request
                    // code 601, not through this adapter.
                    ActivityCompat.requestPermissions(
                        getActivity(ProvinceListAdapter.this),
                        new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        },
                        601
                    );
                }
            });
            return;
        }

        if (location != null) {
            // 有权限信息，有坐标信息，点击设置定位信息
            holder.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    getViewModel().setLocation(location);
                }
            });
            return;
        }

        if (model.isPositioning()) {
            // 正在定位中
            holder.getTitleView().setOnClickListener(null);
            return;
        }

        // 没有拉取定位数据，但定位权限有效，点击时主动触发定位
        holder.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                model.setText("正在定位...");
                // The flag must be set before updateLocationItem, so that the rebind reaches the
                // positioning branch and drops this listener, which stops repeated requests.
                model.setPositioning(true);

                CityViewModel vm = getCityViewModelOf(ProvinceListAdapter.this);
                vm.requestLocation();

                updateLocationItem(model);
            }
        });
    }

    public final void updateLocationItem(@NonNull AutoLocationModel model) {
        // indexOf compares with equals. The "update" payload lets bindItemWithPayloads rebind just
        // this row's text and listener.
        notifyItemChanged(getItems().indexOf(model), "update");
    }

    private CityViewModel getCityViewModel() {
        return (CityViewModel) cityViewModelLazy.getValue();
    }

    public ProvinceListAdapter(@NonNull final FragmentActivity activity) {
        super(activity);

        this.activity = activity;
        cityViewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0() {
            @Override
            public final CityViewModel invoke() {
                return new ViewModelProvider(getActivity(ProvinceListAdapter.this))
                    .get(CityViewModel.class);
            }
        });
    }

    @Override
    public void bindItem(@NonNull CitySelectItemViewHolder holder, @NonNull final Object model) {
        if (model instanceof CLCityProvinceModel) {
            holder.getTitleView().setText(((CLCityProvinceModel) model).getName());
            // Adds a trailing arrow on the end side; bindAutoLocation clears it again if the
            // holder is reused.
            holder.getTitleView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.clbase_svg_icon_arrow_right_wrapper, 0);
            holder.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    getViewModel().setProvince((CLCityProvinceModel) model);
                    Analytics.trackEvent(it.getContext(), "820_city", ((CLCityProvinceModel) model).getName());
                }
            });
        } else if (model instanceof AutoLocationModel) {
            bindAutoLocation(holder, (AutoLocationModel) model);
        }
    }

    public void bindItemWithPayloads(@NonNull CitySelectItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView may merge several payloads into one list, so the code tests membership
        // rather than equality. An "update" for a row that is no longer a location item rebinds
        // nothing.
        if (payloads.contains("update")) {
            Object object = getItems().get(position);
            if (object instanceof AutoLocationModel) {
                AutoLocationModel model = (AutoLocationModel) object;
                bindAutoLocation(holder, model);
            }
        } else {
            bindItemAt(holder, position);
        }
    }
}
