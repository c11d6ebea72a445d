/*
 * Lets the user pick a car brand and then a model from lists loaded from CouponApi, and hands the
 * chosen model back to the caller as an activity result. loadCarTypes fills allModels and the main
 * CarTypeAdapter with sections grouped by the first character of each code. A side bar jumps
 * between those sections, and the search box swaps them for one filtered section. Tapping a brand
 * that has sub entries fills a second adapter shown in a drawer, and tapping a row there puts that
 * model into the result intent and finishes. Both adapters share the same flat-position and
 * section logic, with subMode choosing which name and logo view a row uses.
 */
package cn.branonex.violationqueryverycool.module.mycar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.module.mycar.model.ValuationCarTypeModel;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.CarCategoryAddActivity;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.widget.listview.AmazingListView;
import cn.branonex.violationqueryverycool.widget.listview.BaseSectionAdapter;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.libraries.clui.sidebar.CLSideBarView;
import com.dratetia.libraries.clui.sidebar.SideBarIndex;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ValuationCarTypeListActivity extends BaseActivity {

    private AmazingListView mMainListView;
    private CLSideBarView mSidebar;
    private EditText mSearchET;
    private View mLoadingView;

    /**
     * Main brand list adapter; its private sections list is also edited directly by the search
     * watcher, which the inner class allows.
     */
    CarTypeAdapter mMainAdapter;
    /**
     * Unfiltered list from the last good response; search filters it and an empty query regroups
     * it. It is replaced by reference on each load, so clearing it in onDestroy clears the
     * response list itself.
     */
    List<ValuationCarTypeModel> allModels = new ArrayList<>();
    /**
     * Reused for every query, so the adapter's "搜索结果" section always holds this same list object.
     */
    private List<ValuationCarTypeModel> filteredModels = new ArrayList<>();
    /**
     * Entry type from the intent; start() passes 2, and any other value (0 when the extra is
     * absent) makes groupByInitial add the "我是准车主" section.
     */
    private int joinType;

    /**
     * Row last tapped in the main list; it is set even when the tap is then ignored.
     */
    private ValuationCarTypeModel mSelectedModel;
    private DrawerLayout mDrawerLayout;
    private AmazingListView mSubListView;
    private View mLeftDrawer;
    /**
     * Whether the drawer list pins a header; groupBySub turns it off when any sub entry lacks its
     * own sub list.
     */
    private boolean mSubHeaderEnable = true;
    private CarTypeAdapter mSubAdapter;
    private View mSubHeader;

    /**
     * Opens with entry type 2, so the "我是准车主" section is left out; a fragment without a context
     * starts nothing.
     */
    public static void start(Fragment fragment, int requestCode) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Intent in = new Intent(fragment.getContext(), ValuationCarTypeListActivity.class);
        in.putExtra("tag_join_type", 2);
        fragment.startActivityForResult(in, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Needs mMainAdapter and mLoadingView, so init must have run; the lists are emptied before
        // the base teardown.
        mLoadingView.setVisibility(View.GONE);
        if (allModels != null) {
            allModels.clear();
        }
        if (filteredModels != null) {
            filteredModels.clear();
        }
        mSelectedModel = null;
        mMainAdapter.clearSections();
        super.onDestroy();
    }

    @Override
    public void init() {
        joinType = getIntent().getIntExtra("tag_join_type", 0);

        initToolbar();
        initViews();
    }

    private void initViews() {
        mMainListView = findViewById(R.id.listview);
        mSidebar = findViewById(R.id.sidebar);
        mSearchET = findViewById(R.id.search_et);

        // Inflated with the list as layout parent but not attached; the list draws it as the
        // pinned header.
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.row_weather_city_group_header, mMainListView, false);
        mMainListView.setPinnedHeaderView(mHeaderView);
        mMainAdapter = new CarTypeAdapter(false);
        mMainListView.setAdapter(mMainAdapter);
        // The adapter implements SideBarIndex, whose getPositionForLetter maps a side bar letter
        // to a list position.
        mSidebar.bindAbsListView(mMainListView);

        mLoadingView = findViewById(R.id.dratetia_loading_view);
        // The drawer must exist before any text change, since the search watcher closes and locks
        // it.
        initDrawer();

        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before the list has loaded, or after an empty response, changes nothing.
                if (allModels == null || allModels.size() <= 0) {
                    return;
                }
                // An empty query restores the grouped list.
                if (TextUtils.isEmpty(s)) {
                    mMainAdapter.clearSections();
                    mMainAdapter.addSections(groupByInitial(allModels));
                    mMainAdapter.notifyDataSetChanged();
                    return;
                }
                filteredModels.clear();
                // Keeps each model whose name contains the query, ignoring case in the default
                // locale; models without a name are skipped. The query "au" keeps "Audi" and
                // "Renault".
                for (int i = 0; i < allModels.size(); i++) {
                    ValuationCarTypeModel value = allModels.get(i);
                    // Both the query and the names are lowercased; startsWith is already
                    // covered by contains.
                    boolean anyMatch = value.getName() != null && (value.getName().toLowerCase(Locale.getDefault()).startsWith(s.toString().toLowerCase(Locale.getDefault()))
                            || value.getName().toLowerCase(Locale.getDefault()).contains(s.toString().toLowerCase(Locale.getDefault())));
                    if (anyMatch) {
                        filteredModels.add(value);
                    }
                }
                // No match still leaves one placeholder row, so the list shows
                // "没有数据" instead of going blank; that row has no code or model id, so clicking it
                // does nothing.
                if (filteredModels.size() == 0) {
                    ValuationCarTypeModel valuationCarTypeModel = new ValuationCarTypeModel();
                    valuationCarTypeModel.setName("没有数据");
                    filteredModels.add(valuationCarTypeModel);
                }
                // Replaces every grouped section with a single "搜索结果" section.
                mMainAdapter.sections.clear();
                mMainAdapter.sections.add(new Pair<>("搜索结果", filteredModels));
                mMainAdapter.notifyDataSetChanged();
                // Search rows can't open the drawer; it stays locked closed until onCarTypeClick
                // unlocks it for a real row.
                mDrawerLayout.closeDrawer(mLeftDrawer);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                showKeyBoard(mSearchET);
            }
        });
        mMainListView.setOnTouchListener(this::onListTouch);
        mMainListView.setOnItemClickListener(this::onCarTypeClick);
        // Focus is cleared and the keyboard hidden so it doesn't pop up on open; showLoading then
        // fires the request.
        mSearchET.clearFocus();
        hideKeyBoard();
        showLoading();
    }

    private boolean onListTouch(View v, MotionEvent event) {
        // Any touch on the list hides the keyboard; returning false lets the list still scroll and
        // take clicks.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyBoard();
        }
        return false;
    }

    private void onCarTypeClick(AdapterView<?> parent, View view, int position, long id) {
        mSelectedModel = mMainAdapter.getCarType(position);
        // Rows with neither a model id nor a code are ignored; any other row unlocks the drawer so
        // it can open.
        if (mSelectedModel.getModelId() == null && mSelectedModel.getCode() == null) {
            return;
        }
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        List<ValuationCarTypeModel> sub = mMainAdapter.getCarType(position).getSub();
        // A brand without sub entries ends the screen at once; no result intent is set on this
        // path.
        if (sub == null || sub.size() == 0) {
            finish();
            return;
        }
        // An open drawer is closed before its adapter is refilled, then opened again below.
        if (mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
            mDrawerLayout.closeDrawer(mLeftDrawer);
        }
        mSubAdapter.clearSections();
        // groupBySub must run before the header check below, since it sets mSubHeaderEnable for
        // this brand.
        mSubAdapter.addSections(groupBySub(sub));

        if (mSubHeaderEnable) {
            // A null pinned header turns pinning off when some drawer sections have no name.
            mSubListView.setPinnedHeaderView(mSubHeader);
        } else {
            mSubListView.setPinnedHeaderView(null);
        }
        mSubAdapter.notifyDataSetChanged();
        mDrawerLayout.openDrawer(mLeftDrawer);
    }

    private void initToolbar() {
        ClToolbar toolbar = getToolbar();
        toolbar.setTitle("选择车型");
        // Id 1 is the only id onMenuItemClick acts on.
        toolbar.getMenu().add(Menu.NONE, 1, 0, "找不到？").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
    }

    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 1) {
            startActivity(new Intent(this, CarCategoryAddActivity.class));
        }
        // Every item is reported as handled, whatever its id.
        return true;
    }

    /**
     * 初始化选择车系侧滑
     */
    private void initDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Kept locked closed until a brand with sub entries is tapped.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mLeftDrawer = findViewById(R.id.left_drawmenu);
        mSubListView = findViewById(R.id.sub_listview);
        // Uses the main list only as layout parent; it is pinned on the sub list each time a brand
        // opens.
        mSubHeader = LayoutInflater.from(this).inflate(R.layout.row_weather_city_group_header, mMainListView, false);
        mSubAdapter = new CarTypeAdapter(true);
        mSubListView.setAdapter(mSubAdapter);
        mSubListView.setOnItemClickListener(this::onSubItemClick);
    }

    private void onSubItemClick(AdapterView<?> parent, View view, int position, long id) {
        ValuationCarTypeModel carType = mSubAdapter.getCarType(position);
        Intent i = new Intent();
        // Hands back the whole model as "entity" plus its model name, model id and picture as
        // separate extras.
        i.putExtra("entity", carType);
        i.putExtra("seriesName", carType.getModelName());
        i.putExtra("seriesId", carType.getModelId());
        i.putExtra("carImage", carType.getPic());
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * 一级分组，根据code首字母分组，并插入“我是准车主”
     */
    private List<Pair<String, List<ValuationCarTypeModel>>> groupByInitial(List<ValuationCarTypeModel> models) {
        List<Pair<String, List<ValuationCarTypeModel>>> result = new ArrayList<>();
        // 入口类型不为2时插入“我是准车主”
        if (joinType != 2) {
            List<ValuationCarTypeModel> zhunCheZhuList = new ArrayList<>();
            ValuationCarTypeModel zhunCheZhuModel = new ValuationCarTypeModel();
            zhunCheZhuModel.setCode("$");
            zhunCheZhuModel.setName("我是准车主");
            zhunCheZhuModel.setBrandId("0");
            zhunCheZhuList.add(zhunCheZhuModel);
            result.add(new Pair<>(zhunCheZhuModel.getCode(), zhunCheZhuList));
        }

        // The "我是准车主" section, when added, is still returned for a null or empty list.
        if (models == null || models.size() == 0) {
            return result;
        }

        // Only adjacent models sharing a first code character share a section: codes A1, A2, B1,
        // A3 give A:[A1,A2], B:[B1], A:[A3]. A null or empty code counts as "$".
        for (int i = 0; i < models.size(); i++) {
            ValuationCarTypeModel model = models.get(i);
            String code = model.getCode();
            String initial;
            if (code != null && code.length() > 0) {
                initial = code.substring(0, 1);
            } else {
                initial = "$";
            }

            // The first model always opens a new section, even if its initial matches the inserted
            // one.
            if (i > 0) {
                Pair<String, List<ValuationCarTypeModel>> lastGroupTuple = result.get(result.size() - 1);
                if (!lastGroupTuple.first.equals(initial)) {
                    List<ValuationCarTypeModel> group = new ArrayList<>();
                    group.add(model);
                    result.add(new Pair<>(initial, group));
                } else {
                    lastGroupTuple.second.add(model);
                }
            } else {
                List<ValuationCarTypeModel> group = new ArrayList<>();
                group.add(model);
                result.add(new Pair<>(initial, group));
            }
        }

        return result;
    }

    /**
     * 二级分组，根据sub列表
     */
    private List<Pair<String, List<ValuationCarTypeModel>>> groupBySub(List<ValuationCarTypeModel> models) {
        List<Pair<String, List<ValuationCarTypeModel>>> result = new ArrayList<>();
        if (models == null || models.size() == 0) {
            return result;
        }

        // Each sub entry becomes one section: with its own sub list it is named by its group name,
        // otherwise it is a one-row section with a null name, which turns the pinned header off.
        // [X(group "2020", sub [a,b]), Y(no sub)] gives ("2020",[a,b]) and (null,[Y]) with the
        // header off.
        mSubHeaderEnable = true;
        for (int i = 0; i < models.size(); i++) {
            ValuationCarTypeModel model = models.get(i);
            List<ValuationCarTypeModel> sub = model.getSub();
            if (sub != null) {
                result.add(new Pair<>(model.getGroupName(), sub));
            } else {
                List<ValuationCarTypeModel> group = new ArrayList<>();
                group.add(model);
                result.add(new Pair<>(null, group));
                mSubHeaderEnable = false;
            }
        }
        return result;
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        // The spinner is shown before the request; both callbacks hide it again.
        loadCarTypes();
    }

    private void loadCarTypes() {
        // Asynchronous Retrofit call; on Android its callbacks run on the main thread.
        ApiClient.createService(CouponApi.class)
                .getBrandList(1, 2, 2)
                .enqueue(new Callback<ApiResponse<List<ValuationCarTypeModel>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<List<ValuationCarTypeModel>>> call, Response<ApiResponse<List<ValuationCarTypeModel>>> response) {
                        // The reply may come after the screen is destroyed; views are then left
                        // alone.
                        if (ActivityStateUtils.isDestroyed(ValuationCarTypeListActivity.this)) {
                            return;
                        }
                        ApiResponse<List<ValuationCarTypeModel>> apiResponse = response.body();
                        mLoadingView.setVisibility(View.GONE);
                        // A null body, as Retrofit gives for a non-2xx reply, or null data shows
                        // the error tip and keeps the old list.
                        if (apiResponse != null && apiResponse.getData() != null) {
                            allModels = apiResponse.getData();
                            mMainAdapter.clearSections();
                            mMainAdapter.addSections(groupByInitial(apiResponse.getData()));
                            mMainAdapter.notifyDataSetChanged();
                        } else {
                            Tips.show(getBaseContext(), "请求出错，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<List<ValuationCarTypeModel>>> call, Throwable t) {
                        if (ActivityStateUtils.isDestroyed(ValuationCarTypeListActivity.this)) {
                            return;
                        }
                        Tips.show(getBaseContext(), "请求出错，请重试");
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_cartype;
    }

    class CarTypeAdapter extends BaseSectionAdapter implements SideBarIndex {
        /**
         * Pairs of section name and rows; flat list positions run through the sections in order.
         */
        private List<Pair<String, List<ValuationCarTypeModel>>> sections;
        /**
         * True for the drawer adapter: rows show the model name and use the other logo view.
         */
        private boolean subMode;

        public CarTypeAdapter(boolean mode) {
            super();
            subMode = mode;
            sections = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // Sum of all section sizes; sections of 1, 3 and 2 rows give 6.
            int result = 0;
            for (int i = 0; i < sections.size(); i++) {
                result += sections.get(i).second.size();
            }
            return result;
        }

        @Override
        public int getPinnedHeaderState(int position) {
            System.out.println("headCount: " + mMainListView.getHeaderViewsCount());
            // Positions inside the main list's header views get state 0; others are shifted by
            // that header count before the base class decides. The drawer adapter also counts the
            // main list's headers.
            if (position < mMainListView.getHeaderViewsCount()) {
                return 0;
            }
            return super.getPinnedHeaderState(position - mMainListView.getHeaderViewsCount());
        }

        @Override
        public Object getItem(int position) {
            return getCarType(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ValuationCarTypeModel getCarType(int position) {
            // Walks the running total of section sizes: with sizes 1, 3, 2, position 2 lies in
            // section 1 (positions 1 to 3) at index 1. A position past the end gives null.
            int sumCount = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (position >= sumCount && position < sumCount + sections.get(i).second.size()) {
                    return sections.get(i).second.get(position - sumCount);
                }
                sumCount += sections.get(i).second.size();
            }
            return null;
        }

        @Override
        protected void bindItemView(View v, int position, boolean far) {
            // far marks rows that carry a section header: it shows the section name and is hidden
            // when the name is null or empty, as for groupBySub's unnamed sections.
            if (far) {
                v.findViewById(R.id.header).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.header)).setText(getSectionNames()[getSectionForPosition(position)]);
                if (TextUtils.isEmpty(getSectionNames()[getSectionForPosition(position)])) {
                    v.findViewById(R.id.header).setVisibility(View.GONE);
                }
            } else {
                v.findViewById(R.id.header).setVisibility(View.GONE);
            }
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            CarTypeViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_register_car_category, null);
                holder = new CarTypeViewHolder().bind(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CarTypeViewHolder) convertView.getTag();
            }

            // Clearing the URL first means a load still pending for this recycled row no longer
            // matches and can't set its image.
            holder.logoUrl = null;
            ValuationCarTypeModel carType = getCarType(position);
            if (carType != null) {
                if (TextUtils.isEmpty(carType.getPic()) && TextUtils.isEmpty(carType.getLogo())) {
                    holder.logoView.setVisibility(View.GONE);
                } else {
                    holder.logoView.setVisibility(View.VISIBLE);
                    // The picture wins over the logo whenever it is not empty.
                    String logoUrl = TextUtils.isEmpty(carType.getPic()) ? carType.getLogo() : carType.getPic();
                    ImageView imageView = holder.logoView;
                    CarTypeViewHolder rowHolder = holder;
                    rowHolder.logoUrl = logoUrl;
                    // The default picture shows at once, so a recycled row never keeps the
                    // previous row's logo while loading.
                    imageView.setImageResource(R.drawable.icon_default_car_category_img);
                    ImageLoader.load(parent.getContext(), new ImageRequest.ImageRequestBuilder().url(logoUrl).target(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // By the time the image arrives the row may show another item; only
                            // the URL the holder still wants is applied.
                            if (TextUtils.equals(logoUrl, rowHolder.logoUrl)) {
                                imageView.setImageDrawable(resource);
                            }
                        }
                    }).placeholder(R.drawable.icon_default_car_category_img).build());
                }
                // The inserted "我是准车主" row, known by brand id "0" and its name, always gets its
                // own icon, with or without a picture.
                if ("0".equals(carType.getBrandId()) && "我是准车主".equals(carType.getName())) {
                    holder.logoView.setVisibility(View.VISIBLE);
                    holder.logoView.setImageResource(R.drawable.car_type_zhunchezhu_icon);
                }
                if (subMode) {
                    holder.nameView.setText(carType.getModelName());
                } else {
                    holder.nameView.setText(carType.getName());
                }
            }
            return convertView;
        }

        @Override
        protected void loadMore(int page) {
        }

        @Override
        public void bindPinnedHeader(View v, int position, int alpha) {
            // Nothing is drawn for the main list's own header views.
            if (position < mMainListView.getHeaderViewsCount()) {
                return;
            }
            ((TextView) v).setText(getSectionNames()[getSectionForPosition(position)]);
        }

        public void addSections(List<Pair<String, List<ValuationCarTypeModel>>> sections) {
            this.sections.addAll(sections);
        }

        public void clearSections() {
            this.sections.clear();
        }

        @Override
        public int getPositionForSection(int section) {
            // Out-of-range sections are clamped to the first or last; with no sections the loop
            // never runs and 0 is returned. Sizes 1, 3, 2: section 2 starts at position 4.
            if (section < 0) section = 0;
            if (section >= sections.size()) section = sections.size() - 1;
            int value = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (section == i) {
                    return value;
                }
                value += sections.get(i).second.size();
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Inverse of getPositionForSection; a position past the end gives -1.
            int value = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (position >= value && position < value + sections.get(i).second.size()) {
                    return i;
                }
                value += sections.get(i).second.size();
            }
            return -1;
        }

        @Override
        public Object[] getSections() {
            return getSectionNames();
        }

        /**
         * Names in section order; groupBySub sections may have null names.
         */
        public String[] getSectionNames() {
            String[] result = new String[sections.size()];
            for (int i = 0; i < sections.size(); i++) {
                result[i] = sections.get(i).first;
            }
            return result;
        }

        @Override
        public int getPositionForLetter(char key) {
            int sumCount = 0;
            for (int i = 0; i < sections.size(); i++) {
                // Compares the letter, ignoring case, with the first character of each section
                // name, so 'a' finds "A". The main list's header count is added to the result, and
                // -1 means no section matched.
                if (("" + key).equalsIgnoreCase("" + sections.get(i).first.charAt(0))) {
                    return sumCount + mMainListView.getHeaderViewsCount();
                } else {
                    sumCount += sections.get(i).second.size();
                }

            }
            return -1;
        }

        private class CarTypeViewHolder {
            View rootView;
            ImageView logoView;
            TextView nameView;
            String logoUrl;

            protected CarTypeViewHolder bind(View view) {
                rootView = view.findViewById(R.id.row_tag_0);
                // Drawer rows use a different logo view than main rows; it is made visible here
                // and getItemView may hide it again.
                if (subMode) {
                    logoView = view.findViewById(R.id.row_tag_02_1);
                } else {
                    logoView = view.findViewById(R.id.row_tag_02);
                }
                logoView.setVisibility(View.VISIBLE);
                nameView = view.findViewById(R.id.row_tag_03);
                return this;
            }
        }
    }

}
