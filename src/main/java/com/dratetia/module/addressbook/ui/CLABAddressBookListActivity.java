/*
 * Shows the user's saved delivery addresses and hands a picked one back to the caller. The base
 * class calls init after inflating the layout, and init wires the views, then the title, then the
 * view models. The list view model's load state drives the spinner and the empty or error rows,
 * and its address list fills the rows. An address selected through the item view model is posted
 * on EventBus, returned as the result, and ends the screen. Loading starts at once when logged in,
 * otherwise only after the login flow reports success, and an editor result that is not cancelled
 * reloads the list.
 */
package com.dratetia.module.addressbook.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.architecture.state.Result;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.addressbook.event.AddressSelectedEvent;
import com.dratetia.module.addressbook.R;
import com.dratetia.module.addressbook.model.AddressBookAddressModel;
import com.dratetia.module.addressbook.ui.adapter.AddressBookListAdapter;
import com.dratetia.module.addressbook.ui.model.AddressListLoadError;
import com.dratetia.module.addressbook.vm.AddressBookItemViewModel;
import com.dratetia.module.addressbook.vm.AddressBookViewModel;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierRegistrar;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 收货地址管理
 */
public final class CLABAddressBookListActivity extends CLABBaseActivity {

    public static final Companion Companion = new Companion(null);

    private TextView addAddressTextView;
    private RecyclerView addressContainer;
    private LoadingDataTipsView loadingView;

    /**
     * Created in initViews; the observers and the add button both read and replace its items, so
     * initViews must run before initViewModel.
     */
    private AddressBookListAdapter adapter;

    private AddressBookViewModel addressViewModel;
    private AddressBookItemViewModel addressItemViewModel;

    /**
     * Returned to the base class, which inflates it before calling init.
     */
    private final int layoutId = R.layout.clab_activity_address_book_list;

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    private void initViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        ViewModel addressViewModel = viewModelProvider.get(AddressBookViewModel.class);
        this.addressViewModel = (AddressBookViewModel) addressViewModel;

        ViewModel addressItemViewModel = viewModelProvider.get(AddressBookItemViewModel.class);
        this.addressItemViewModel = (AddressBookItemViewModel) addressItemViewModel;

