/*
 * Shows a filterable, pageable list of owner-service shops. The root view is inflated once, then
 * bound, configured from the arguments and wired to three view models scoped to this fragment.
 * Every filter control writes one field of the shared filter state and calls loadShops, which
 * sends all six filter fields to the shops view model. These controls are the fast category chips,
 * the condition view's category, district, order and shop-state pickers, and pull-to-refresh.
 * LiveData observers then replace or append adapter items, drive the footer and the page loading
 * view, and end the refresh. Distance ordering needs both location permissions; granting them
 * switches to distance order and starts location, whose result sets the city and reloads.
 */
package com.dratetia.module.ownservice.ui.shoplist;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.architecture.livedata.NonNullObserver;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.module.base.common.EncryptedPrefs;
import com.dratetia.module.base.ui.widget.CLOSLocationPermissionsDialog;
import com.dratetia.module.base.ui.list.CLOSGapDecoration;
import com.dratetia.module.base.ui.widget.ListFooterView;
import com.dratetia.module.base.ui.widget.ptr.CLOSPtrRefresh;
import com.dratetia.module.city.model.CLCityProvinceModel;
import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.api.NetworkStatus;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceCategory;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceSubCategory;
import com.dratetia.module.ownservice.model.CLOSShopModel;
import com.dratetia.module.ownservice.ui.home.CLOSOwnerServiceCategoryViewModel;
import com.dratetia.module.ownservice.ui.home.CLOSOwnerServiceLocationViewModel;
import com.dratetia.module.ownservice.ui.home.CLOSOwnerServiceShopsAdapter;
import com.dratetia.module.ownservice.ui.home.CLOSOwnerServiceShopsViewModel;
import com.dratetia.module.ownservice.ui.home.ShopsEmptyModel;
import com.dratetia.module.ownservice.ui.widget.CLOSFastConditionChooseView;
import com.dratetia.module.ownservice.ui.widget.condition.CLOSOwnerServiceConditionView;
import com.dratetia.support.courier.CLCityCourierClient;
import com.dratetia.support.location.CarGuardianCarInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Collection;
import java.util.List;

public final class CLOSOwnerServiceShopListFragment extends Fragment {

	/**
	 * The three view-model lazies resolve against this fragment's own ViewModelStore, so the view
	 * models are shared by everything in this fragment and live as long as it does. All six lazies
	 * are created in the constructor but built only on their first getValue call.
	 */
	private final Lazy categoryViewModelLazy;
	private final Lazy shopsViewModelLazy;
	private final Lazy locationViewModelLazy;
	private final Lazy cityClientLazy;
	/**
	 * Built on first read, which happens in bindViews through getFootView. Creating it needs
	 * getContext, so it must not be read before the fragment is attached.
	 */
	private final Lazy footViewLazy;
	/**
	 * Building the adapter also reads the footer lazy, because the adapter's foot provider holds
	 * the same ListFooterView instance.
	 */
	private final Lazy adapterLazy;
	// Cleared by the first loading state, so the first load does not show the page loading view.
	private boolean locationEnabled;
	/**
	 * Checked in checkCanDoRefresh. It is true by default and overwritten by the ptrEnabled
	 * argument in initArguments.
	 */
	private boolean ptrEnabled;

	/**
	 * Starts as a fixed code and is replaced by the located city's code in the location observer.
	 * District and category ids, by contrast, stay null until the user or the initial arguments
	 * choose them, and are passed to loadShops as null.
	 */
	private String cityCode;
	private String selectedDistrict;
	private String selectedSubCategoryId;
	private String selectedCategoryId;
	/**
	 * A value of 0 pairs with setDistanceDefault(true) in useDistanceOrder and is the only order
	 * that onOrderSelected guards with the location permission check. A value of 1 pairs with
	 * useDefaultOrder. Any other value comes straight from the order picker.
	 */
	private int orderType;
	/**
	 * Starts as the all-shops state and is replaced only by the shop-state picker callback.
	 */
	private CLOSOwnerServiceConditionView.ShopState shopState;

	/**
	 * Set only by handleCategories, when a sub-category matches both initial ids. Once set, it is
	 * re-applied whenever the sub-category chips receive new data.
	 */
	private CLOSOwnerServiceSubCategory selectedSubCategory;
	/**
	 * Both initial ids come from the arguments and are used only for matching when the category
	 * list arrives.
	 */
	private String initialCategoryId;
	private String initialSubCategoryId;
	/**
	 * Read in initArguments and passed as the category key at the very end of observeViewModels,
	 * so initArguments must run first.
	 */
	private String from;

	/**
	 * The cached root view; a non-null value tells onCreateView that binding, argument setup and
	 * observer registration have already happened.
	 */
	private View contentView;
	private CLOSOwnerServiceConditionView conditionView;
	private CLOSFastConditionChooseView fastChooseView;
	private Group fastChooseGroup;
	private CLOSPtrRefresh ptrLayout;
	private RecyclerView shopsContainer;
	private FrameLayout conditionDetailsContainer;
	private LoadingDataTipsView loadingPageAlertView;
	/**
	 * Created disabled. It is enabled only while the condition details panel is shown, so back
	 * presses otherwise reach the activity as usual.
	 */
	private final OnBackPressedCallback backPressedCallback;

	/**
	 * Shared factory holding newInstance; the fragment itself is created through the public
	 * no-argument constructor.
	 */
	public static final Factory factory = new Factory(null);
	public static final class Factory {
		private Factory() {
		}

