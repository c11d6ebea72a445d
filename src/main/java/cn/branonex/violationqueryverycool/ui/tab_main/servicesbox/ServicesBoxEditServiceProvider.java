/*
 * Binds a service cell in edit mode: icon, name, name color, and an add or remove badge whose tap
 * passes the model to MoreServicesBoxViewModel. MoreServicesAdapter registers this provider under
 * ServicesBoxPlaceholderItem, the class its onFlattenClass reports for in-edit service models, so
 * this binder receives the ServicesBoxServiceModel itself. The view model comes from the owner's
 * ViewModelProvider, so every provider built with the same owner shares one instance. A full bind
 * sets everything according to isSelected. A payload bind with serviceAdded or serviceRemoved
 * changes only the badge and the click target, leaving icon and title as they were.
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

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.viewModel.main.MoreServicesBoxViewModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ServicesBoxEditServiceProvider extends ItemProvider<ServicesBoxServiceModel, ServicesBoxEditServiceViewHolder> {
    public static final Companion Companion = new Companion(null);
    private final MoreServicesBoxViewModel viewModel;

    /**
     * Static accessor that the click listeners use to reach the private view model.
     */
    public static final MoreServicesBoxViewModel getViewModel(final ServicesBoxEditServiceProvider provider) {
        return provider.viewModel;
    }

    public ServicesBoxEditServiceProvider(final ViewModelStoreOwner viewModelStoreOwner) {
        super();
        ViewModel viewModel = new ViewModelProvider(viewModelStoreOwner).get(MoreServicesBoxViewModel.class);
        this.viewModel = (MoreServicesBoxViewModel) viewModel;
    }

    @Override
    protected ServicesBoxEditServiceViewHolder onCreateViewHolder(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so RecyclerView attaches the row itself while the
        // parent still supplies layout params.
        View itemView = layoutInflater.inflate(
                R.layout.row_services_box_in_edit_item,
                viewGroup,
                false
        );
        return new ServicesBoxEditServiceViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(final ServicesBoxEditServiceViewHolder viewHolder, final ServicesBoxServiceModel item) {
        ServicesBoxServiceModel c = item;

        viewHolder.getImage().setImageURI(c.getModel().getIcon());
        viewHolder.getTitle().setText(c.getModel().getName());

        int titleColor;
        String nameColor = c.getModel().getNameColor();
        // A null or blank color string falls back to the default title color.
        if (nameColor == null || StringsKt.isBlank(nameColor) ? false : true) {
        } else {
            nameColor = null;
        }
        // A string that Color.parseColor rejects throws, is caught, and falls back to the same
        // R.color.cl_title_color as a missing color.
        if (nameColor != null) {
            Integer valueOf;
            try {
                valueOf = Color.parseColor(nameColor);
            } catch (Throwable th) {
                valueOf = null;
            }
            if (valueOf != null) {
                titleColor = valueOf;
            } else {
                View itemView = viewHolder.itemView;
                titleColor = ResourcesCompat.getColor(
                        itemView.getResources(),
                        R.color.cl_title_color,
                        null
                );
            }
        } else {
            View itemView = viewHolder.itemView;
            titleColor = ResourcesCompat.getColor(
                    itemView.getResources(),
                    R.color.cl_title_color,
                    null
            );
        }
        viewHolder.getTitle().setTextColor(titleColor);

        // Selected services show the remove icon and tap through onGroupServiceClick (removed); others show
        // add and use onGroupServiceEdit (added).
        if (c.isSelected()) {
            viewHolder.getState().setImageResource(R.drawable.svg_icon_service_remove);
            // A listener is set on every bind and captures c, so a recycled holder always taps
            // through with the model it currently shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    ServicesBoxEditServiceProvider.getViewModel(ServicesBoxEditServiceProvider.this).onGroupServiceClick(c);
                }
            });
        } else {
            viewHolder.getState().setImageResource(R.drawable.svg_icon_service_add);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    ServicesBoxEditServiceProvider.getViewModel(ServicesBoxEditServiceProvider.this).onGroupServiceEdit(c);
                }
            });
        }
    }

    @Override
    protected void onBindViewHolder(final ServicesBoxEditServiceViewHolder viewHolder, final ServicesBoxServiceModel item, final List<Object> payloads) {
        ServicesBoxServiceModel c = item;

        // Payloads are applied in order, so when several arrive the last recognised one decides
        // the badge. Unknown payloads, and an empty list, change nothing in this method.
        for (Object it : payloads) {
            // serviceAdded mirrors the selected branch of the full bind: remove badge, with a tap
            // calling onGroupServiceClick.
            if (Intrinsics.areEqual(it, "serviceAdded")) {
                viewHolder.getState().setImageResource(R.drawable.svg_icon_service_remove);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        ServicesBoxEditServiceProvider.getViewModel(ServicesBoxEditServiceProvider.this).onGroupServiceClick(c);
                    }
                });
            } else if (Intrinsics.areEqual(it, "serviceRemoved")) {
                // serviceRemoved mirrors the unselected branch: add badge, with a tap calling
                // onGroupServiceEdit.
                viewHolder.getState().setImageResource(R.drawable.svg_icon_service_add);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        ServicesBoxEditServiceProvider.getViewModel(ServicesBoxEditServiceProvider.this).onGroupServiceEdit(c);
                    }
                });
            }
        }
    }

    /**
     * The companion has no members. The marker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
