/*
 * List item provider that shows the loading, failed or empty state of the service entrance block
 * in a ReloadPageAlertView. Creation inflates row_home_service_entrance_loading and caches the
 * alert view in a holder; binding reads the model's flags in the order loading, failed, empty and
 * switches the alert to match. In the failed state a reload tap is routed to a ServiceViewModel
 * looked up from the given fragment on first use and then kept for the life of this provider.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.HomeServiceEntranceLoadingModel;
import cn.branonex.violationqueryverycool.viewModel.main.ServiceViewModel;
import cn.branonex.violationqueryverycool.widget.dratetia.ReloadPageAlertView;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class HomeServiceEntranceLoadingProvider extends ItemProvider {

    /**
     * Built on the first reload tap, not at construction; LazyThreadSafetyMode.NONE adds no
     * locking, so this relies on that first access happening on one thread such as the UI thread.
     */
    private final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ServiceViewModelInitializer());

    private final Fragment fragment;

    public static final class HomeServiceEntranceLoadingViewHolder extends RecyclerView.ViewHolder {

        private final ReloadPageAlertView alert;

        public HomeServiceEntranceLoadingViewHolder(View itemView) {
            super(itemView);
            // Fails at once if the inflated layout has no view with id alert.
            View findViewById = itemView.findViewById(R.id.alert);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.alert)");
            this.alert = (ReloadPageAlertView) findViewById;
        }

        public final ReloadPageAlertView getAlert() {
            return this.alert;
        }
    }

    public final Fragment getFragment() {
        return this.fragment;
    }

    public HomeServiceEntranceLoadingProvider(Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        // Casts the item to HomeServiceEntranceLoadingModel, so binding any other item type
        // through this provider throws ClassCastException.
        bindViewHolder((HomeServiceEntranceLoadingViewHolder) viewHolder, (HomeServiceEntranceLoadingModel) obj);
    }

    protected HomeServiceEntranceLoadingViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = inflater.inflate(R.layout.row_home_service_entrance_loading, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026e_loading, parent, false)");
        return new HomeServiceEntranceLoadingViewHolder(inflate);
    }

    protected void bindViewHolder(HomeServiceEntranceLoadingViewHolder holder, HomeServiceEntranceLoadingModel model) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(model, "");
        // Only the first true flag takes effect; with no flag set, the alert keeps whatever state
        // a recycled holder last showed.
        if (model.isLoading()) {
            holder.getAlert().showLoading();
        } else if (model.isFailed()) {
            holder.getAlert().showNetError();
            // A new listener is attached on every failed bind; a tap calls reload() on the
            // fragment-scoped ServiceViewModel.
            holder.getAlert().setReloadListener(new ReloadPageAlertView.OnReloadListener() {
                @Override
                public final void onLoad() {
                    HomeServiceEntranceLoadingProvider.viewModelFor(HomeServiceEntranceLoadingProvider.this).reload();
                }
            });
        } else if (model.isEmpty()) {
            holder.getAlert().showEmpty();
        }
    }

    private final ServiceViewModel getViewModel() {
        return (ServiceViewModel) this.viewModel.getValue();
    }

    /**
     * Static accessor that lets the anonymous reload listener reach the private getViewModel.
     */
    public static final ServiceViewModel viewModelFor(HomeServiceEntranceLoadingProvider homeServiceEntranceLoadingProvider) {
        return homeServiceEntranceLoadingProvider.getViewModel();
    }

    final class ServiceViewModelInitializer extends Lambda implements Function0 {
        ServiceViewModelInitializer() {
            super(0);
        }

        public final ServiceViewModel getServiceViewModel() {
            // ViewModelProviders.of scopes the instance to this fragment, so every caller using
            // the same fragment and class receives the same ServiceViewModel.
            return ViewModelProviders.of(HomeServiceEntranceLoadingProvider.this.getFragment()).get(ServiceViewModel.class);
        }

        @Override
        public Object invoke() {
            return getServiceViewModel();
        }
    }
}