		/**
		 * The marker argument is ignored; this constructor only delegates to the private one.
		 */
		public Factory(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Stores every parameter under a bundle key of the same name. initArguments reads back
		 * exactly these keys, so renaming a key on one side only yields null, or false for
		 * ptrEnabled.
		 */
		public final CLOSOwnerServiceShopListFragment newInstance(String categoryId, String subCategoryId, boolean ptrEnabled, String from, String onClickBuyStatisticId, String payClickStatisticId, String payClickStatisticEvent, String cancelPayStatisticId, String cancelPayStatisticEvent, String continuePayStatisticId, String continuePayStatisticEvent, String payDialogExposureId, String payDialogExposureEvent, String orderFrom) {
			CLOSOwnerServiceShopListFragment fragment = new CLOSOwnerServiceShopListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("categoryId", categoryId);
			bundle.putString("subCategoryId", subCategoryId);
			bundle.putBoolean("ptrEnabled", ptrEnabled);
			bundle.putString("from", from);
			bundle.putString("onClickBuyStatisticId", onClickBuyStatisticId);
			bundle.putString("payClickStatisticId", payClickStatisticId);
			bundle.putString("payClickStatisticEvent", payClickStatisticEvent);
			bundle.putString("cancelPayStatisticId", cancelPayStatisticId);
			bundle.putString("cancelPayStatisticEvent", cancelPayStatisticEvent);
			bundle.putString("continuePayStatisticId", continuePayStatisticId);
			bundle.putString("continuePayStatisticEvent", continuePayStatisticEvent);
			bundle.putString("payDialogExposureId", payDialogExposureId);
			bundle.putString("payDialogExposureEvent", payDialogExposureEvent);
			bundle.putString("orderFrom", orderFrom);
			fragment.setArguments(bundle);
			return fragment;
		}
	}

