/*
 * Shows two vertical lists: a column of selectable date conditions and the car list for the chosen
 * condition. onCreateView inflates the layout and builds both RecyclerViews with their adapters
 * and item providers. It then observes the view model's conditions and car-list data and asks it
 * to load dates. When conditions arrive they replace the date column, and the first one is
 * selected through dateOnClick, which moves the checked flag, refreshes the column and passes the
 * choice to the view model. Car-list updates are flattened into group headers and car rows, or a
 * single empty placeholder. selectedDate is the state shared between click handling and display.
 */
package cn.branonex.baojia.ui.fragment.extracarlist;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarIntoMarketCondition;
import cn.branonex.baojia.model.CarIntoMarketModel;
import cn.branonex.baojia.model.CarIntoMarketListsModel;
import cn.branonex.baojia.ui.BaseFragment;
import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.NewCarDateViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.NewCarEmptyProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.NewCarItemViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.SelectDateItemViewProvider;
import cn.branonex.baojia.viewModel.NewCarIntoMarketViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.List;

public final class VerticalNewCarIntoMarketFragment extends BaseFragment {

    private View mainView;

    private RecyclerView recDate;
    private RecyclerView recList;

    private LinearLayoutManager dateLayoutManager;
    private LinearLayoutManager listLayoutManager;

    private SimpleMultiAdapter dateAdapter;
    private SimpleMultiAdapter listAdapter;

    /**
     * The condition currently marked checked; null until the first selection, and used by
     * dateOnClick to uncheck the previous choice.
     */
    private CarIntoMarketCondition selectedDate;

    /**
     * Created on the first getViewModel call and scoped to this fragment through
     * ViewModelProviders; later calls get the same instance from the Lazy.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(new Function0<NewCarIntoMarketViewModel>() {
        @Override
        public NewCarIntoMarketViewModel invoke() {

            return ViewModelProviders.of(VerticalNewCarIntoMarketFragment.this).get(NewCarIntoMarketViewModel.class);
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root gets no layout params from a container.
        mainView = inflater.inflate(R.layout.bj_fragment_vertical_newcar_market, null);
        // The observers write into dateAdapter and listAdapter, so both adapters must exist before
        // observeViewModel registers them.
        initRecyclerViews();
        observeViewModel();

        return mainView;
    }


    private void observeViewModel() {
        // Tied to the view lifecycle so delivery stops when the view is destroyed; a null
        // conditions list is ignored and the current dates stay on screen.
        getViewModel().getConditions().observe(getViewLifecycleOwner(), new Observer<List<CarIntoMarketCondition>>() {
            @Override
            public void onChanged(List<CarIntoMarketCondition> data) {
                handleDates(data);
            }

            private void handleDates(List<CarIntoMarketCondition> data) {

                if (data != null) {
                    showDates(data);
                }
            }
        });

        // Unlike conditions, a null car list is passed on to showList and shown as the empty
        // placeholder.
        getViewModel().getCarList().observe(getViewLifecycleOwner(), new Observer<List<CarIntoMarketListsModel>>() {
            @Override
            public void onChanged(List<CarIntoMarketListsModel> data) {
                handleList(data);
            }

            private void handleList(List<CarIntoMarketListsModel> data) {

                showList(data);
            }
        });

        // Called after both observers are registered; the conditions it yields go through
        // showDates, which selects the first one.
        getViewModel().loadDates();
    }


    private void initRecyclerViews() {
        recDate = mainView.findViewById(R.id.rec_date);
        dateLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        dateAdapter = new SimpleMultiAdapter();
        recDate.setLayoutManager(dateLayoutManager);
        recDate.setAdapter(dateAdapter);
        // Each adapter gets its own providers; the date column only renders CarIntoMarketCondition
        // items.
        registerDateProvider();

        recList = mainView.findViewById(R.id.rec_list);
        listLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        listAdapter = new SimpleMultiAdapter();
        recList.setLayoutManager(listLayoutManager);
        recList.setAdapter(listAdapter);

        registerListProviders();
    }

    private void registerListProviders() {
        // The three types registered here are the only ones showList puts in the list: group
        // header, car row and empty placeholder.
        listAdapter.register(NewCarDateViewProvider.DateItem.class,
                new NewCarDateViewProvider());

        listAdapter.register(CarIntoMarketModel.class, new NewCarItemViewProvider());

        listAdapter.register(NewCarEmptyProvider.EmptyItem.class, new NewCarEmptyProvider());
    }

    private void registerDateProvider() {
        // A tap on a date row reaches dateOnClick through DateClickHandler, which holds this
        // fragment as its receiver.
        dateAdapter.register(CarIntoMarketCondition.class,
                new SelectDateItemViewProvider(new DateClickHandler(this)));
    }

    // Function reference to dateOnClick, bound to the fragment it was created for.
    private static class DateClickHandler extends FunctionReference implements Function1 {
        DateClickHandler(VerticalNewCarIntoMarketFragment fragment) {
            // Arity 1 and this fragment as the bound receiver, which selectDate casts back.
            super(1, fragment);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(VerticalNewCarIntoMarketFragment.class);
        }

        @Override
        public final String getName() {
            return "dateOnClick";
        }

        @Override
        public final String getSignature() {
            return "dateOnClick(Lcn/branonex/baojia/model/CarIntoMarketCondition;)V";
        }

        @Override
        public Object invoke(Object p1) {
            // The untyped argument is cast to CarIntoMarketCondition; Unit is returned because the
            // callback is a Kotlin function type.
            selectDate((CarIntoMarketCondition) p1);

            return Unit.INSTANCE;
        }

        public final void selectDate(CarIntoMarketCondition p1) {
            dispatchDateSelected((VerticalNewCarIntoMarketFragment) this.receiver, p1);
        }
    }

    /**
     * Static bridge that lets the nested handler call the private dateOnClick.
     */
    public static final void dispatchDateSelected(VerticalNewCarIntoMarketFragment fragment, CarIntoMarketCondition conditionModel) {
        fragment.dateOnClick(conditionModel);
    }

