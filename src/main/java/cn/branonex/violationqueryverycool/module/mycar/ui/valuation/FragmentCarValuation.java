/*
 * Shows a car's valuation: the new-car price plus purchase tax, the model, zone, registration
 * month and mileage, and person and business prices for three condition levels. It also shows
 * sell, used-car and loan buttons that open their URLs in CommonBrowserActivity. The valuation is
 * either handed in through newInstance or, when absent, fetched through CarValuationViewModel by
 * car number. Both paths end in renderValuation. That call also requests car categories, whose
 * result finds the car's category in a tree and adds a toolbar item that passes car number, id,
 * modify info and the category name to MyCarActivity. Callbacks write the valuation, modifyInfo
 * and selectedCategory fields that the click handlers later read.
 */
package cn.branonex.violationqueryverycool.module.mycar.ui.valuation;

import kotlin.Pair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.model.main.CarCategoryResponse;
import cn.branonex.violationqueryverycool.module.mycar.MyCarActivity;
import cn.branonex.violationqueryverycool.module.mycar.model.ValuationData;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil;
import cn.branonex.violationqueryverycool.viewModel.mycar.CarValuationViewModel;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.clutils.util.EmptyChecks;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

/**
 * 车辆估值结果
 */
public class FragmentCarValuation extends BaseFragment implements View.OnClickListener {
    /**
     * Kept across onCreateView calls so the layout is inflated, and data loaded, only once per
     * fragment instance.
     */
    private View rootView;
    private ClToolbar toolbar;
    private TextView carNameView;
    private TextView totalPriceView;
    private TextView zoneNameView;
    private TextView regDateView;
    private TextView normalView;
    private TextView goodView;
    private TextView bestView;
    private TextView priceToPersonView;
    private TextView priceToBusinessView;
    private TextView mileView;
    private TextView carTypeView;
    private TextView sellCarView;
    private TextView usedCarView;
    private TextView loanView;
    private LinearLayout priceLayout;

    private String carNumber;
    private long carId;
    private ValuationData valuation;
    private ValuationData.ModifyInfoBean modifyInfo;
    private CarCategory selectedCategory;
    private PageAlertView alertView;
    private View loadingView;
    private View mainLayout;
    private CarValuationViewModel viewModel;
    /**
     * Keys into the valuation's getJumpNew map, read both when rendering and on click, so the two
     * must agree.
     */
    private String usedCarJumpKey = "shc_same_style";
    private String loanJumpKey = "loan";

