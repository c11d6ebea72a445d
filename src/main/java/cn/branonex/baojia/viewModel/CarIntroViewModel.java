/*
 * Backs a car-series intro screen. It fetches a series' price data and a paged list of comparable
 * series, then turns both into one flat item list for a MultiTypeList. loadCarIntro fires two
 * triggers, and viewState merges the repository LiveData that each trigger switches to.
 * processSeries splits an intro result into years and engine groups. buildItems then rebuilds the
 * list from those groups, the chosen year and the latest compare page. selectYear redraws from the
 * cached groups without fetching again.
 */
package cn.branonex.baojia.viewModel;

import kotlin.Pair;
import kotlin.Unit;

import android.app.Application;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.baojia.event.FilterBuilder;
import cn.branonex.baojia.result.viewmodel.BaojiaPriceViewModel;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.model.CarIntroResponse;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.ui.fragment.carIntro.provider.CarTypeBlankProvider;
import cn.branonex.baojia.ui.fragment.carIntro.provider.CarTypeViewProvider;
import cn.branonex.baojia.ui.fragment.carIntro.provider.CompareCarTypeViewProvider;
import cn.branonex.baojia.ui.fragment.carIntro.provider.CompareTitleViewProvider;
import cn.branonex.baojia.ui.fragment.carIntro.provider.DisplaceTitleViewProvider;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 详情介绍页面
 */
public final class CarIntroViewModel extends AndroidViewModel{

    private final BaojiaPriceViewModel repository = new BaojiaPriceViewModel();
    /**
     * One item list reused by every rebuild; each ViewState hands out this same instance, so the
     * next buildItems clears and refills it.
     */
    private final MultiTypeList adapter = new MultiTypeList();
    /**
     * Merges the two request streams; set to null whenever no series detail is available.
     */
    private final MediatorLiveData<ViewState> viewState = new MediatorLiveData<>();
    /**
     * Emits Unit when a response's yunying_enable equals "1".
     */
    private final MutableLiveData<Unit> stateEvent = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, String>> carIntroTrigger = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, String>> compareTrigger = new MutableLiveData<>();
    private CarIntroResponse carData;
    /**
     * Distinct model years found in the series list, sorted newest first by processSeries.
     */
    private ArrayList<String> years = new ArrayList<>();
    /**
     * Year whose groups are shown; null or empty means the next build picks the first, newest,
     * year.
     */
    private String selectedYear;
    /**
     * Bucket from priceToBucket for the first item with a market attribute and a parsable price,
     * or -1 if there is none.
     */
    private int minPriceIndex = -1;
    /**
     * Next compare page to request: reset to 1 by loadCarIntro and by an empty or null page, and
     * advanced by one after each nonempty page.
     */
    private int page = 1;
    /**
     * Maps a year to its ordered (engine label, models) groups; a year gets an entry only when at
     * least one group matched.
     */
    private final HashMap<String, List<Pair<String, List<CarModelItem>>>> yearGroups = new HashMap<>();
    /**
     * Latest nonempty compare page; each new page replaces the previous one rather than being
     * appended.
     */
    private ApiResult<List<SeriesDetail>> compareData;
    /**
     * 用于记录详情页进来首个车型id
     */
    private String firstCarId;

