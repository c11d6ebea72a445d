/*
 * Supplies the "my services" heading row of the services box when it is not in edit mode. The
 * constructor fetches MoreServicesBoxViewModel from the given ViewModelStoreOwner. Binding passes
 * the icons of the services whose sort state is 0 to a MoreServicesMimeServicesView strip. It also
 * wires the edit button to start edit mode on that view model and log an analytics event.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.viewModel.main.MoreServicesBoxViewModel;
import cn.branonex.violationqueryverycool.widget.MoreServicesMimeServicesView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.toolsbox.ServicesBoxModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ServicesBoxMyTitleItemProvider extends ItemProvider {
    private final MoreServicesBoxViewModel viewModel;

    public static final class ServicesBoxMimeTitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView editButton;
        private final MoreServicesMimeServicesView services;

        public ServicesBoxMimeTitleViewHolder(View itemView) {
            super(itemView);
            this.services = (MoreServicesMimeServicesView) itemView.findViewById(R.id.more_services_mime_services);
            this.editButton = (TextView) itemView.findViewById(R.id.more_services_edit);
        }

        public final MoreServicesMimeServicesView getServices() {
            return this.services;
        }

        public final TextView getEditButton() {
            return this.editButton;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object obj) {
        bindItem((ServicesBoxMimeTitleViewHolder) holder, (ServicesBoxTitleModel) obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    public ServicesBoxMyTitleItemProvider(ViewModelStoreOwner viewModelStoreOwner) {
        // ViewModelProvider returns the instance already stored in the owner, or creates one on
        // the first request. As a result, the edit state started here is seen by anything else
        // that reads that owner's MoreServicesBoxViewModel.
        ViewModel viewModel = new ViewModelProvider(viewModelStoreOwner).get(MoreServicesBoxViewModel.class);
        this.viewModel = (MoreServicesBoxViewModel) viewModel;
    }

    protected ServicesBoxMimeTitleViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View mView = inflater.inflate(R.layout.row_services_box_mime_title_item, parent, false);
        return new ServicesBoxMimeTitleViewHolder(mView);
    }

    protected void bindItem(ServicesBoxMimeTitleViewHolder holder, ServicesBoxTitleModel c) {
        MoreServicesMimeServicesView services = holder.getServices();
        Iterable<ServicesBoxModel> iterableServices = c.getServices();
        // icons of the services whose sort state is 0
        Collection<String> icons = new ArrayList<>();
        for (ServicesBoxModel service : iterableServices) {
            Integer sortState = service.getSortState();
            String icon;
            // A null or non-zero sort state drops the service, and so does a null icon. For
            // example, services with states 0, 1, null and 0 produce a list holding the first and
            // last icons, in their original order.
            if (sortState == null || sortState.intValue() != 0) {
                icon = null;
            } else {
                icon = service.getIcon();
            }
            if (icon != null) {
                icons.add(icon);
            }
        }
        services.setImageList((List) icons);
        // A new listener is set on each bind, replacing any earlier one. It reads the provider's
        // viewModel field, so every row from this provider starts editing on the same view model.
        holder.getEditButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewModel.startEdit();
                Context context = view.getContext();
                Analytics.trackEvent(context, "832_icon", "编辑");
            }
        });
    }
}