    private void dateOnClick(CarIntoMarketCondition conditionModel) {
        // Uncheck first, then check, so tapping the already selected row leaves it checked; a null
        // argument leaves nothing checked but is still passed to the view model.
        if (selectedDate != null) {
            selectedDate.setChecked(false);
        }

        selectedDate = conditionModel;

        if (selectedDate != null) {
            conditionModel.setChecked(true);
        }

        // A full refresh, since up to two rows change their checked state.
        dateAdapter.notifyDataSetChanged();

        getViewModel().selectCondition(conditionModel);
    }


    private void showDates(List<CarIntoMarketCondition> carIntoMarketConditionModels) {
        MultiTypeList dateList = new MultiTypeList();
        dateList.addAll(carIntoMarketConditionModels);
        dateAdapter.replaceItems(dateList);
        // Selects the first entry by default: for conditions A, B, C, A becomes checked and the
        // view model is told A. An empty list selects nothing and keeps selectedDate as it was.
        if (!(carIntoMarketConditionModels == null || carIntoMarketConditionModels.isEmpty())) {
            CarIntoMarketCondition defaultChecked = carIntoMarketConditionModels.get(0);
            dateOnClick(defaultChecked);
        }
    }


    private void showList(List<CarIntoMarketListsModel> listsModels) {

        MultiTypeList list = new MultiTypeList();

        // Example: groups "G1" with two cars and "" with one car become [header G1, car, car,
        // car]; headers are added only for non-empty names.
        if (listsModels == null || listsModels.isEmpty()) {
            list.add(new NewCarEmptyProvider.EmptyItem());
        } else {
            for (int i = 0; i < listsModels.size(); i++) {
                CarIntoMarketListsModel obj = listsModels.get(i);

                String dateName = obj.getGroup_name();
                if (dateName != null && !TextUtils.isEmpty(dateName)) {
                    NewCarDateViewProvider.DateItem dateItem = new NewCarDateViewProvider.DateItem(dateName);
                    list.add(dateItem);
                }

                List<CarIntoMarketModel> sublist = obj.getList();
                // A group with a null sublist adds only its header.
                if (sublist != null) {
                    list.addAll(sublist);

                }
            }

        }

        // Replaces the whole list content on each update.
        listAdapter.replaceItems(list);
    }

    private NewCarIntoMarketViewModel getViewModel() {
        // The view model comes from the Lazy and is created on the first call.
        Lazy lazy = viewModelLazy;
        KProperty property = delegatedProperties[0];
        return (NewCarIntoMarketViewModel) lazy.getValue();
    }

    // Property reference describing the lazily delegated viewModel property.
    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1(
                new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VerticalNewCarIntoMarketFragment.class),
                        "viewModel", "getViewModel()Lcn/branonex/baojia/viewModel/NewCarIntoMarketViewModel;"))};
}