    public CarIntroViewModel(Application application){
        super(application);
        // switchMap detaches the previous request's LiveData when a new trigger arrives, so a late
        // response from an older request cannot overwrite a newer one.
        viewState.addSource(Transformations.switchMap(carIntroTrigger, new Function<Pair<String, String>, LiveData<CarIntroResponse>>() {
            @Override
            public LiveData<CarIntroResponse> apply(Pair<String, String> pair) {
                return repository.fetchPrice(pair.getFirst(), pair.getSecond(), "");
            }
        }), new Observer<CarIntroResponse>() {
            @Override
            public void onChanged(CarIntroResponse response) {
                // A null response keeps the previous carData, so the rebuild below redraws the
                // last good data, or emits null if none ever arrived.
                if (null != response) {
                    carData = response;
                    if (TextUtils.equals(carData.getData() != null ?
                            carData.getData().yunying_enable : null, "1")) {
                        stateEvent.setValue(Unit.INSTANCE);
                    }
                    SeriesDetail data = response.getData();
                    if (data != null) {
                        processSeries(data);
                    }
                }
                buildItems();
            }
        });
        // The page is read when the trigger fires, so each loadCompare call requests the page
        // reached so far.
        viewState.addSource(Transformations.switchMap(compareTrigger, new Function<Pair<String, String>, LiveData<ApiResult<List<SeriesDetail>>>>() {
            @Override
            public LiveData<ApiResult<List<SeriesDetail>>> apply(Pair<String, String> pair) {
                return repository.fetchList(pair.getFirst(),pair.getSecond(),page);
            }
        }), new Observer<ApiResult<List<SeriesDetail>>>() {
            @Override
            public void onChanged(ApiResult<List<SeriesDetail>> response) {
                if(null != response){
                    if(null != response.data){
                        if(response.data.isEmpty()){
                            page = 1;
                        } else {
                            compareData = response;
                            page += 1;
                        }
                    } else {
                        page = 1;
                    }
                }
                // Compare results that arrive before the intro data stay in compareData and are
                // drawn once the intro observer rebuilds.
                if(null != carData){
                    buildItems();
                }
            }
        });
    }

    public final MutableLiveData<Unit> getStateEvent(){
        return stateEvent;
    }

    public final LiveData<ViewState> getViewState(){
        return viewState;
    }

    /**
     * Rebuilds the whole list from cached state. Each engine group for selectedYear becomes a
     * title, its models and blank separators between them, followed by a compare title and one
     * item per compared series. Needs carData with a non-null detail; otherwise viewState becomes
     * null.
     */
    private void buildItems() {

        adapter.clear();
        if(null != carData){
            SeriesDetail data = carData.getData();
            if(null != data){
                //新增车款选项

                if(years.size() > 0
                        && carData != null && carData.getData() != null
                        && carData.getData().getList() != null
                        && !carData.getData().getList().isEmpty()){
                    //查询下车款数据
                    if(TextUtils.isEmpty(selectedYear)){
                        // years is sorted newest first, so the default is the latest year.
                        selectedYear = years.get(0);
                    }
                    List<Pair<String, List<CarModelItem>>> data1 = yearGroups.get(selectedYear);
                    if(null != data1){
                        int size = data1.size();
                        for(int i = 0; i< size; i++){
                            adapter.add(new DisplaceTitleViewProvider.DisplaceTitleItem(data1.get(i).getFirst()));
                            List<CarModelItem> second = data1.get(i).getSecond();
                            int key_size = second.size();
                            for(int j = 0; j < key_size; j++){
                                adapter.add(new CarTypeViewProvider.CarTypeItem(second.get(j),data.getBottomEntranceTitle(),data.BottomEntranceJump));
                                // Separators go only between models: a group of 3 models yields
                                // model, blank, model, blank, model.
                                if(j != second.size() - 1){
                                    adapter.add(new CarTypeBlankProvider.BlankItem());
                                }
                            }
                        }
                    }

                }

                if(null != compareData && null != compareData.data){
                    List<SeriesDetail> data1 = compareData.data;
                    if(null != data1){
                        adapter.add(new CompareTitleViewProvider.CompareTitleItem());

                        for(SeriesDetail detail :data1){
                            adapter.add(new CompareCarTypeViewProvider.CompareCarTypeItem(detail));
                        }
                    }
                }

                viewState.setValue(new ViewState(adapter,carData != null?carData.getData():null,years));
            } else {
                viewState.setValue(null);
            }
        } else {
            viewState.setValue(null);
        }
    }

    /**
     * Clears paging state before firing both triggers, so a new series starts its compare list at
     * page 1 and shows no compare rows from the previous series.
     */
    public final void loadCarIntro(String serialId, String cityId){
        page = 1;
        compareData = null;
        carIntroTrigger.setValue(new Pair<>(serialId,cityId));
        compareTrigger.setValue(new Pair<>(serialId,cityId));
    }

    /**
     * Requests the next compare page for the same series; on a nonempty result the observer swaps
     * in that page.
     */
    public final void loadCompare(String serialId, String cityId) {
        compareTrigger.setValue(new Pair<>(serialId,cityId));
    }