        // A null value is ignored; a non-null model is posted twice on EventBus (raw, then wrapped
        // in AddressSelectedEvent) and set as the RESULT_OK extra "Address" before finishing.
        this.addressItemViewModel.getAddressData().observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                handleSelectedAddress((AddressBookAddressModel) value);
            }

            private void handleSelectedAddress(AddressBookAddressModel addressBookAddressModel) {
                if (addressBookAddressModel != null) {
                    EventBus.getDefault().post(addressBookAddressModel);
                    Intent intent = new Intent();
                    // The model must be Parcelable at runtime, or this cast throws
                    // ClassCastException.
                    intent.putExtra("Address", (Parcelable) addressBookAddressModel);
                    setResult(RESULT_OK, intent);
                    EventBus.getDefault().post(new AddressSelectedEvent(addressBookAddressModel));
                    finish();
                }
            }
        });

        this.addressViewModel.getListState().observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                handleResult((Result) value);
            }

            // Only Loading, Empty, Error and Idle are handled; any other Result changes nothing.
            private void handleResult(Result result) {
                MultiTypeList multiItems;
                // Loading only shows the spinner and keeps whatever rows are already shown.
                if (result instanceof Result.Loading) {
                    ((LoadingDataTipsView) CLABAddressBookListActivity.this.loadingView).showLoading();
                } else if (Intrinsics.areEqual(result, Result.Empty.INSTANCE)) {
                    // Empty replaces every row with a single EmptyItem.
                    multiItems = new MultiTypeList();
                    multiItems.add(new EmptyItem());
                    adapter.setItems(multiItems);
                    ((LoadingDataTipsView) CLABAddressBookListActivity.this.loadingView).hide();
                } else if (result instanceof Result.Error) {
                    multiItems = new MultiTypeList();
                    CharSequence message = ((Result.Error) result).getMessage();
                    // A blank message such as "" or "  " is replaced by a fixed network-error
                    // text.
                    if (StringsKt.isBlank(message)) {
                        message = "网络异常, 请稍后重试";
                    }
                    // The message must be a String at runtime for this cast to succeed.
                    multiItems.add(new AddressListLoadError((String) message));
                    adapter.setItems(multiItems);
                    ((LoadingDataTipsView) CLABAddressBookListActivity.this.loadingView).hide();
                } else if (Intrinsics.areEqual(result, Result.Idle.INSTANCE)) {
                    ((LoadingDataTipsView) CLABAddressBookListActivity.this.loadingView).hide();
                }
            }
        });

        this.addressViewModel.getAddressList().observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                handleAddressList((List) value);
            }

            private void handleAddressList(List<AddressBookAddressModel> addressBookAddressModels) {
                boolean empty;
                Collection collection = (Collection) addressBookAddressModels;
                // A null or empty list leaves the current rows alone, so an EmptyItem or error row
                // set by the state observer stays visible.
                if (collection != null && !collection.isEmpty()) {
                    empty = false;
                } else {
                    empty = true;
                }
                if (!empty) {
                    MultiTypeList multiItems = new MultiTypeList();
                    // Replaces all rows, including any earlier empty or error row, with the
                    // address models.
                    multiItems.addAll(collection);
                    adapter.setItems(multiItems);
                }
            }
        });

        if (AccountManager.isLogin(this)) {
            // Calls loadPage with its default page size.
            this.addressViewModel.loadPage();
        } else {
            CourierManager courierManager = CourierManager.getInstance();
            Class<AppCourierClient> logicModuleClass = AppCourierClient.class;
            AppCourierClient appCourierClient = (AppCourierClient) courierManager.getModule(logicModuleClass);
            Context context = this;
            // The callback loads the first page only when "state" equals "success"; any other
            // value, including null, closes the screen.
            appCourierClient.doLogin(context, "地址簿", false, (CourierRegistrar) new CourierRegistrar() {
                @Override
                public void register(CourierData courierData) {
                    if (Intrinsics.areEqual((Object) courierData.get("state"), (Object) "success")) {
                        // Goes through the static accessor to reach the private view model from
                        // the anonymous callback.
                        CLABAddressBookListActivity.getAddressViewModel(CLABAddressBookListActivity.this).loadPage();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    private void initViews() {
        this.addAddressTextView = (TextView) findViewById(R.id.clab_address_book_list_add_new);
        this.addressContainer = (RecyclerView) findViewById(R.id.clab_address_book_list_container);
        this.loadingView = (LoadingDataTipsView) findViewById(R.id.clab_loading);
        this.adapter = new AddressBookListAdapter(this);
        this.addressContainer.setLayoutManager(new LinearLayoutManager(this));
        this.addressContainer.setAdapter(this.adapter);

        this.addAddressTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                Activity activity2 = CLABAddressBookListActivity.this;
                // Takes the first row that is an AddressBookAddressModel with isDefault true;
                // other rows such as EmptyItem are skipped.
                Iterable iterable = (Iterable) adapter.getItems();
                Object defaultAddress = null;
                Iterator it = iterable.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    AddressBookAddressModel model = next instanceof AddressBookAddressModel ? (AddressBookAddressModel) next : null;
                    boolean isDefault = true;
                    if (model == null || !model.isDefault()) {
                        isDefault = false;
                    }
                    // With rows [EmptyItem] no default is found, so the editor opens with true;
                    // request code 11 sends its result to onActivityResult.
                    if (isDefault) {
                        defaultAddress = next;
                        break;
                    }
                }
                // open the editor as default when no default address exists yet
                CLABAddressBookEditActivity.Companion.startAsDefault(activity2, defaultAddress == null, 11);
            }
        });
    }

    private void initTitle() {
        ClToolbar toolbar = getToolbar();
        // The toolbar is null when the layout has no navigation bar view, so the title is then
        // skipped.
        if (toolbar != null) {
            toolbar.setTitle("收货地址");
        }
    }

    /**
     * Order matters: the views and adapter must exist before initViewModel registers observers and
     * may start a load.
     */
    @Override
    public void init() {
        initViews();
        initTitle();
        initViewModel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 10 and 11 are handled; either reloads the list when resultCode is not
        // 0 (RESULT_CANCELED), other codes are ignored.
        if (requestCode != 10) {
            if (requestCode == 11 && resultCode != 0) {
                this.addressViewModel.loadPage();
            }
        } else if (resultCode != 0) {
            this.addressViewModel.loadPage();
        }
    }

    /**
     * Static accessor to a private field, with no null check; null before initViews runs.
     */
    public static final LoadingDataTipsView getLoadingView(CLABAddressBookListActivity activity) {
        return activity.loadingView;
    }

    public static final AddressBookListAdapter getAdapter(CLABAddressBookListActivity activity) {
        return activity.adapter;
    }

    /**
     * Used by the login callback to start a load after a successful login.
     */
    public static final AddressBookViewModel getAddressViewModel(CLABAddressBookListActivity activity) {
        return activity.addressViewModel;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
