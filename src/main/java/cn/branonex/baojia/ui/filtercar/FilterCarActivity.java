/*
 * Runs a car filter screen made of a condition bar, a row of removable tags for checked conditions
 * and a list fragment that reloads whenever a selection changes. On create it parses the optional
 * JSON params extra into a map, builds the views and the list fragment, then asks the view model
 * for two condition sets. The observer for each set stores the list, pre-checks items that match
 * the params and binds the list to the condition view. The condition view, the tags, the reset
 * action and the param matching all toggle checked flags on the same shared ConditionItem objects,
 * then refresh the fragment. initViews must run before observeViewModel.
 */
package cn.branonex.baojia.ui.filtercar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ConditionItem;
import cn.branonex.baojia.model.SerialListResponse;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.model.ConditionInfo;
import cn.branonex.baojia.ui.filtercar.widget.ConditionFilterCarView;
import cn.branonex.baojia.viewModel.CarFilterViewModel;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.DensityUtils;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public final class FilterCarActivity extends BaseActionBarActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Scoped to this activity by ViewModelProviders in onCreate. It starts the two condition loads
     * in observeViewModel and is cleared in onDestroy.
     */
    private CarFilterViewModel carFilterViewModel;
    /**
     * Maps field names to value strings parsed from the params extra, and a value may be a
     * comma-separated list. It stays null when no extra was passed. Only onCreate assigns it, so
     * every later observer emission reapplies the same presets.
     */
    private Map<String, String> params;
    private ConditionFilterCarView conditionView;
    private FilterListFragment fragment;
    private ImageView moreView;
    private LinearLayout tagLayout;
    private FrameLayout listContainer;
    /**
     * Condition set delivered with the car-type response. resetFilter clears its flags.
     */
    private List<RankCondition> conditionList;
    /**
     * Condition set delivered by the view model's condition data. It is readable from outside
     * through getExtraConditionList and is also cleared by resetFilter.
     */
    private List<RankCondition> extraConditionList;

    /**
     * params is a JSON object mapping fields to value strings, or null for no preset.
     */
    public static final void start(Context context, String params) {
        Companion.launch(context, params);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Rejects a null context, then starts the activity with params stored under the "params"
         * extra. A null params string makes getStringExtra return null in onCreate, so parsing is
         * skipped and nothing is pre-checked.
         */
        public final void launch(Context context, String params) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, FilterCarActivity.class);
            intent.putExtra("params", params);
            context.startActivity(intent);
        }
    }

    public final List<RankCondition> getExtraConditionList() {
        return this.extraConditionList;
    }

    /**
     * These static accessors let the anonymous listeners reach private state. This one throws
     * UninitializedPropertyAccessException if it is called before initViews assigns the fragment.
     */
    public static final FilterListFragment getFragment(FilterCarActivity activity) {
        FilterListFragment filterListFragment = activity.fragment;
        if (filterListFragment != null) {
            return filterListFragment;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fragment");
        throw null;
    }

    public final List<RankCondition> getConditionList() {
        return this.conditionList;
    }

    public static final ConditionFilterCarView getConditionView(FilterCarActivity activity) {
        ConditionFilterCarView conditionFilterCarView = activity.conditionView;
        if (conditionFilterCarView != null) {
            return conditionFilterCarView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        throw null;
    }

    public static final void setExtraConditionList(FilterCarActivity activity, List list) {
        activity.extraConditionList = list;
    }

    public static final void setConditionList(FilterCarActivity activity, List list) {
        activity.conditionList = list;
    }

    /**
     * Forwards to the private applyParams so that the observers can call it.
     */
    public static final void applyParams(FilterCarActivity activity, List list) {
        activity.applyParams(list);
    }

    public static final void resetFilter(FilterCarActivity activity) {
        activity.resetFilter();
    }

    /**
     * Rebuilds the tag row from scratch on each call. If a condition's extra condition is checked,
     * it contributes that single tag and the condition's list is skipped. Otherwise a leaf item
     * gets a tag when it is checked, and an item with sub-items gets one tag per checked sub-item.
     * The item is passed as parent, so removing that tag also unchecks it.
     */
    public final void refreshTags(List<RankCondition> currentConditonList) {
        Intrinsics.checkParameterIsNotNull(currentConditonList, "currentConditonList");
        LinearLayout linearLayout = this.tagLayout;
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            for (RankCondition condition : currentConditonList) {
                ConditionItem extraConditon = condition.getExtraConditon();
                // The extra condition takes precedence. A checked price preset therefore shows one
                // tag even if a matching price list item is also checked.
                if (extraConditon != null && extraConditon.isChecked()) {
                    addTagView(extraConditon, null);
                } else {
                    List<ConditionItem> condition_list = condition.getCondition_list();
                    if (condition_list != null) {
                        for (ConditionItem it : condition_list) {
                            boolean noSubItems;
                            List<ConditionItem> lists = it.getLists();
                            if (lists == null || lists.isEmpty()) {
                                noSubItems = true;
                            } else {
                                noSubItems = false;
                            }
                            if (noSubItems) {
                                if (it.isChecked()) {
                                    addTagView(it, null);
                                }
                            } else {
                                List<ConditionItem> lists2 = it.getLists();
                                if (lists2 != null) {
                                    for (ConditionItem selected : lists2) {
                                        if (selected.isChecked()) {
                                            addTagView(selected, it);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return;
        }
        // Reached when the tag row has not been looked up yet, that is, when this runs before
        // initViews.
        Intrinsics.throwUninitializedPropertyAccessException("llTag");
        throw null;
    }

    /**
     * Builds one grey 12sp tag chip with a close icon on its right and appends it to the tag row.
     * parent is null for top-level items and is set for sub-items.
     */
    private final void addTagView(final ConditionItem item, final ConditionItem parent) {
        TextView view = new TextView(this);
        view.setTextColor(Color.parseColor("#666666"));
        view.setTextSize(12.0f);
        // Margins are 10dp on the left, top and bottom,
        // none on the right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f), 0, DensityUtils.dpToPx(10.0f));
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(R.drawable.bj_shape_bg_f8f8f8_rounded);
        view.setCompoundDrawablePadding(DensityUtils.dpToPx(5.0f));
        view.setPadding(DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(6.0f), DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(6.0f));
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.bj_svg_gray_close_small_wrapper), null);
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to the
        // plain name.
        if (TextUtils.isEmpty(item.getExtraName())) {
            view.setText(item.getName());
        } else {
            view.setText(item.getExtraName());
        }
        // Tapping a tag unchecks its condition and reloads the list
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Only the flags change here. This listener does not remove the tag view itself;
                // it just triggers a list refresh.
                item.setChecked(false);
                if (parent != null) {
                    parent.setChecked(false);
                }
                FilterCarActivity.getFragment(FilterCarActivity.this).onRefresh();
            }
        });
        LinearLayout linearLayout = this.tagLayout;
        if (linearLayout != null) {
            linearLayout.addView(view);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("llTag");
            throw null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_filter_car_list);
        // ViewModelProviders scopes the view model to this activity, so the same instance comes
        // back across configuration changes.
        ViewModel viewModel = ViewModelProviders.of((FragmentActivity) this).get(CarFilterViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…terViewModel::class.java)");
        this.carFilterViewModel = (CarFilterViewModel) viewModel;
        String stringExtra = getIntent().getStringExtra("params");
        // Gson maps the JSON object to a String-to-String map through FilterParamsTypeToken, and a
        // malformed string throws here. Without the extra, params stays null and applyParams
        // returns early.
        if (stringExtra != null) {
            this.params = (Map) new Gson().fromJson(stringExtra, new FilterParamsTypeToken().getType());
        }
        // Views and the fragment must exist before observing. The observers call applyParams,
        // which refreshes the fragment, and they also bind to the condition view.
        initViews();
        observeViewModel();
    }

    /**
     * Starts both loads, then registers one observer per result. Inside each observer, the list is
     * pre-checked before it is handed to the condition view, so the view receives items that
     * already carry the preset flags.
     */
    private final void observeViewModel() {
        CarFilterViewModel carFilterViewModel = this.carFilterViewModel;
        String propertyName = "carFilterViewModel";
        if (carFilterViewModel != null) {
            carFilterViewModel.triggerCondition();
            CarFilterViewModel carFilterViewModel2 = this.carFilterViewModel;
            if (carFilterViewModel2 != null) {
                carFilterViewModel2.triggerCarType();
                carFilterViewModel2 = this.carFilterViewModel;
                if (carFilterViewModel2 != null) {
                    carFilterViewModel2.getCarTypeData().observe(this, new Observer<SerialListResponse>() {
                        @Override
                        public void onChanged(SerialListResponse response) {
                            // A null response or a null data list is ignored, which leaves any
                            // earlier list and binding in place.
                            if (response != null) {
                                List<RankCondition> data = response.data;
                                if (data != null) {
                                    FilterCarActivity.setConditionList(FilterCarActivity.this, data);
                                    FilterCarActivity.applyParams(FilterCarActivity.this, data);
                                    FilterCarActivity.getConditionView(FilterCarActivity.this).bindConditions(data);
                                }
                            }
                        }
                    });
                    carFilterViewModel2 = this.carFilterViewModel;
                    if (carFilterViewModel2 != null) {
                        carFilterViewModel2.getConditionData().observe(this, new Observer<List<RankCondition>>() {
                            @Override
                            public void onChanged(List<RankCondition> list) {
                                if (list != null) {
                                    FilterCarActivity.setExtraConditionList(FilterCarActivity.this, list);
                                    FilterCarActivity.applyParams(FilterCarActivity.this, list);
                                    FilterCarActivity.getConditionView(FilterCarActivity.this).setExtraCondition(list);
                                }
                            }
                        });
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException(propertyName);
            throw null;
        }
        // Each re-read of the field throws if the field was never assigned. onCreate assigns it
        // first, so these paths fire only if this method runs before that.
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
        throw null;
    }

    // Pre-checks the conditions named in the launch params
    private final void applyParams(List<RankCondition> currentConditionList) {
        Map<String, String> p = this.params;
        // Empty or absent params return before the refresh at the end, so no reload is triggered
        // from here.
        if (p == null || p.isEmpty()) {
            return;
        }
        // Every condition is compared with every param entry. An entry applies to a condition when
        // its key equals that condition's condition_field.
        for (RankCondition condition : currentConditionList) {
            Map<String, String> map = this.params;
            if (map != null) {
                for (Map.Entry<String, String> next : map.entrySet()) {
                    String key = next.getKey();
                    ConditionInfo condition_info = condition.getCondition_info();
                    // For the price field, the item whose value equals the whole param string is
                    // checked and becomes the current selection. An extra condition built from the
                    // formatted label and the raw value is added whether or not any item matched.
                    // Example: "10-20" checks an item valued "10-20" and adds an extra labelled
                    // "10-20万".
                    if (Intrinsics.areEqual(key, condition_info != null ? condition_info.getCondition_field() : null)
                            && Intrinsics.areEqual(next.getKey(), "price")) {
                        List<ConditionItem> condition_list = condition.getCondition_list();
                        if (condition_list != null) {
                            for (ConditionItem item : condition_list) {
                                if (Intrinsics.areEqual(next.getValue(), item.getValue())) {
                                    item.setChecked(true);
                                    condition.setCurrentSelect(item);
                                }
                            }
                        }
                        condition.setExtraConditon(new ConditionItem(formatPriceRange(next.getValue()), next.getValue(), null, true, false, null));
                        continue;
                    }
                    ConditionInfo condition_info2 = condition.getCondition_info();
                    if (Intrinsics.areEqual(key, condition_info2 != null ? condition_info2.getCondition_field() : null)
                            && Intrinsics.areEqual(next.getKey(), "model_type")) {
                        // A limit of 0 means no limit, so every comma-separated part is tried.
                        // Matching is exact and case-sensitive.
                        for (String item2 : StringsKt.split(next.getValue(), new String[]{","}, false, 0)) {
                            List<ConditionItem> condition_list2 = condition.getCondition_list();
                            if (condition_list2 != null) {
                                for (ConditionItem it : condition_list2) {
                                    List<ConditionItem> lists = it.getLists();
                                    if (!(lists == null || lists.isEmpty())) {
                                        for (ConditionItem subItem : it.getLists()) {
                                            if (Intrinsics.areEqual(item2, subItem.getValue())) {
                                                it.setChecked(true);
                                                subItem.setChecked(true);
                                            }
                                        }
                                    } else if (Intrinsics.areEqual(item2, it.getValue())) {
                                        it.setChecked(true);
                                    }
                                }
                            }
                        }
                        continue;
                    }
                    ConditionInfo condition_info3 = condition.getCondition_info();
                    // For any other field, each comma-separated value checks top-level items with
                    // an equal value. Sub-items are not searched in this branch.
                    if (Intrinsics.areEqual(key, condition_info3 != null ? condition_info3.getCondition_field() : null)) {
                        for (String val : StringsKt.split(next.getValue(), new String[]{","}, false, 0)) {
                            List<ConditionItem> condition_list3 = condition.getCondition_list();
                            if (condition_list3 != null) {
                                for (ConditionItem it2 : condition_list3) {
                                    if (Intrinsics.areEqual(val, it2.getValue())) {
                                        it2.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // There is one refresh after all matches, so the list loads with the full preset. It needs
        // the fragment created in initViews.
        FilterListFragment filterListFragment = this.fragment;
        if (filterListFragment != null) {
            filterListFragment.onRefresh();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            throw null;
        }
    }

    // Turns a "min-max" price range (in units of 10,000) into a label
    private final String formatPriceRange(String value) {
        try {
            // Expects the "min-max" form. Without a dash, get(1) throws and the catch returns an
            // empty label.
            List split = StringsKt.split(value, new String[]{"-"}, false, 0);
            String minStr = (String) split.get(0);
            String maxStr = (String) split.get(1);
            StringBuilder stringBuilder;
            // The checks run in this order, so "0-100" gives "不限价格" before the open-ended cases
            // can apply. Other examples: "0-0" gives "", "20-20" gives "20万", "30-100" gives
            // "30万以上", "0-10" gives "10万以下", and "10-20" gives "10-20万".
            if (Intrinsics.areEqual(maxStr, "100") && Intrinsics.areEqual(minStr, "0")) {
                return "不限价格";
            }
            String unit;
            if (Intrinsics.areEqual(maxStr, "0") && Intrinsics.areEqual(minStr, "0")) {
                return "";
            }
            if (Intrinsics.areEqual(maxStr, minStr)) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(minStr);
                unit = "万";
                stringBuilder.append(unit);
                return stringBuilder.toString();
            }
            if (Intrinsics.areEqual(maxStr, "100") && !Intrinsics.areEqual(minStr, "0")) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(minStr);
                unit = "万以上";
                stringBuilder.append(unit);
                return stringBuilder.toString();
            } else if (Intrinsics.areEqual(minStr, "0") && !Intrinsics.areEqual(maxStr, "100")) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(maxStr);
                unit = "万以下";
                stringBuilder.append(unit);
                return stringBuilder.toString();
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append(minStr);
                stringBuilder.append("-");
                stringBuilder.append(maxStr);
                unit = "万";
                stringBuilder.append(unit);
                return stringBuilder.toString();
            }
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Looks up the four required views, failing fast if any is missing. It then wires the
     * condition view, mounts the list fragment and sets up the more button and the toolbar.
     */
    private final void initViews() {
        View findViewById = findViewById(R.id.cfv);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.cfv)");
        this.conditionView = (ConditionFilterCarView) findViewById;
        findViewById = findViewById(R.id.fl_list);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.fl_list)");
        this.listContainer = (FrameLayout) findViewById;
        findViewById = findViewById(R.id.iv_img);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.iv_img)");
        this.moreView = (ImageView) findViewById;
        findViewById = findViewById(R.id.ll_tag);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.ll_tag)");
        this.tagLayout = (LinearLayout) findViewById;
        FrameLayout conditionContentView = (FrameLayout) findViewById(R.id.fl_condition);
        ConditionFilterCarView conditionFilterCarView = this.conditionView;
        String propertyName = "conditionView";
        if (conditionFilterCarView != null) {
            Intrinsics.checkExpressionValueIsNotNull(conditionContentView, "conditionContentView");
            conditionFilterCarView.setConditionContentView(conditionContentView);
            conditionFilterCarView = this.conditionView;
            if (conditionFilterCarView != null) {
                // Any checked change reported by the condition view triggers a list reload.
                conditionFilterCarView.setCheckedCallBack(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        FilterCarActivity.getFragment(FilterCarActivity.this).onRefresh();
                        return Unit.INSTANCE;
                    }
                });
                this.fragment = FilterListFragment.Companion.create();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                int i = R.id.fl_list;
                FilterListFragment filterListFragment = this.fragment;
                if (filterListFragment != null) {
                    // commitNow runs the replace synchronously, so the fragment is attached before
                    // any observer can refresh it. Allowing state loss avoids an exception if the
                    // state was already saved.
                    transaction.replace(i, (Fragment) filterListFragment).commitNowAllowingStateLoss();
                    ImageView imageView = this.moreView;
                    if (imageView != null) {
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Clears the condition view's current selection before the
                                // more-conditions screen opens.
                                FilterCarActivity.getConditionView(FilterCarActivity.this).resetSelection();
                                FilterCarActivity activity = FilterCarActivity.this;
                                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                                Context context = view.getContext();
                                activity.startActivity(new Intent(context, MoreFilterConditionActivity.class));
                            }
                        });
                        this.toolbar = (ClToolbar) findViewById(R.id.bj_abs_toolbar);
                        this.toolbar.setTitle("条件选车");
                        ClToolbar clToolbar = this.toolbar;
                        Intrinsics.checkExpressionValueIsNotNull(clToolbar, "clToolbar");
                        MenuItem menuItem = clToolbar.getMenu().add(0, 1, 0, "重置");
                        // This keeps reset visible as a button.
                        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        // Returning true consumes the click after every selection has been reset.
                        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public final boolean onMenuItemClick(MenuItem item) {
                                FilterCarActivity.resetFilter(FilterCarActivity.this);
                                return true;
                            }
                        });
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("moreView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("fragment");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException(propertyName);
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
        throw null;
    }

    /**
     * Clears the checked and pre-checked flags on every extra condition, item and sub-item in both
     * lists, then refreshes the fragment and the condition view. A list that has not loaded yet is
     * skipped. Price extras added by applyParams stay attached to their condition but become
     * unchecked.
     */
    private final void resetFilter() {
        List<RankCondition> list = this.conditionList;
        if (list != null) {
            for (RankCondition condition : list) {
                boolean noSubItems;
                ConditionItem extraConditon = condition.getExtraConditon();
                if (extraConditon != null) {
                    extraConditon.setChecked(false);
                }
                extraConditon = condition.getExtraConditon();
                if (extraConditon != null) {
                    extraConditon.setPreChecked(false);
                }
                List<ConditionItem> condition_list = condition.getCondition_list();
                if (condition_list != null) {
                    for (ConditionItem it : condition_list) {
                        List<ConditionItem> lists = it.getLists();
                        if (lists == null || lists.isEmpty()) {
                            noSubItems = true;
                        } else {
                            noSubItems = false;
                        }
                        // Sub-items are cleared before their parent. Leaf items go straight to
                        // clearing themselves.
                        if (!noSubItems) {
                            List<ConditionItem> lists2 = it.getLists();
                            if (lists2 != null) {
                                for (ConditionItem subItem : lists2) {
                                    subItem.setChecked(false);
                                    subItem.setPreChecked(false);
                                }
                            }
                        }
                        it.setChecked(false);
                        it.setPreChecked(false);
                    }
                }
            }
        }
        // Applies the same clearing to the second condition set.
        List<RankCondition> list2 = this.extraConditionList;
        if (list2 != null) {
            for (RankCondition condition : list2) {
                boolean noSubItems;
                ConditionItem extraConditon2 = condition.getExtraConditon();
                if (extraConditon2 != null) {
                    extraConditon2.setChecked(false);
                }
                extraConditon2 = condition.getExtraConditon();
                if (extraConditon2 != null) {
                    extraConditon2.setPreChecked(false);
                }
                List<ConditionItem> condition_list2 = condition.getCondition_list();
                if (condition_list2 != null) {
                    for (ConditionItem it2 : condition_list2) {
                        List<ConditionItem> lists3 = it2.getLists();
                        if (lists3 == null || lists3.isEmpty()) {
                            noSubItems = true;
                        } else {
                            noSubItems = false;
                        }
                        if (!noSubItems) {
                            List<ConditionItem> lists4 = it2.getLists();
                            if (lists4 != null) {
                                for (ConditionItem subItem2 : lists4) {
                                    subItem2.setChecked(false);
                                    subItem2.setPreChecked(false);
                                }
                            }
                        }
                        it2.setChecked(false);
                        it2.setPreChecked(false);
                    }
                }
            }
        }
        // The refresh comes after both lists are cleared, so a single reload reflects the whole
        // reset.
        FilterListFragment filterListFragment = this.fragment;
        if (filterListFragment != null) {
            filterListFragment.onRefresh();
            ConditionFilterCarView conditionFilterCarView = this.conditionView;
            if (conditionFilterCarView != null) {
                conditionFilterCarView.refreshItems();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("conditionView");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("fragment");
        throw null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including configuration changes, even though the view model
        // instance itself survives those.
        CarFilterViewModel carFilterViewModel = this.carFilterViewModel;
        if (carFilterViewModel != null) {
            carFilterViewModel.clear();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("carFilterViewModel");
            throw null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