    /**
     * Rebuilds from cached groups without fetching; a year with no groups leaves the year section
     * empty.
     */
    public final void selectYear(String year){
        selectedYear = year;
        buildItems();
    }

    public final CarIntroResponse getCarData() {
        return carData;
    }

    /**
     * Holds references, not copies: the adapter and years list belong to the view model and change
     * with later rebuilds.
     */
    public static final class ViewState{
        private final MultiTypeList adapter;
        private final SeriesDetail carData;
        private final List<String> years;

        public ViewState(MultiTypeList adapter, SeriesDetail carData, List<String> years) {
            this.adapter = adapter;
            this.carData = carData;
            this.years = years;
        }

        public final MultiTypeList getAdapter() {
            return adapter;
        }

        public final SeriesDetail getCarData() {
            return carData;
        }

        public final List<String> getYears() {
            return years;
        }
    }


    /**
     * Derives years, the price bucket, the first car id and per-year engine groups from a series
     * detail. It resets all of them first, so a new response never mixes with the old one. It
     * sorts the response's own list in place by ascending official price, which also fixes the
     * order of models inside each group.
     */
    private void processSeries(SeriesDetail data){

        years.clear();
        yearGroups.clear();
        minPriceIndex = -1;
        firstCarId = null;
        List<CarModelItem> typeList = data.getList();
        if(null == typeList){
            return;
        }
        if(typeList.size() > 1){
            // Every item needs a market attribute and a numeric official price here, or the
            // comparator's exception propagates out of this method.
            Collections.sort(typeList, new PriceComparator<CarModelItem>());
        }


        ArrayList<Pair<Float, Float>> kvs = new ArrayList<>();

        for(CarModelItem typeModel :typeList){
            if(null != typeModel.getMarket_attribute()){
                if(!years.contains(typeModel.getMarket_attribute().getYear())){
                    years.add(typeModel.getMarket_attribute().getYear());
                }
            }
            //车款不分年代 寻求最低价
            if(minPriceIndex == -1 && null != typeModel.getMarket_attribute()){
                String minPriceString = "";
                if(!TextUtils.isEmpty(typeModel.getMarket_attribute().getDealer_price_min())){
                    minPriceString = typeModel.getMarket_attribute().getDealer_price_min();
                } else {
                    minPriceString = typeModel.getMarket_attribute().getOfficial_refer_price();
                }
                if(!TextUtils.isEmpty(minPriceString)){
                    String replace = minPriceString.replace("万", "");
                    if(!TextUtils.isEmpty(replace)){
                        try{
                            float minPrice = Float.parseFloat(replace);
                            // Example: "12.6万" becomes 12.6, rounds to 13 and lands in bucket 5;
                            // an unparsable price is skipped, and the next item is tried.
                            minPriceIndex = priceToBucket(Math.round(minPrice));
                        }catch (Exception e){

                        }
                    }
                }
            }

            // firstCarId was reset above, so each new response posts the first model's id once on
            // the default EventBus.
            if(TextUtils.isEmpty(firstCarId)){
                firstCarId = typeModel.getCar_id();
                EventBus.getDefault().post(new FilterBuilder().setType(14300).setSortBy(firstCarId));
            }
        }

        // Each year string must parse as a number for this sort.
        Collections.sort(years,FloatStringDescComparator.INSTANCE);
        // Drops a selection that the new data lacks, so buildItems falls back to the newest year.
        if(!years.contains(selectedYear)){
            selectedYear = null;
        }

        // Collects distinct engine keys. Models with an exhaust text give (exhaust, max power);
        // others give (0, peak power). Pair equality uses Float.equals, so duplicate keys
        // collapse.
        for(CarModelItem typeModel :typeList){
            if(!TextUtils.isEmpty(typeModel.getExhaust_str())){
                Pair<Float, Float> kv = new Pair<>(typeModel.getExhaust(), typeModel.getMax_power());
                if(!kvs.contains(kv)){
                    kvs.add(kv);
                }
            } else{
                Pair<Float, Float> kv = new Pair<>(0.0f, typeModel.getPeak_power());
                if(!kvs.contains(kv)){
                    kvs.add(kv);
                }
            }
        }
        // Ascending by exhaust, then by power, so zero-exhaust groups come first.
        Collections.sort(kvs,EngineComparator.INSTANCE);

        for(String year :years){
            List<Pair<String, List<CarModelItem>>> result = new ArrayList<>();
            for(Pair<Float, Float> engine :kvs){
                List<CarModelItem> carModelItems = new ArrayList<>();
                String engineString = "";
                for(CarModelItem typeModel : typeList){
                    // Copies the series name, id and picture onto every model; this repeats on
                    // each pass but writes the same values.
                    typeModel.setSeriesName(data.getAliasName());
                    typeModel.setSeriesId(data.getSerialID());
                    typeModel.setSeriesLogo(data.getPicture());

                    if(null != typeModel.getMarket_attribute()){
                        // A model joins the group when its year and exhaust match and either its
                        // max or its peak power equals the key's power.
                        if(TextUtils.equals(typeModel.getMarket_attribute().getYear(),year)
                                && typeModel.getExhaust() == engine.getFirst()
                                && (typeModel.getMax_power() == engine.getSecond()
                                || typeModel.getPeak_power() == engine.getSecond())){

                            // The label is rebuilt on each match, so the last matching model names
                            // the group; for example, exhaust "1.5T", horse power "150" and
                            // add-press type "A" give "1.5T/150马力/A".
                            if(engine.getFirst() != 0.0f){
                                StringBuffer stringBuffer = new StringBuffer();
                                if(!TextUtils.isEmpty(typeModel.getExhaust_str())){
                                    stringBuffer.append(typeModel.getExhaust_str());
                                }
                                if(!TextUtils.isEmpty(typeModel.getHorse_power())){
                                    stringBuffer.append("/").append(typeModel.getHorse_power()).append("马力");
                                }
                                if(!TextUtils.isEmpty(typeModel.getAdd_press_type())){
                                    stringBuffer.append("/").append(typeModel.getAdd_press_type());
                                }
                                engineString =stringBuffer.toString();
                            } else {
                                // Zero exhaust gives "电动车" followed by the peak power text, or an
                                // empty label when that text is empty.
                                StringBuffer stringBuffer = new StringBuffer();
                                if(!TextUtils.isEmpty(typeModel.getPeak_power_str())){
                                    stringBuffer.append("电动车").append(typeModel.getPeak_power_str());
                                }
                                engineString = stringBuffer.toString();
                            }
                            carModelItems.add(typeModel);
                        }
                    }
                }
                if(carModelItems.size() != 0){
                    try{
                        if(carModelItems.size() > 1){
                            // All models in a group share one year, so this comparator ties every
                            // pair and the stable sort keeps the ascending price order; a parse
                            // failure is caught, so the group is still added.
                            Collections.sort(carModelItems,new MarketYearComparator<CarModelItem>());
                        }
                    }catch (Exception e){

                    }

                    result.add(new Pair<>(engineString, carModelItems));
                }

            }
            if(result.size() > 0){
                yearGroups.put(year, result);
            }
        }
    }

    //按价格(万)划分价格区间编号
    private int priceToBucket(int price){

        // Ranges include their upper bound: (0,3]→1, (3,5]→2, (5,8]→3, (8,10]→4, (10,15]→5,
        // (15,20]→6, (20,30]→7, (30,50]→8, (50,100]→9, above 100→10; zero or a negative value
        // gives -1.
        if(price <= 3 && price > 0){
            return 1;
        } else if(price <= 5 && price > 3){
            return 2;
        } else if(price <= 8 && price > 5){
            return 3;
        } else if(price<= 10 && price > 8){
            return 4;
        } else if(price <= 15 && price > 10){
            return 5;
        }  else if(price <= 20 && price > 15){
            return 6;
        } else if(price <= 30 && price > 20){
            return 7;
        }else if(price <= 50 && price > 30){
            return 8;
        }else if(price <= 100 && price > 50){
            return 9;
        }else if(price > 100){
            return 10;
        } else {
            return -1;
        }
    }
}