	public CLOSOwnerServiceShopListFragment() {
		// NONE mode does no locking, so each of these lazies must be first read from a single
		// thread; here that is the main thread during view setup.
		this.footViewLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0() {
			@Override
			public Object invoke() {
				return this.createFooterView();
			}

			public final ListFooterView createFooterView() {
				// The footer takes the fragment's current context and a selector drawable as its
				// item background.
				return new ListFooterView(CLOSOwnerServiceShopListFragment.this.getContext(), R.drawable.clos_selector_list_item_white_gray);
			}
		});
		// The owner producer returns this fragment, so the ViewModelStore below is the fragment's
		// own rather than the activity's.
		final Function0<Fragment> categoryOwnerProducer = new Function0<Fragment>() {
			@Override
			public Fragment invoke() {
				return CLOSOwnerServiceShopListFragment.this;
			}
		};
		// A null factory producer makes createViewModelLazy fall back to the fragment's default
		// ViewModel factory.
		Function0 factoryProducer = null;
		this.categoryViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CLOSOwnerServiceCategoryViewModel.class), new Function0<ViewModelStore>() {
			@Override
			public ViewModelStore invoke() {
				ViewModelStore viewModelStore = ((ViewModelStoreOwner) categoryOwnerProducer.invoke()).getViewModelStore();
				Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "ownerProducer().viewModelStore");
				return viewModelStore;
			}
		}, factoryProducer);
		final Function0<Fragment> shopsOwnerProducer = new Function0<Fragment>() {
			@Override
			public Fragment invoke() {
				return CLOSOwnerServiceShopListFragment.this;
			}
		};
		this.shopsViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CLOSOwnerServiceShopsViewModel.class), new Function0<ViewModelStore>() {
			@Override
			public ViewModelStore invoke() {
				ViewModelStore viewModelStore = ((ViewModelStoreOwner) shopsOwnerProducer.invoke()).getViewModelStore();
				Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "ownerProducer().viewModelStore");
				return viewModelStore;
			}
		}, factoryProducer);
		final Function0<Fragment> locationOwnerProducer = new Function0<Fragment>() {
			@Override
			public Fragment invoke() {
				return CLOSOwnerServiceShopListFragment.this;
			}
		};
		this.locationViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CLOSOwnerServiceLocationViewModel.class), new Function0<ViewModelStore>() {
			@Override
			public ViewModelStore invoke() {
				ViewModelStore viewModelStore = ((ViewModelStoreOwner) locationOwnerProducer.invoke()).getViewModelStore();
				Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "ownerProducer().viewModelStore");
				return viewModelStore;
			}
		}, factoryProducer);
		// The provider can produce null, and observeViewModels checks for that before loading the
		// city list.
		this.cityClientLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, CityCourierClientProvider.instance);
		this.adapterLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0() {
			@Override
			public Object invoke() {
				return this.createAdapter();
			}

			// Registers a FootProvider for FootItem with the shared footer, so the footer row is
			// rendered by the same view that bindViews configures.
			public final CLOSOwnerServiceShopsAdapter createAdapter() {
				CLOSOwnerServiceShopsAdapter adapter = new CLOSOwnerServiceShopsAdapter((ViewModelStoreOwner) CLOSOwnerServiceShopListFragment.this);
				FootProvider footProvider = new FootProvider();
				footProvider.setFootView((View) CLOSOwnerServiceShopListFragment.getFootView(CLOSOwnerServiceShopListFragment.this));
				adapter.register(FootItem.class, (ItemProvider) footProvider);
				return adapter;
			}
		});
		// locationEnabled starts true so that the first Loading state only clears it, as the field
		// comment describes.
		this.locationEnabled = true;
		this.ptrEnabled = true;
		this.cityCode = "021";
		// Starts with the all-shops state so the first load is not filtered by shop state.
		this.shopState = (CLOSOwnerServiceConditionView.ShopState) CLOSOwnerServiceConditionView.ShopState.AllShopState.INSTANCE;
		// The false argument creates the callback disabled; onDetailShown and onDetailHide in
		// bindViews toggle it.
		this.backPressedCallback = new OnBackPressedCallback(false) {
			@Override
			public void handleOnBackPressed() {
				// While the details panel is open, a back press resets the conditions instead of
				// leaving the screen.
				CLOSOwnerServiceShopListFragment.getConditionView(CLOSOwnerServiceShopListFragment.this).resetConditions();
			}
		};
	}

	// Accessors used by the listeners and callbacks below.
	public static final CLOSOwnerServiceConditionView getConditionView(CLOSOwnerServiceShopListFragment fragment) {
		// Reading this before bindViews has run throws UninitializedPropertyAccessException; the
		// other view getters below behave the same way.
		CLOSOwnerServiceConditionView view = fragment.conditionView;
		if (view == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionView");
		}
		return view;
	}

	public static final void setSelectedSubCategory(CLOSOwnerServiceShopListFragment fragment, CLOSOwnerServiceSubCategory info) {
		fragment.selectedSubCategory = info;
	}

	public static final void setSelectedDistrict(CLOSOwnerServiceShopListFragment fragment, String address) {
		fragment.selectedDistrict = address;
	}

	public static final void setShopState(CLOSOwnerServiceShopListFragment fragment, CLOSOwnerServiceConditionView.ShopState state) {
		fragment.shopState = state;
	}

	public static final void requestLocationPermissions(CLOSOwnerServiceShopListFragment fragment) {
		fragment.requestLocationPermissions();
	}

	public static final void setLocationEnabled(CLOSOwnerServiceShopListFragment fragment, boolean enabled) {
		fragment.locationEnabled = enabled;
	}

	public static final void setCityCode(CLOSOwnerServiceShopListFragment fragment, String code) {
		fragment.cityCode = code;
	}

	public static final void setSelectedCategoryId(CLOSOwnerServiceShopListFragment fragment, String categoryId) {
		fragment.selectedCategoryId = categoryId;
	}

	public static final void setSelectedSubCategoryId(CLOSOwnerServiceShopListFragment fragment, String subCategoryId) {
		fragment.selectedSubCategoryId = subCategoryId;
	}

	public static final void setOrderType(CLOSOwnerServiceShopListFragment fragment, int type) {
		fragment.orderType = type;
	}

	public static final void loadShops(CLOSOwnerServiceShopListFragment fragment) {
		fragment.loadShops();
	}

	public static final CLOSFastConditionChooseView getFastChooseView(CLOSOwnerServiceShopListFragment fragment) {
		CLOSFastConditionChooseView view = fragment.fastChooseView;
		if (view == null) {
			Intrinsics.throwUninitializedPropertyAccessException("fastChooseView");
		}
		return view;
	}

	public static final Group getFastChooseGroup(CLOSOwnerServiceShopListFragment fragment) {
		Group group = fragment.fastChooseGroup;
		if (group == null) {
			Intrinsics.throwUninitializedPropertyAccessException("fastChooseGroup");
		}
		return group;
	}

	public static final String getInitialCategoryId(CLOSOwnerServiceShopListFragment fragment) {
		return fragment.initialCategoryId;
	}

	public static final String getInitialSubCategoryId(CLOSOwnerServiceShopListFragment fragment) {
		return fragment.initialSubCategoryId;
	}

	public static final boolean isLocationEnabled(CLOSOwnerServiceShopListFragment fragment) {
		return fragment.locationEnabled;
	}

	public static final CLOSOwnerServiceSubCategory getSelectedSubCategory(CLOSOwnerServiceShopListFragment fragment) {
		return fragment.selectedSubCategory;
	}

	public static final CLOSPtrRefresh getPtrLayout(CLOSOwnerServiceShopListFragment fragment) {
		CLOSPtrRefresh refresh = fragment.ptrLayout;
		if (refresh == null) {
			Intrinsics.throwUninitializedPropertyAccessException("ptrLayout");
		}
		return refresh;
	}

	public static final LoadingDataTipsView getLoadingPageAlertView(CLOSOwnerServiceShopListFragment fragment) {
		LoadingDataTipsView view = fragment.loadingPageAlertView;
		if (view == null) {
			Intrinsics.throwUninitializedPropertyAccessException("loadingPageAlertView");
		}
		return view;
	}

	public static final FrameLayout getConditionDetailsContainer(CLOSOwnerServiceShopListFragment fragment) {
		FrameLayout layout = fragment.conditionDetailsContainer;
		if (layout == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionDetailsContainer");
		}
		return layout;
	}

	public static final OnBackPressedCallback getBackPressedCallback(CLOSOwnerServiceShopListFragment fragment) {
		return fragment.backPressedCallback;
	}

	public static final boolean hasLocationPermission(CLOSOwnerServiceShopListFragment fragment) {
		return fragment.hasLocationPermission();
	}

	public static final boolean isPtrEnabled(CLOSOwnerServiceShopListFragment fragment) {
		return fragment.ptrEnabled;
	}

	public static final CLOSOwnerServiceShopsViewModel getShopsViewModel(CLOSOwnerServiceShopListFragment fragment) {
		return fragment.getShopsViewModel();
	}

	public static final ListFooterView getFootView(CLOSOwnerServiceShopListFragment fragment) {
		return fragment.getFootView();
	}

	public static final CLOSOwnerServiceShopsAdapter getAdapter(CLOSOwnerServiceShopListFragment fragment) {
		return fragment.getAdapter();
	}

	/**
	 * Registers all observers with the fragment itself, not its view, as lifecycle owner, so they
	 * outlive view recreation. For that reason onCreateView calls this method only once.
	 */
	private final void observeViewModels() {
		LiveData<CarGuardianCarInfo> location = this.getLocationViewModel().getLocation();
		LifecycleOwner owner = (LifecycleOwner) this;
		location.observe(owner, (Observer) new NonNullObserver<>(new Function1() {
			@Override
			public Object invoke(Object carInfo) {
				this.onLocation((CarGuardianCarInfo) carInfo);
				return Unit.INSTANCE;
			}

			// Takes the located city, stores its code for the next request, shows the city name
			// and code in the condition view, and reloads. Example: a location reporting city code
			// X makes the next loadShops call send X instead of the default code.
			public final void onLocation(CarGuardianCarInfo it) {
				Intrinsics.checkParameterIsNotNull(it, "it");
				CLOSOwnerServiceShopListFragment fragment = CLOSOwnerServiceShopListFragment.this;
				String code = it.getCityCode();
				Intrinsics.checkExpressionValueIsNotNull((Object) code, "it.cityCode");
				CLOSOwnerServiceShopListFragment.setCityCode(fragment, code);
				CLOSOwnerServiceConditionView view = CLOSOwnerServiceShopListFragment.getConditionView(CLOSOwnerServiceShopListFragment.this);
				String city = it.getCity();
				Intrinsics.checkExpressionValueIsNotNull((Object) city, "it.city");
				String cityCodeValue = it.getCityCode();
				Intrinsics.checkExpressionValueIsNotNull((Object) cityCodeValue, "it.cityCode");
				view.setCity(city, cityCodeValue);
				CLOSOwnerServiceShopListFragment.loadShops(CLOSOwnerServiceShopListFragment.this);
			}
		}));
		this.getCategoryViewModel().getSubCategories().observe(owner, (Observer) new Observer() {
			@Override
			public void onChanged(Object subCategory) {
				this.handleSubCategories((List) subCategory);
			}

			// Null or empty lists hide the fast-choose group. Otherwise the chips get the new
			// list, the stored selection is re-applied, and the group is shown.
			private final void handleSubCategories(List<CLOSOwnerServiceSubCategory> subCategory) {
				Collection<CLOSOwnerServiceSubCategory> collection = subCategory;
				if (collection != null && !collection.isEmpty()) {
					CLOSOwnerServiceShopListFragment.getFastChooseView(CLOSOwnerServiceShopListFragment.this).setData(subCategory);
					CLOSOwnerServiceSubCategory selected = CLOSOwnerServiceShopListFragment.getSelectedSubCategory(CLOSOwnerServiceShopListFragment.this);
					if (selected != null) {
						CLOSOwnerServiceShopListFragment.getFastChooseView(CLOSOwnerServiceShopListFragment.this).selectSubCategory(selected.getCategoryId(), selected.getSubCategoryId());
					}

					((View) CLOSOwnerServiceShopListFragment.getFastChooseGroup(CLOSOwnerServiceShopListFragment.this)).setVisibility(View.VISIBLE);
				} else {
					((View) CLOSOwnerServiceShopListFragment.getFastChooseGroup(CLOSOwnerServiceShopListFragment.this)).setVisibility(View.GONE);
				}

			}
		});
		this.getCategoryViewModel().getCategories().observe(owner, (Observer) new Observer() {
			@Override
			public void onChanged(Object categories) {
				this.handleCategories((List) categories);
			}

			// Ignores null or empty lists. The initial-id search runs only when both initial ids
			// are non-blank; with only a category id, no sub-category is preselected.
			private final void handleCategories(List<CLOSOwnerServiceCategory> categories) {
				Collection<CLOSOwnerServiceCategory> collection = categories;
				if (collection != null && !collection.isEmpty()) {
					String categoryId = CLOSOwnerServiceShopListFragment.getInitialCategoryId(CLOSOwnerServiceShopListFragment.this);
					String subCategoryId = CLOSOwnerServiceShopListFragment.getInitialSubCategoryId(CLOSOwnerServiceShopListFragment.this);
					if (categoryId != null && !StringsKt.isBlank(categoryId)) {
						if (subCategoryId != null && !StringsKt.isBlank(subCategoryId)) {
							// Example: initial ids A and B select the sub-category whose category
							// id is A and sub-category id is B. The break leaves only the inner
							// loop, so the outer loop still scans the remaining categories.
							for (CLOSOwnerServiceCategory category : categories) {
								Collection<CLOSOwnerServiceSubCategory> subCategories = (Collection) category.getSubCategory();
								if (subCategories != null && !subCategories.isEmpty()) {
									for (CLOSOwnerServiceSubCategory subCategory : category.getSubCategory()) {
										if (Intrinsics.areEqual((Object) subCategory.getCategoryId(), (Object) categoryId)
												&& Intrinsics.areEqual((Object) subCategory.getSubCategoryId(), (Object) subCategoryId)) {
											CLOSOwnerServiceShopListFragment.setSelectedSubCategory(CLOSOwnerServiceShopListFragment.this, subCategory);
											break;
										}
									}
								}
							}
						}
					}

					// The condition view gets the category data before the selection is applied,
					// so setCategorySelection can refer to the new entries.
					CLOSOwnerServiceShopListFragment.getConditionView(CLOSOwnerServiceShopListFragment.this).setData(categories);
					CLOSOwnerServiceSubCategory selected = CLOSOwnerServiceShopListFragment.getSelectedSubCategory(CLOSOwnerServiceShopListFragment.this);
					if (selected != null) {
						// Mirrors the matched sub-category into both pickers, the filter fields
						// and the adapter keyword. Loading happens only when a match exists;
						// otherwise this observer does not request shops.
						CLOSOwnerServiceShopListFragment.getConditionView(CLOSOwnerServiceShopListFragment.this).setCategorySelection(selected.getCategoryId(), selected.getSubCategoryId(), selected.getName());
						CLOSOwnerServiceShopListFragment.getFastChooseView(CLOSOwnerServiceShopListFragment.this).selectSubCategory(selected.getCategoryId(), selected.getSubCategoryId());
						CLOSOwnerServiceShopListFragment.setSelectedCategoryId(CLOSOwnerServiceShopListFragment.this, selected.getCategoryId());
						CLOSOwnerServiceShopListFragment.setSelectedSubCategoryId(CLOSOwnerServiceShopListFragment.this, selected.getSubCategoryId());
						CLOSOwnerServiceShopListFragment.getAdapter(CLOSOwnerServiceShopListFragment.this).setKeyword(selected.getSubCategoryId());
						CLOSOwnerServiceShopListFragment.loadShops(CLOSOwnerServiceShopListFragment.this);
					}
				}

			}
		});
		this.getShopsViewModel().getShops().observe(owner, (Observer) new Observer() {
			@Override
			public void onChanged(Object shops) {
				this.handleShops((List) shops);
			}

			// A null list is ignored and leaves the refresh running. An empty list becomes one
			// ShopsEmptyModel row with the false flag and empty text, so the adapter is never left
			// empty after a load.
			private final void handleShops(List<CLOSShopModel> shops) {
				if (shops != null) {
					MultiTypeList items = new MultiTypeList();
					Collection<CLOSShopModel> collection = shops;
					if (!collection.isEmpty()) {
						items.addAll(collection);
						CLOSOwnerServiceShopListFragment.getAdapter(CLOSOwnerServiceShopListFragment.this).setItems(items);
					} else {
						items.add(new ShopsEmptyModel(false, ""));
						CLOSOwnerServiceShopListFragment.getAdapter(CLOSOwnerServiceShopListFragment.this).setItems(items);
					}

					// Ends the pull-to-refresh animation for both the empty and the non-empty
					// case.
					CLOSOwnerServiceShopListFragment.getPtrLayout(CLOSOwnerServiceShopListFragment.this).refreshComplete();
				}

			}
		});
		this.getShopsViewModel().getShopsResult().observe(owner, (Observer) new Observer() {
			@Override
			public void onChanged(Object state) {
				this.handleShopsResult((NetworkState) state);
			}

			// Maps the request state to the page loading view. Loading shows it, except for the
			// first Loading after construction. Error replaces the list with an error row. Success
			// only hides the loading view, because the items arrive through getShops.
			private final void handleShopsResult(NetworkState state) {
				NetworkStatus status = state.getState();
				if (Intrinsics.areEqual(status, NetworkStatus.Loading.instance)) {
					if (CLOSOwnerServiceShopListFragment.isLocationEnabled(CLOSOwnerServiceShopListFragment.this)) {
						CLOSOwnerServiceShopListFragment.setLocationEnabled(CLOSOwnerServiceShopListFragment.this, false);
					} else {
						CLOSOwnerServiceShopListFragment.getLoadingPageAlertView(CLOSOwnerServiceShopListFragment.this).showLoading();
					}
				} else if (Intrinsics.areEqual(status, NetworkStatus.Error.instance)) {
					MultiTypeList items = new MultiTypeList();
					String message = state.getMessage();
					if (message == null) {
						// Falls back to the fixed network-error text when the state carries no
						// message.
						message = "网络异常, 请点击重试";
					}

					items.add(new ShopsEmptyModel(true, message));
					CLOSOwnerServiceShopListFragment.getAdapter(CLOSOwnerServiceShopListFragment.this).setItems(items);
					CLOSOwnerServiceShopListFragment.getPtrLayout(CLOSOwnerServiceShopListFragment.this).refreshComplete();
					CLOSOwnerServiceShopListFragment.getLoadingPageAlertView(CLOSOwnerServiceShopListFragment.this).hideLoading();
				} else if (Intrinsics.areEqual(status, NetworkStatus.Success.instance)) {
					CLOSOwnerServiceShopListFragment.getLoadingPageAlertView(CLOSOwnerServiceShopListFragment.this).hideLoading();
				}

			}
		});
		this.getShopsViewModel().getMoreShops().observe(owner, (Observer) new Observer() {
			@Override
			public void onChanged(Object moreShops) {
				this.handleMoreShops((List) moreShops);
			}

			// Appends the next page through addItems and leaves existing rows in place; a null
			// page is ignored.
			private final void handleMoreShops(List<CLOSShopModel> moreShops) {
				if (moreShops != null) {
					MultiTypeList items = new MultiTypeList();
					items.addAll(moreShops);
					CLOSOwnerServiceShopListFragment.getAdapter(CLOSOwnerServiceShopListFragment.this).addItems(items);
				}

			}
		});
		this.getShopsViewModel().getLoadingMore().observe(owner, (Observer) new Observer() {
			@Override
			public void onChanged(Object it) {
				this.handleLoadingMore((Boolean) it);
			}

			// Only a true value is handled, by calling showEmptyMessage(false) on the footer; a
			// false value changes nothing.
			private final void handleLoadingMore(Boolean it) {
				Intrinsics.checkExpressionValueIsNotNull(it, "it");
				if (it) {
					CLOSOwnerServiceShopListFragment.getFootView(CLOSOwnerServiceShopListFragment.this).showEmptyMessage(false);
				}

			}
		});
		this.getShopsViewModel().getHasMore().observe(owner, (Observer) new Observer() {
			@Override
			public void onChanged(Object hasMore) {
				this.handleHasMore((Boolean) hasMore);
			}

			// When the value is true, the footer is hidden if the first adapter row is the empty
			// placeholder, and otherwise shows the fixed message through showNoMore. When the
			// value is false, it calls showEmptyMessage(false).
			private final void handleHasMore(Boolean hasMore) {
				Intrinsics.checkExpressionValueIsNotNull(hasMore, "it");
				if (hasMore) {
					if (CLOSOwnerServiceShopListFragment.getAdapter(CLOSOwnerServiceShopListFragment.this).getItem(0) instanceof ShopsEmptyModel) {
						CLOSOwnerServiceShopListFragment.getFootView(CLOSOwnerServiceShopListFragment.this).hideFooter();
					} else {
						CLOSOwnerServiceShopListFragment.getFootView(CLOSOwnerServiceShopListFragment.this).showNoMore("大量城市门店正在入驻中");
					}
				} else {
					CLOSOwnerServiceShopListFragment.getFootView(CLOSOwnerServiceShopListFragment.this).showEmptyMessage(false);
				}

			}
		});
		this.getShopsViewModel().getErrorResult().observe(owner, (Observer) new Observer() {
			@Override
			public void onChanged(Object state) {
				this.handleErrorResult((NetworkState) state);
			}

			// A non-null error state puts the fixed network-error text in the footer with the true
			// flag; the shop rows themselves are left unchanged.
			private final void handleErrorResult(NetworkState state) {
				if (state != null) {
					CLOSOwnerServiceShopListFragment.getFootView(CLOSOwnerServiceShopListFragment.this).showMessage("网络异常, 请点击重试", true);
				}

			}
		});
		// Both the client and its city-list LiveData may be null; in either case the condition
		// view simply gets no city data.
		CLCityCourierClient cityClient = this.getCityClient();
		if (cityClient != null) {
			LiveData<List<CLCityProvinceModel>> cityList = cityClient.loadCityList();
			if (cityList != null) {
				cityList.observe(owner, (Observer) new NonNullObserver<>(new Function1() {
					@Override
					public Object invoke(Object provinces) {
						this.onCityList((List) provinces);
						return Unit.INSTANCE;
					}

					public final void onCityList(List<CLCityProvinceModel> it) {
						Intrinsics.checkParameterIsNotNull(it, "it");
						CLOSOwnerServiceShopListFragment.getConditionView(CLOSOwnerServiceShopListFragment.this).setCityData(it);
					}
				}));
			}
		}

		// Runs after every observer above is attached, using the from argument read in
		// initArguments.
		this.getCategoryViewModel().setCategoryKey(this.from);
	}

	/**
	 * Must run before initArguments, because useDistanceOrder and useDefaultOrder dereference
	 * conditionView. It looks up every view, then attaches the footer, adapter, listeners, refresh
	 * handler and back callback.
	 */
	private final void bindViews(final View view) {
		View found = view.findViewById(R.id.clos_shop_list_condition);
		Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.clos_shop_list_condition)");
		this.conditionView = (CLOSOwnerServiceConditionView) found;
		found = view.findViewById(R.id.clos_shop_list_fast_choose);
		Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.clos_shop_list_fast_choose)");
		this.fastChooseView = (CLOSFastConditionChooseView) found;
		found = view.findViewById(R.id.clos_shop_list_fast_choose_group);
		Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.c…p_list_fast_choose_group)");
		this.fastChooseGroup = (Group) found;
		found = view.findViewById(R.id.clos_shop_list_ptr);
		Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.clos_shop_list_ptr)");
		this.ptrLayout = (CLOSPtrRefresh) found;
		found = view.findViewById(R.id.clos_shop_list_shops_container);
		Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.c…hop_list_shops_container)");
		this.shopsContainer = (RecyclerView) found;
		found = view.findViewById(R.id.clos_shop_list_condition_details);
		Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.c…p_list_condition_details)");
		this.conditionDetailsContainer = (FrameLayout) found;
		found = view.findViewById(R.id.clos_shop_list_page_alert);
		Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.clos_shop_list_page_alert)");
		this.loadingPageAlertView = (LoadingDataTipsView) found;
		// Binds the footer to the list before its load-more listener is set.
		ListFooterView footView = this.getFootView();
		RecyclerView container = this.shopsContainer;
		if (container == null) {
			Intrinsics.throwUninitializedPropertyAccessException("shopsContainer");
		}

		footView.setListView(container);
		// The footer's load-more request is forwarded to the shops view model, which answers
		// through the getMoreShops, getLoadingMore, getHasMore and getErrorResult observers.
		this.getFootView().setOnMoreListener((ListFooterView.OnLoadMoreListener) (new ListFooterView.OnLoadMoreListener() {
			@Override
			public final void onLoadMore() {
				CLOSOwnerServiceShopListFragment.getShopsViewModel(CLOSOwnerServiceShopListFragment.this).loadMore();
			}
		}));
		// The footer stays hidden until a hasMore or loading-more update changes it.
		this.getFootView().hideFooter();
		container = this.shopsContainer;
		if (container == null) {
			Intrinsics.throwUninitializedPropertyAccessException("shopsContainer");
		}

		// The adapter read here is the first one, which also registers the footer provider.
		container.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this.getContext())));
		container = this.shopsContainer;
		if (container == null) {
			Intrinsics.throwUninitializedPropertyAccessException("shopsContainer");
		}

		container.setAdapter((RecyclerView.Adapter) this.getAdapter());
		container = this.shopsContainer;
		if (container == null) {
			Intrinsics.throwUninitializedPropertyAccessException("shopsContainer");
		}

		container.addItemDecoration((RecyclerView.ItemDecoration) (new CLOSGapDecoration()));
		CLOSFastConditionChooseView fastChoose = this.fastChooseView;
		if (fastChoose == null) {
			Intrinsics.throwUninitializedPropertyAccessException("fastChooseView");
		}

		// A chip tap updates both ids, mirrors the choice into the condition view, sets the
		// adapter keyword to the sub-category id and reloads. The category picker does the same
		// from the other side.
		fastChoose.setOnFastChose((Function3) (new Function3() {
			@Override
			public Object invoke(Object categoryId, Object subCategoryId, Object categoryName) {
				this.onFastChose((String) categoryId, (String) subCategoryId, (String) categoryName);
				return Unit.INSTANCE;
			}

			public final void onFastChose(String categoryId, String subCategoryId, String categoryName) {
				CLOSOwnerServiceShopListFragment.setSelectedCategoryId(CLOSOwnerServiceShopListFragment.this, categoryId);
				CLOSOwnerServiceShopListFragment.setSelectedSubCategoryId(CLOSOwnerServiceShopListFragment.this, subCategoryId);
				CLOSOwnerServiceShopListFragment.getConditionView(CLOSOwnerServiceShopListFragment.this).setCategorySelection(categoryId, subCategoryId, categoryName);
				CLOSOwnerServiceShopListFragment.getAdapter(CLOSOwnerServiceShopListFragment.this).setKeyword(subCategoryId);
				CLOSOwnerServiceShopListFragment.loadShops(CLOSOwnerServiceShopListFragment.this);
			}
		}));
		FrameLayout detailsContainer = this.conditionDetailsContainer;
		if (detailsContainer == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionDetailsContainer");
		}

		// Tapping the dimmed area around the details panel resets the conditions, as the back
		// callback does.
		detailsContainer.setOnClickListener((new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				CLOSOwnerServiceShopListFragment.getConditionView(CLOSOwnerServiceShopListFragment.this).resetConditions();
			}
		}));
		// Posted so the root view has been laid out and getHeight is real. Example: a root height
		// of 1800 pixels gives a bottom padding of 600.
		view.post((new Runnable() {
			@Override
			public final void run() {
				CLOSOwnerServiceShopListFragment.getConditionDetailsContainer(CLOSOwnerServiceShopListFragment.this)
						.setPadding(0, 0, 0, view.getHeight() / 3);
			}
		}));
		CLOSOwnerServiceConditionView condition = this.conditionView;
		if (condition == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionView");
		}

		// The detail hide and show hooks keep the back callback enabled exactly while the details
		// panel is visible.
		condition.setOnDetailHide((new Function0() {
			@Override
			public Object invoke() {
				this.onDetailHide();
				return Unit.INSTANCE;
			}

			public final void onDetailHide() {
				CLOSOwnerServiceShopListFragment.getBackPressedCallback(CLOSOwnerServiceShopListFragment.this).setEnabled(false);
			}
		}));
		condition = this.conditionView;
		if (condition == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionView");
		}

		condition.setOnDetailShown((new Function0() {
			@Override
			public Object invoke() {
				this.onDetailShown();
				return Unit.INSTANCE;
			}

			public final void onDetailShown() {
				CLOSOwnerServiceShopListFragment.getBackPressedCallback(CLOSOwnerServiceShopListFragment.this).setEnabled(true);
			}
		}));
		condition = this.conditionView;
		if (condition == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionView");
		}

		FrameLayout details = this.conditionDetailsContainer;
		if (details == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionDetailsContainer");
		}

		// Hands the details container to the condition view, which uses it as the details panel's
		// container.
		condition.setConditionDetailsContainer((ViewGroup) details);
		condition = this.conditionView;
		if (condition == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionView");
		}

		// Any order change stores the order and reloads, except order 0 without location
		// permission.
		condition.setOnOrderSelected((new Function1() {
			@Override
			public Object invoke(Object orderBy) {
				this.onOrderSelected(((Number) orderBy).intValue());
				return Unit.INSTANCE;
			}

			public final void onOrderSelected(int orderBy) {
				// Order 0 without both location permissions only opens the permission dialog.
				// orderType stays unchanged; if the permissions are later granted,
				// onRequestPermissionsResult switches to order 0 and the located city triggers the
				// reload.
				if (orderBy == 0) {
					if (!CLOSOwnerServiceShopListFragment.hasLocationPermission(CLOSOwnerServiceShopListFragment.this)) {
						CLOSOwnerServiceShopListFragment.requestLocationPermissions(CLOSOwnerServiceShopListFragment.this);
					} else {
						CLOSOwnerServiceShopListFragment.setOrderType(CLOSOwnerServiceShopListFragment.this, orderBy);
						CLOSOwnerServiceShopListFragment.loadShops(CLOSOwnerServiceShopListFragment.this);
					}
				} else {
					CLOSOwnerServiceShopListFragment.setOrderType(CLOSOwnerServiceShopListFragment.this, orderBy);
					CLOSOwnerServiceShopListFragment.loadShops(CLOSOwnerServiceShopListFragment.this);
				}

			}
		}));
		condition = this.conditionView;
		if (condition == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionView");
		}

		// Each condition tap posts an event through the shared ConditionClickEventPoster; it does
		// not touch the filter state.
		condition.setOnConditionClicked(ConditionClickEventPoster.instance);
		condition = this.conditionView;
		if (condition == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionView");
		}

		// The picked district is sent as is in the next request.
		condition.setOnAddressSelected((new Function1() {
			@Override
			public Object invoke(Object address) {
				this.onAddressSelected((String) address);
				return Unit.INSTANCE;
			}

			public final void onAddressSelected(String address) {
				CLOSOwnerServiceShopListFragment.setSelectedDistrict(CLOSOwnerServiceShopListFragment.this, address);
				CLOSOwnerServiceShopListFragment.loadShops(CLOSOwnerServiceShopListFragment.this);
			}
		}));
		condition = this.conditionView;
		if (condition == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionView");
		}

		condition.setOnCategorySelected((Function2) (new Function2() {
			@Override
			public Object invoke(Object categoryId, Object subCategoryId) {
				this.onCategorySelected((String) categoryId, (String) subCategoryId);
				return Unit.INSTANCE;
			}

			public final void onCategorySelected(String categoryId, String subCategoryId) {
				CLOSOwnerServiceShopListFragment.setSelectedCategoryId(CLOSOwnerServiceShopListFragment.this, categoryId);
				CLOSOwnerServiceShopListFragment.setSelectedSubCategoryId(CLOSOwnerServiceShopListFragment.this, subCategoryId);
				CLOSOwnerServiceShopListFragment.getFastChooseView(CLOSOwnerServiceShopListFragment.this).selectSubCategory(categoryId, subCategoryId);
				CLOSOwnerServiceShopListFragment.getAdapter(CLOSOwnerServiceShopListFragment.this).setKeyword(subCategoryId);
				CLOSOwnerServiceShopListFragment.loadShops(CLOSOwnerServiceShopListFragment.this);
			}
		}));
		condition = this.conditionView;
		if (condition == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionView");
		}

		// The picked state replaces the current one and the list reloads with it.
		condition.setOnShopStateSelected((new Function1() {
			@Override
			public Object invoke(Object shopState) {
				this.onShopStateSelected((CLOSOwnerServiceConditionView.ShopState) shopState);
				return Unit.INSTANCE;
			}

			public final void onShopStateSelected(CLOSOwnerServiceConditionView.ShopState it) {
				Intrinsics.checkParameterIsNotNull(it, "it");
				CLOSOwnerServiceShopListFragment.setShopState(CLOSOwnerServiceShopListFragment.this, it);
				CLOSOwnerServiceShopListFragment.loadShops(CLOSOwnerServiceShopListFragment.this);
			}
		}));
		CLOSPtrRefresh refresh = this.ptrLayout;
		if (refresh == null) {
			Intrinsics.throwUninitializedPropertyAccessException("ptrLayout");
		}

		// A pull reloads the first page with the current filters; the result ends the refresh
		// through refreshComplete in the shops or error handlers.
		refresh.setPtrHandler((PtrHandler) (new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				CLOSOwnerServiceShopListFragment.loadShops(CLOSOwnerServiceShopListFragment.this);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts only when the ptrEnabled argument allows it and the list is
				// scrolled to its top.
				return CLOSOwnerServiceShopListFragment.isPtrEnabled(CLOSOwnerServiceShopListFragment.this) && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		}));
		LoadingDataTipsView alertView = this.loadingPageAlertView;
		if (alertView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("loadingPageAlertView");
		}

		// The content area starts hidden; showLoading and hideLoading are driven later by the
		// shops result states.
		alertView.hideContent();
		// Registering with this fragment as lifecycle owner ties the callback to the fragment's
		// lifecycle, so it is removed when the fragment is destroyed.
		this.backPressedCallback.setEnabled(false);
		FragmentActivity activity = this.requireActivity();
		Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
		activity.getOnBackPressedDispatcher().addCallback((LifecycleOwner) this, this.backPressedCallback);
	}

	/**
	 * Sends all six filter fields together, so every filter handler only updates its own field and
	 * calls this method.
	 */
	private final void loadShops() {
		this.getShopsViewModel().loadShops(this.cityCode, this.selectedDistrict, this.selectedCategoryId, this.selectedSubCategoryId, this.orderType, this.shopState);
	}

	private final boolean hasLocationPermission() {
		// Returns true only if both the coarse and the fine location permissions are granted;
		// either one alone counts as no permission.
		return ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
	}

	private final void requestLocationPermissions() {
		// The order, fine then coarse, matters: onRequestPermissionsResult checks grantResults at
		// indexes 0 and 1.
		final String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
		CLOSLocationPermissionsDialog.Companion factory = CLOSLocationPermissionsDialog.Companion;
		FragmentManager parentFragmentManager = this.getParentFragmentManager();
		Intrinsics.checkExpressionValueIsNotNull(parentFragmentManager, "parentFragmentManager");
		factory.newInstance(permissions, parentFragmentManager).setListener((CLOSLocationPermissionsDialog.OnGoClickListener) (new CLOSLocationPermissionsDialog.OnGoClickListener() {
			@Override
			public void onGoClick() {
				EncryptedPrefs.INSTANCE.setLocationPermissionRequested(true);
				// Request code 201 must match the check in onRequestPermissionsResult, and the
				// request goes through this fragment so the result is delivered there.
				CLOSOwnerServiceShopListFragment.this.requestPermissions(permissions, 201);
			}
		}));
	}

	/**
	 * Chooses the starting order from the current permission state, then reads each argument.
	 * getArguments is called again for every key, and each read tolerates missing arguments.
	 */
	private final void initArguments() {
		if (this.hasLocationPermission()) {
			this.useDistanceOrder();
		} else {
			this.useDefaultOrder();
		}

		Bundle arguments = this.getArguments();
		this.initialCategoryId = arguments != null ? arguments.getString("categoryId") : null;
		arguments = this.getArguments();
		this.initialSubCategoryId = arguments != null ? arguments.getString("subCategoryId") : null;
		arguments = this.getArguments();
		// With no arguments this defaults to true. If arguments exist but lack the key,
		// Bundle.getBoolean returns false.
		this.ptrEnabled = arguments != null ? arguments.getBoolean("ptrEnabled") : true;
		arguments = this.getArguments();
		this.from = arguments != null ? arguments.getString("from") : null;
		CLOSOwnerServiceShopsAdapter adapter = this.getAdapter();
		arguments = this.getArguments();
		// Forwards the argument values to the adapter: onClickBuyStatisticId goes to setSortOrder,
		// the eight pay-related values to updateFilter in the order they were stored, and
		// orderFrom to setRegion.
		adapter.setSortOrder(arguments != null ? arguments.getString("onClickBuyStatisticId") : null);
		adapter = this.getAdapter();
		arguments = this.getArguments();
		String payClickStatisticId = arguments != null ? arguments.getString("payClickStatisticId") : null;
		arguments = this.getArguments();
		String payClickStatisticEvent = arguments != null ? arguments.getString("payClickStatisticEvent") : null;
		arguments = this.getArguments();
		String cancelPayStatisticId = arguments != null ? arguments.getString("cancelPayStatisticId") : null;
		arguments = this.getArguments();
		String cancelPayStatisticEvent = arguments != null ? arguments.getString("cancelPayStatisticEvent") : null;
		arguments = this.getArguments();
		String continuePayStatisticId = arguments != null ? arguments.getString("continuePayStatisticId") : null;
		arguments = this.getArguments();
		String continuePayStatisticEvent = arguments != null ? arguments.getString("continuePayStatisticEvent") : null;
		arguments = this.getArguments();
		String payDialogExposureId = arguments != null ? arguments.getString("payDialogExposureId") : null;
		arguments = this.getArguments();
		adapter.updateFilter(payClickStatisticId, payClickStatisticEvent, cancelPayStatisticId, cancelPayStatisticEvent, continuePayStatisticId, continuePayStatisticEvent, payDialogExposureId,
				arguments != null ? arguments.getString("payDialogExposureEvent") : null);
		adapter = this.getAdapter();
		arguments = this.getArguments();
		adapter.setRegion(arguments != null ? arguments.getString("orderFrom") : null);
	}

	/**
	 * Sets order 0 and marks distance as the default in the condition view; it needs conditionView
	 * to be bound.
	 */
	private final void useDistanceOrder() {
		this.orderType = 0;
		CLOSOwnerServiceConditionView view = this.conditionView;
		if (view == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionView");
		}

		view.setDistanceDefault(true);
	}

	/**
	 * Sets order 1 and clears the distance default; it is used when the permissions are missing or
	 * denied.
	 */
	private final void useDefaultOrder() {
		this.orderType = 1;
		CLOSOwnerServiceConditionView view = this.conditionView;
		if (view == null) {
			Intrinsics.throwUninitializedPropertyAccessException("conditionView");
		}

		view.setDistanceDefault(false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Intrinsics.checkParameterIsNotNull(permissions, "permissions");
		Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 201) {
			// An interrupted request delivers empty results.
			if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				this.useDistanceOrder();
				this.getLocationViewModel().startLocation();
			} else {
				this.useDefaultOrder();
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		if (this.contentView == null) {
			View inflated = inflater.inflate(R.layout.clos_fragment_shop_list, container, false);
			Intrinsics.checkExpressionValueIsNotNull(inflated, "inflater.inflate(R.layou…p_list, container, false)");
			this.contentView = inflated;
			this.bindViews(inflated);
			this.initArguments();
			this.observeViewModels();
		}

		View view = this.contentView;
		if (view == null) {
			Intrinsics.throwUninitializedPropertyAccessException("contentView");
		}

		return view;
	}

	/**
	 * These getters force their lazies; the view-model getters create or fetch the view models
	 * from this fragment's store.
	 */
	private final CLOSOwnerServiceShopsAdapter getAdapter() {
		return (CLOSOwnerServiceShopsAdapter) this.adapterLazy.getValue();
	}

	private final CLOSOwnerServiceCategoryViewModel getCategoryViewModel() {
		return (CLOSOwnerServiceCategoryViewModel) this.categoryViewModelLazy.getValue();
	}

	private final CLCityCourierClient getCityClient() {
		return (CLCityCourierClient) this.cityClientLazy.getValue();
	}

	private final ListFooterView getFootView() {
		return (ListFooterView) this.footViewLazy.getValue();
	}

	private final CLOSOwnerServiceLocationViewModel getLocationViewModel() {
		return (CLOSOwnerServiceLocationViewModel) this.locationViewModelLazy.getValue();
	}

	private final CLOSOwnerServiceShopsViewModel getShopsViewModel() {
		return (CLOSOwnerServiceShopsViewModel) this.shopsViewModelLazy.getValue();
	}
}
