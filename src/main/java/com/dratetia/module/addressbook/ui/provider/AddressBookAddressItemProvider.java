/*
 * Creates and binds the list row for one saved address and connects the row's actions. The
 * constructor gets two view models scoped to the given activity. Binding fills in the name, phone,
 * detail and default label, then installs three listeners. The edit button opens the edit screen
 * for that address, a tap passes the address to the item view model as the selection, and a long
 * press asks for confirmation before the address view model deletes it. The adapter's create and
 * bind calls forward to the protected methods.
 */
package com.dratetia.module.addressbook.ui.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.addressbook.R;
import com.dratetia.module.addressbook.model.AddressBookAddressModel;
import com.dratetia.module.addressbook.ui.CLABAddressBookEditActivity;
import com.dratetia.module.addressbook.vm.AddressBookItemViewModel;
import com.dratetia.module.addressbook.vm.AddressBookViewModel;

public final class AddressBookAddressItemProvider extends ItemProvider {
    /**
     * Used to scope the view models and as the context for starting the edit screen.
     */
    private final FragmentActivity activity;
    /**
     * Receives delete requests confirmed in the dialog.
     */
    private final AddressBookViewModel addressViewModel;
    /**
     * Receives the address chosen by tapping a row.
     */
    private final AddressBookItemViewModel itemViewModel;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        // The casts rely on the adapter sending only AddressBookAddressModel items here, which the
        // registration in AddressBookListAdapter arranges; any other item would throw
        // ClassCastException.
        bindAddress((AddressViewHolder) viewHolder, (AddressBookAddressModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createAddressViewHolder(layoutInflater, viewGroup);
    }

    public AddressBookAddressItemProvider(FragmentActivity fragmentActivity) {
        Intrinsics.checkParameterIsNotNull(fragmentActivity, "activity");
        this.activity = fragmentActivity;
        // A provider keyed on the activity returns the activity-scoped instances, so selections
        // and deletions made here reach the same view models the activity's other users hold.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this.activity);
        ViewModel viewModel = viewModelProvider.get(AddressBookItemViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewModel, "viewModelProvider.get(Ad…temViewModel::class.java)");
        this.itemViewModel = (AddressBookItemViewModel) viewModel;
        ViewModel viewModel2 = viewModelProvider.get(AddressBookViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewModel2, "viewModelProvider.get(Ad…ookViewModel::class.java)");
        this.addressViewModel = (AddressBookViewModel) viewModel2;
    }

    protected AddressViewHolder createAddressViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View inflate = layoutInflater.inflate(R.layout.clab_row_address_book_address_item, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "inflater.inflate(\n      …      false\n            )");
        return new AddressViewHolder(inflate);
    }

    protected void bindAddress(AddressViewHolder addressViewHolder, final AddressBookAddressModel addressBookAddressModel) {
        Intrinsics.checkParameterIsNotNull(addressViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(addressBookAddressModel, "model");
        // Every view is set on each bind, because a recycled holder still shows whatever the
        // previous address left in it.
        addressViewHolder.getName().setText(addressBookAddressModel.getReceiver());
        addressViewHolder.getPhone().setText(addressBookAddressModel.getPhone());
        // GONE also frees the label's space for non-default addresses.
        addressViewHolder.getDefaultLabel().setVisibility(addressBookAddressModel.isDefault() ? View.VISIBLE : View.GONE);
        addressViewHolder.getDetail().setText(addressBookAddressModel.getDetailLocation());
        // Listeners are replaced on every bind and each captures this call's model, so a recycled
        // row never acts on the address it showed before.
        addressViewHolder.getEditButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CLABAddressBookEditActivity.Companion.start(activity, addressBookAddressModel, 10);
            }
        });
        addressViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                itemViewModel.selectAddress(addressBookAddressModel);
            }
        });
        addressViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                // The dialog is built from the clicked view's context.
                Context context = view.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
                showDeleteDialog(context, addressBookAddressModel);
                // Returning true consumes the long press, so the tap listener does not also fire
                // for it.
                return true;
            }
        });
    }

    /**
     * Shows a two-button confirmation. Only the positive button deletes; the negative button just
     * dismisses through the shared DismissListener.
     */
    private final void showDeleteDialog(Context context, final AddressBookAddressModel addressBookAddressModel) {
        AlertDialogFactory.create(context).setTitle("提示").setMessage("确定要删除该地址?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                addressViewModel.deleteAddress(addressBookAddressModel);
            }
        }).setNegativeButton("取消", DismissListener.INSTANCE).show();
    }

    /**
     * Keeps references to the five TextViews of one row, found once at creation, so binding needs
     * no repeated view lookups.
     */
    public static final class AddressViewHolder extends RecyclerView.ViewHolder {
        private final TextView defaultLabel;
        private final TextView detail;
        private final TextView editButton;
        private final TextView name;
        private final TextView phone;

        public final TextView getName() {
            return this.name;
        }

        public final TextView getPhone() {
            return this.phone;
        }

        public final TextView getDefaultLabel() {
            return this.defaultLabel;
        }

        public final TextView getEditButton() {
            return this.editButton;
        }

        public final TextView getDetail() {
            return this.detail;
        }

        public AddressViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            // Each lookup is checked for null, so a layout missing any of these ids fails when the
            // holder is created instead of during binding.
            View findViewById = view.findViewById(R.id.clab_address_book_item_name);
            Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "itemView.findViewById(R.…b_address_book_item_name)");
            this.name = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.clab_address_book_item_phone);
            Intrinsics.checkExpressionValueIsNotNull((Object) findViewById2, "itemView.findViewById(R.…_address_book_item_phone)");
            this.phone = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.clab_address_book_item_is_default);
            Intrinsics.checkExpressionValueIsNotNull((Object) findViewById3, "itemView.findViewById(R.…ess_book_item_is_default)");
            this.defaultLabel = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.clab_address_book_item_edit);
            Intrinsics.checkExpressionValueIsNotNull((Object) findViewById4, "itemView.findViewById(R.…b_address_book_item_edit)");
            this.editButton = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.clab_address_book_item_detail);
            Intrinsics.checkExpressionValueIsNotNull((Object) findViewById5, "itemView.findViewById(R.…address_book_item_detail)");
            this.detail = (TextView) findViewById5;
        }
    }
}
