/*
 * Shows a service in edit mode as a row with its icon, its name in the configured color and a
 * remove-state icon. Tapping the row hands that row's model to
 * MoreServicesBoxViewModel.onMyServiceEdit. The view model comes from the ViewModelStoreOwner
 * passed at construction, so adapters built for the same owner share one instance. The generic
 * onCreateViewHolder and onBindViewHolder calls forward to the typed helpers below.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.viewModel.main.MoreServicesBoxViewModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import kotlin.text.StringsKt;

public final class ServicesBoxEditServiceAdapter extends ItemProvider {
    private final MoreServicesBoxViewModel viewModel;

    /**
     * The anonymous click listener reaches the private view model through this static accessor.
     */
    public static final MoreServicesBoxViewModel getViewModel(ServicesBoxEditServiceAdapter adapter) {
        return adapter.viewModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object c) {
        // Both casts throw ClassCastException for other types. This provider must therefore only
        // receive ServicesBoxEditServiceModel items and holders that it created itself.
        this.bindEditService((ServicesBoxEditServiceViewHolder) holder, (ServicesBoxEditServiceModel) c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return this.createItemViewHolder(inflater, parent);
    }

    public ServicesBoxEditServiceAdapter(ViewModelStoreOwner viewModelStoreOwner) {
        super();
        // ViewModelProvider returns the instance already stored for this owner if one exists, and
        // creates one otherwise.
        ViewModel model = new ViewModelProvider(viewModelStoreOwner).get(MoreServicesBoxViewModel.class);
        this.viewModel = (MoreServicesBoxViewModel) model;
    }

    protected ServicesBoxEditServiceViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.row_services_box_in_edit_item, parent, false);
        return new ServicesBoxEditServiceViewHolder(itemView);
    }

    protected void bindEditService(ServicesBoxEditServiceViewHolder holder, final ServicesBoxEditServiceModel c) {
        holder.getImage().setImageURI(c.getModel().getIcon());
        holder.getTitle().setText(c.getModel().getName());
        String colorText = c.getModel().getNameColor();
        // A whitespace-only value such as "  " is treated the same as a missing one.
        if (colorText == null || StringsKt.isBlank(colorText)) {
            colorText = null;
        }

        // Falls back to the default title color when the configured color is missing or invalid.
        Integer parsedColor = null;
        if (colorText != null) {
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". Malformed text
                // throws, which lands in the catch below.
                parsedColor = Color.parseColor(colorText);
            } catch (Throwable e) {
                parsedColor = null;
            }
        }

        int titleColor;
        if (parsedColor != null) {
            titleColor = parsedColor;
        } else {
            View itemView = holder.itemView;
            titleColor = ResourcesCompat.getColor(itemView.getResources(), R.color.cl_title_color, null);
        }

        holder.getTitle().setTextColor(titleColor);
        // Every row from this provider shows the remove icon, whatever the item.
        holder.getState().setImageResource(R.drawable.svg_icon_service_remove);
        // The listener is set again on each bind, so a recycled row always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ServicesBoxEditServiceAdapter.getViewModel(ServicesBoxEditServiceAdapter.this).onMyServiceEdit(c);
            }
        }));
    }
}