    /**
     * The valuation goes on a field, not into the Bundle, so a fragment recreated from its
     * arguments alone starts with a null valuation and loadData fetches it by car number instead.
     */
    public static FragmentCarValuation newInstance(ValuationData valuation, String carNumber, long carId) {
        FragmentCarValuation fragment = new FragmentCarValuation();
        Bundle arg = new Bundle();
        arg.putString("extra_car_number", carNumber);
        arg.putLong("extra_car_id", carId);
        fragment.setArguments(arg);
        fragment.valuation = valuation;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because getData and the menu handler read carNumber and
        // carId.
        getParams();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, builds the toolbar and starts loading; later calls reuse
        // rootView as it is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mycar_value_main, null);
            initToolbar();
            initViews();
            loadData();
        }
        EventLogger.logEventWithKey(getContext(), "", "");
        EventLogger.logEventWithKey(getContext(), "", "");
        // Runs on every call and re-binds the view fields to rootView's children.
        // ViewModelProviders returns the same view model instance for this fragment each time.
        initViews();
        return rootView;
    }

    /**
     * Without arguments both fields keep their defaults; with arguments a missing id becomes 0 and
     * a missing number null.
     */
    private void getParams() {
        if (getArguments() != null) {
            carNumber = getArguments().getString("extra_car_number");
            carId = getArguments().getLong("extra_car_id", 0);
        }

    }

    private void initToolbar() {
        toolbar = (ClToolbar) rootView.findViewById(R.id.navigationBar);
        toolbar.setNavigationIcon(R.drawable.selector_generic_back_btn);
        // Back finishes the whole host activity rather than popping only this fragment.
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        toolbar.setTitle("");
    }

    private void onBackClicked(View view) {
        Objects.requireNonNull(getActivity()).finish();
    }

    private void initViews() {
        mainLayout = rootView.findViewById(R.id.m_mycar_valuation_main_layout);
        loadingView = rootView.findViewById(R.id.dratetia_loading_view);
        alertView = (PageAlertView) rootView.findViewById(R.id.m_ct_alert);

        carNameView = (TextView) rootView.findViewById(R.id.car_name);
        totalPriceView = (TextView) rootView.findViewById(R.id.all);
        zoneNameView = (TextView) rootView.findViewById(R.id.zoneName);
        regDateView = (TextView) rootView.findViewById(R.id.regDate);
        mileView = (TextView) rootView.findViewById(R.id.mile);
        carTypeView = (TextView) rootView.findViewById(R.id.carTypeMessage);
        sellCarView = (TextView) rootView.findViewById(R.id.go_sell_car);
        sellCarView.setOnClickListener(this);
        normalView = (TextView) rootView.findViewById(R.id.carNormal);
        normalView.setOnClickListener(this);
        goodView = (TextView) rootView.findViewById(R.id.carGood);
        goodView.setOnClickListener(this);
        bestView = (TextView) rootView.findViewById(R.id.carBest);
        bestView.setOnClickListener(this);
        priceToPersonView = (TextView) rootView.findViewById(R.id.priceToPerson);
        priceToBusinessView = (TextView) rootView.findViewById(R.id.priceToBusiness);
        priceLayout = (LinearLayout) rootView.findViewById(R.id.ll_car_price);
        usedCarView = (TextView) rootView.findViewById(R.id.valuation_used_car);
        usedCarView.setOnClickListener(this);
        loanView = (TextView) rootView.findViewById(R.id.go_loan);
        loanView.setOnClickListener(this);

        viewModel = ViewModelProviders.of(this).get(CarValuationViewModel.class);
    }

    /**
     * A valuation passed to newInstance is rendered directly, with no request.
     */
    private void loadData() {
        if (valuation != null) {
            renderValuation();
        } else {
            getData();
        }
    }

    /**
     * The request is issued before observing. LiveData hands an already set value to a newly
     * attached active observer, so a fast result is still delivered.
     */
    private void observeCategories(String categoryId) {
        viewModel.requestCarType();
        viewModel.getCarTypeLiveData().observe(this, (CarCategoryResponse response) -> onCategoriesLoaded(categoryId, response));
    }

    private void onCategoriesLoaded(String categoryId, CarCategoryResponse response) {
        if (response != null) {
            bindCategoryMenu(response, categoryId);
        }
    }

    /**
     * Walks the top-level categories, letting findCategory search each subtree, and stops at the
     * first match. The menu item is added whenever data is present, found or not.
     */
    private void bindCategoryMenu(CarCategoryResponse categoryResponse, String categoryId) {
        CarCategoryResponse.Data data = categoryResponse.getData();
        if (data == null) {
            return;
        }
        List<CarCategory> categoryList = data.getList();
        if (EmptyChecks.isNotEmpty(categoryList)) {
            for (CarCategory carCategory : categoryList) {
                if (carCategory == null || findCategory(carCategory, categoryId)) {
                    break;
                }
            }
        }
        // The item has id 1 in group 0; renderValuation and showEmptyState toggle group 0's
        // visibility, and onCategoryMenuClick reacts to id 1.
        toolbar.getMenu().add(0, 1, 0, "").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(this::onCategoryMenuClick);
    }

    /**
     * With a matched, non-empty category name the activity gets that name as an extra; otherwise
     * it gets only number, id and modify info. Returning true marks every menu click as handled.
     */
    private boolean onCategoryMenuClick(MenuItem item) {
        if (item.getItemId() == 1) {
            if (selectedCategory != null && EmptyChecks.isNotEmpty(selectedCategory.getCategory_name())) {
                ((MyCarActivity) getActivity()).showInfoSentFragmentWithExtra(1, carNumber, selectedCategory.getCategory_name(), carId, modifyInfo);
            } else {
                ((MyCarActivity) getActivity()).showInfoSentFragment(1, carNumber, carId, modifyInfo);
            }
        }
        return true;
    }

    /** Searches the category tree for the given id and remembers the match. */
    private boolean findCategory(CarCategory item, String carFeature) {
        // The search is depth-first, with the parent tested before its children. For id "B" stored
        // under top-level "A", A fails, the loop recurses into A's subs, B matches and becomes
        // selectedCategory, and true propagates up to stop every loop.
        if (TextUtils.equals(item.getCategory_id(), carFeature)) {
            selectedCategory = item;
            return true;
        } else {
            if (item != null && !EmptyChecks.isEmpty(item.getSub())) {
                for (CarCategory subCategory : item.getSub()) {
                    if (findCategory(subCategory, carFeature)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reveals the layout without filling it and hides the category menu group, so no edit action
     * appears without valuation data.
     */
    private void showEmptyState() {
        mainLayout.setVisibility(View.VISIBLE);
        toolbar.getMenu().setGroupVisible(0, false);
    }

    private void getData() {
        // The spinner stays up until onValuationResult hides it.
        loadingView.setVisibility(View.VISIBLE);
        viewModel.submitInput(null, null, null, null, carNumber);
        viewModel.getValuationLiveData().observe(this,
                this::onValuationResult);
    }

    /**
     * The loading view is hidden for any state, but only FAILED and SUCCESS change the page; any
     * other status leaves it as it is.
     */
    private void onValuationResult(Pair<LoadState, ValuationData> pair) {
        loadingView.setVisibility(View.GONE);
        if (pair.getFirst().status == LoadState.Status.FAILED) {
            Tips.show(getActivity(), "");
            alertView.showAlert("", R.drawable.clui_alert_no_net);

            showEmptyState();
        } else if (pair.getFirst().status == LoadState.Status.SUCCESS) {
            ValuationData data = pair.getSecond();
            // A successful response without modify info is shown like an empty result and is not
            // stored as the valuation.
            if (data.getModify_info() != null) {
                valuation = data;
                renderValuation();
            } else {
                showEmptyState();
            }
        }
    }

    private void renderValuation() {

        // Results can arrive after the user leaves, so nothing is drawn into an activity that is
        // gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (valuation == null) {
                alertView.showAlert("暂无报价数据", R.drawable.clui_alert_no_record);
                return;
            }
            loadingView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            alertView.removeAllViews();
            toolbar.getMenu().setGroupVisible(0, true);
            // A zero or negative new price hides the whole price row; for example 10.0 and 0.85
            // show "10.85".
            if (valuation.getNewPrice() > 0) {
                priceLayout.setVisibility(View.VISIBLE);
                totalPriceView.setText(addPrices(valuation.getNewPrice(), valuation.getPurchaseTax()));
            } else {
                priceLayout.setVisibility(View.GONE);

            }
            modifyInfo = valuation.getModify_info();
            if (modifyInfo != null) {
                // Each render issues the category request keyed by this car's category id, which
                // later drives the toolbar item.
                observeCategories(modifyInfo.getCategory_id());
                carNameView.setText(modifyInfo.getModelName());

                // Only year and month of the registration date are shown, as in "2019/03".
                String date = DateUtils.format(modifyInfo.getRegDate(), "yyyy/MM");
                zoneNameView.setText(ValidateUtil.strAvoidNull(modifyInfo.getZone_name()));
                regDateView.setText(date);
                mileView.setText(modifyInfo.getMile() + "");

            }
            // Opens on level 2, the middle condition.
            selectPriceLevel(2);
            // The sell button takes the title of the first jump entry.
            if (valuation.getJump() != null && valuation.getJump().size() > 0) {
                sellCarView.setVisibility(View.VISIBLE);
                sellCarView.setText(valuation.getJump().get(0).getTitle());
            } else {
                sellCarView.setVisibility(View.GONE);
            }
            // Each link button is shown only when its key is present in getJumpNew and hidden
            // otherwise.
            if (valuation.getJumpNew() != null && valuation.getJumpNew().get(usedCarJumpKey) != null) {
                usedCarView.setText(valuation.getJumpNew().get(usedCarJumpKey).getTitle());
                usedCarView.setVisibility(View.VISIBLE);
            } else {
                usedCarView.setVisibility(View.GONE);
            }

            if (valuation.getJumpNew() != null && valuation.getJumpNew().get(loanJumpKey) != null) {
                loanView.setText(valuation.getJumpNew().get(loanJumpKey).getTitle());
                loanView.setVisibility(View.VISIBLE);
            } else {
                loanView.setVisibility(View.GONE);
            }
        }

    }


    /**
     * 新车价 + 购置税
     */
    public static String addPrices(float newPrice, float purchaseTax) {
        // Each float goes through its shortest decimal string before adding, so the sum keeps the
        // decimal digits shown. For example 12.5 and 1.1 give "13.6", and the scale follows the
        // larger operand, as in "10.0" plus "0.85" giving "10.85".
        BigDecimal b1 = new BigDecimal(Float.toString(newPrice));
        BigDecimal b2 = new BigDecimal(Float.toString(purchaseTax));
        return b1.add(b2).toString() + "";
    }


    private void selectPriceLevel(int level) {
        // Levels 3, 2 and 1 read prices 0, 1 and 2: a level the valuation does not hold is left as it is.
        if (valuation.getEvalPrice() != null && valuation.getEvalPrice().size() > 3 - level) {
            switch (level) {
                case 1:
                    priceToPersonView.setText(valuation.getEvalPrice().get(2).getC2cPrice());
                    priceToBusinessView.setText(valuation.getEvalPrice().get(2).getC2bPrice());
                    carTypeView.setText(getResources().getString(R.string.car_normal));
                    // Every case sets all three buttons, so exactly one level stays highlighted
                    // after a change.
                    highlightSelected(normalView);
                    unhighlight(goodView);
                    unhighlight(bestView);
                    break;
                case 2:
                    priceToPersonView.setText(valuation.getEvalPrice().get(1).getC2cPrice());
                    priceToBusinessView.setText(valuation.getEvalPrice().get(1).getC2bPrice());
                    carTypeView.setText(getResources().getString(R.string.car_good));
                    unhighlight(normalView);
                    highlightSelected(goodView);
                    unhighlight(bestView);
                    break;
                case 3:
                    priceToPersonView.setText(valuation.getEvalPrice().get(0).getC2cPrice());
                    priceToBusinessView.setText(valuation.getEvalPrice().get(0).getC2bPrice());
                    carTypeView.setText(getResources().getString(R.string.car_best));
                    unhighlight(normalView);
                    unhighlight(goodView);
                    highlightSelected(bestView);
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * The selected button gets the dark colour, fake bold text and the indicator drawable below
     * its text; unhighlight reverses all three.
     */
    private void highlightSelected(TextView view) {
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_333_color));
        view.getPaint().setFakeBoldText(true);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.car_value_indicator);
    }

    private void unhighlight(TextView view) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorC));
        view.getPaint().setFakeBoldText(false);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.car_value_un_indicator);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Built up front for the link buttons; the three level buttons ignore it. Every link
        // passes its URL under the "news_url" extra.
        Intent intent = new Intent(getContext(), CommonBrowserActivity.class);
        switch (v.getId()) {
            case R.id.carNormal:
                selectPriceLevel(1);
                break;
            case R.id.carGood:
                selectPriceLevel(2);
                break;
            case R.id.carBest:
                selectPriceLevel(3);
                break;
            case R.id.valuation_used_car:
                // Repeats the checks renderValuation used to show the button, so a click only
                // starts the browser when the URL entry exists.
                if (valuation != null && valuation.getJumpNew() != null && valuation.getJumpNew().get(usedCarJumpKey) != null) {
                    intent.putExtra("news_url", valuation.getJumpNew().get(usedCarJumpKey).getJump_url());
                    v.getContext().startActivity(intent);
                    EventLogger.logEventWithKey(getContext(), "", "");
                }
                break;
            case R.id.go_sell_car:
                if (valuation != null) {
                    EventLogger.logEventWithKey(getContext(), "", "");
                    intent.putExtra("news_url", valuation.getJump().get(0).getJump_url());
                    v.getContext().startActivity(intent);
                }
                break;
            case R.id.go_loan:
                if (valuation != null && valuation.getJumpNew() != null && valuation.getJumpNew().get(loanJumpKey) != null) {
                    EventLogger.logEventWithKey(getContext(), "", "");
                    intent.putExtra("news_url", valuation.getJumpNew().get(loanJumpKey).getJump_url());
                    v.getContext().startActivity(intent);

                }
                break;
        }

    }
}
