/*
 * Lets the user pick a car brand and, when the brand has children, a series from a side drawer.
 * The pick is announced as a local broadcast with action "receiver_tag_car_model" and as an
 * EventBus CarTypeEvent, and then the screen finishes. A series pick also sets an activity result.
 * Data flows from init through loadCarTypes, which reads the cached response, to fetchCarTypes,
 * which asks the server and shows either the fresh list or the cached one through buildSections.
 * One adapter class serves both the brand list and the drawer's series list, flattening (title,
 * items) section pairs into row positions. A brand click must come before any series click because
 * it sets selectedCategory.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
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
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.model.main.CarCategoryResponse;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.CarCategoryAddActivity;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.CarTypeListCache;
import cn.branonex.violationqueryverycool.utils.JsonFileCache;
import cn.branonex.violationqueryverycool.widget.listview.AmazingListView;
import cn.branonex.violationqueryverycool.widget.listview.BaseSectionAdapter;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.libraries.clcommunity.event.CarTypeEvent;
import com.dratetia.libraries.clui.sidebar.CLSideBarView;
import com.dratetia.libraries.clui.sidebar.SideBarIndex;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 车型列表选择
 */
public class CarTypeListActivity extends BaseActivity {
    /**
     * Set by buildSubSections: it stays true only when every series entry has its own sub list,
     * and it decides whether the drawer list gets a pinned header.
     */
    private boolean showSubHeader = true;
    /**
     * Read from the "tag_join_type" extra; when the value is 2, buildSections leaves out the
     * "我是准车主" section.
     */
    private int joinType;
    private AmazingListView listView;
    private AmazingListView subListView;
    private CLSideBarView sideBar;
    private DrawerLayout drawerLayout;
    /**
     * The adapter backs the brand list and the subAdapter backs the drawer list; both are
     * CarTypeAdapter instances.
     */
    CarTypeAdapter adapter;
    CarTypeAdapter subAdapter;
    /**
     * Holds the full brand list from the latest load, and search filters over it; while it is
     * empty, typing changes nothing.
     */
    List<CarCategory> carCategories = new ArrayList<>();
    /**
     * The search section holds this same list object, so it is cleared and refilled in place on
     * each keystroke.
     */
    private List<CarCategory> searchResults = new ArrayList<>();
    private List<CarCategory> subCategories = new ArrayList<>();
    /**
     * The brand last tapped; onSubCategoryClick reads its name and logo.
     */
    private CarCategory selectedCategory;
    private View subHeaderView;
    private EditText searchEditText;
    private View leftDrawMenu;
    private View loadingView;
    /**
     * Created lazily on the first loadCarTypes call.
     */
    private CarTypeListCache carCategoryCache;

    /**
     * Starts the screen with the caller's join type and no request code, so no result comes back.
     */
    public static void startFromContext(Context context, int type) {
        Intent intent = new Intent(context, CarTypeListActivity.class);
        intent.putExtra("tag_join_type", type);
        context.startActivity(intent);
    }

    /**
     * Always passes join type 2, so the brand list has no "我是准车主" row; the pick returns to the
     * activity under the given request code.
     */
    public static void startForResult(Activity activity, int request) {
        Intent intent = new Intent(activity, CarTypeListActivity.class);
        intent.putExtra("tag_join_type", 2);
        activity.startActivityForResult(intent, request);
    }

    /**
     * Same as startForResult but launched from a fragment; it returns quietly when the fragment is
     * null or has no context.
     */
    public static void startFromFragment(Fragment fragment, int request) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), CarTypeListActivity.class);
        intent.putExtra("tag_join_type", 2);
        fragment.startActivityForResult(intent, request);
    }

    /**
     * Empties the brand and search lists and the brand sections and drops the selected brand.
     * Network callbacks that arrive later see the activity as destroyed and return without
     * refilling them.
     */
    @Override
    protected void onDestroy() {
        loadingView.setVisibility(View.GONE);
        if (carCategories != null) {
            carCategories.clear();
        }
        if (searchResults != null) {
            searchResults.clear();
        }
        selectedCategory = null;
        adapter.clearSections();
        super.onDestroy();
    }

    @Override
    public void init() {
        // Defaults to 0 when the extra is missing, which keeps the "我是准车主" section.
        joinType = getIntent().getIntExtra("tag_join_type", 0);
        initToolbar();
        initViews();
    }

    private void initViews() {
        listView = (AmazingListView) findViewById(R.id.listview);
        sideBar = (CLSideBarView) findViewById(R.id.sidebar);
        searchEditText = (EditText) findViewById(R.id.search_et);
        // Inflated with the list as parent but not attached, so its layout params resolve against
        // the list while the list draws it as its pinned header.
        View pinnedHeaderView = LayoutInflater.from(this).inflate(R.layout.row_weather_city_group_header, listView, false);
        listView.setPinnedHeaderView(pinnedHeaderView);
        adapter = new CarTypeAdapter(false);
        listView.setAdapter(adapter);
        // The adapter implements SideBarIndex, whose getPositionForLetter maps an index letter to
        // a row of this list.
        sideBar.bindAbsListView(listView);
        loadingView = findViewById(R.id.dratetia_loading_view);
        // Must run before the search watcher can fire, because afterTextChanged closes and locks
        // drawerLayout.
        initDrawer();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search is skipped entirely until a brand list has loaded.
                if (carCategories != null && carCategories.size() > 0) {
                    searchResults.clear();
                    if (!TextUtils.isEmpty(s)) {
                        //按品牌来搜索匹配；
                        for (int i = 0; i < carCategories.size(); i++) {
                            CarCategory c = carCategories.get(i);
                            String search = s.toString().toLowerCase(Locale.getDefault());
                            // Both the query and the category name are lower-cased before
                            // matching; the indexOf test already covers startsWith.
                            String name = c.getCategory_name().toLowerCase(Locale.getDefault());
                            if (name.startsWith(search) ||
                                    name.indexOf(search) != -1) {
                                searchResults.add(c);
                            }
                        }
                    }
                    // If a non-empty query matches nothing, a single placeholder entry named
                    // "没有数据" is shown; only its name is set.
                    if (searchResults.size() == 0 && !TextUtils.isEmpty(s)) {
                        CarCategory c = new CarCategory();
                        c.setCategory_name("没有数据");
                        searchResults.add(c);
                    }

                    // Search results replace all sections with a single one titled "搜索结果".
                    // Clearing the text rebuilds the brand sections.
                    adapter.sections.clear();
                    if (TextUtils.isEmpty(s)) {
                        adapter.addSections(buildSections(carCategories));
                    } else {
                        adapter.sections.add(new Pair<String, List<CarCategory>>("搜索结果", searchResults));
                    }
                    adapter.notifyDataSetChanged();

                    // While the user types, the drawer stays closed and cannot be swiped open; a
                    // brand tap unlocks it again.
                    drawerLayout.closeDrawer(leftDrawMenu);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    showKeyBoard(searchEditText);
                }
            }
        });
        // Hides the keyboard as soon as a finger goes down on the list. Returning false lets the
        // list still scroll and handle clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyBoard();
                }
                return false;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> onCategoryClick(parent, view, position, id));
        // Clears focus and hides the keyboard so the screen opens showing the list, not the
        // keyboard.
        searchEditText.clearFocus();
        hideKeyBoard();

        // Loading is asynchronous; until it finishes, the list may contain only the "我是准车主"
        // section or nothing.
        loadCarTypes();
    }

    /**
     * Handles a brand tap. A brand without series is the final choice; a brand with series fills
     * and opens the drawer.
     */
    private void onCategoryClick(AdapterView parent, View view, int position, long id) {
        selectedCategory = adapter.getCategoryAt(position);
        // An entry with neither id nor code does nothing when tapped, and the drawer lock is left
        // as it was.
        if (selectedCategory.getCategory_id() == null && selectedCategory.getCode() == null) {
            return;
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // With no series the brand itself is the pick. The broadcast carries an empty category
        // name, and no result intent is set on this path before finish.
        List<CarCategory> subList = adapter.getCategoryAt(position).getSub();
        if (subList == null || subList.size() == 0) {
            Intent intent = new Intent("receiver_tag_car_model");
            CarCategory categoryAt = adapter.getCategoryAt(position);
            intent.putExtra("tag_car_model", categoryAt);
            intent.putExtra("tag_car_category_name", "");

            localBroadcast.sendBroadcast(intent);
            CarTypeEvent carTypeEvent = new CarTypeEvent(categoryAt.getParentCategoryName(), categoryAt.getCategory_name(), categoryAt.getCategory_id());
            EventBus.getDefault().post(carTypeEvent);
            finish();
            return;
        }

        // Closes the drawer before refilling it and opens it again after, so the drawer always
        // shows the series of the brand just tapped.
        if (drawerLayout.isDrawerOpen(leftDrawMenu)) {
            drawerLayout.closeDrawer(leftDrawMenu);
        }
        subAdapter.clearSections();
        subAdapter.addSections(buildSubSections(subList));
        // showSubHeader was just recomputed by the buildSubSections call above, so this check must
        // come after it.
        if (showSubHeader) {
            subListView.setPinnedHeaderView(subHeaderView);
        } else {
            subListView.setPinnedHeaderView(null);
        }
        subAdapter.notifyDataSetChanged();
        drawerLayout.openDrawer(leftDrawMenu);
    }

    private void initToolbar() {
        ClToolbar toolbar = getToolbar();
        toolbar.setTitle("选择车型");
        // Adds menu item id 1, always shown as an action; onMenuItemClick matches that id.
        toolbar.getMenu().add(0, 1, 0, "找不到？").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(item -> onMenuItemClick(item));
    }

    /**
     * Opens CarCategoryAddActivity for item 1 and returns true for every item, marking it handled.
     */
    private boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                startActivity(new Intent(CarTypeListActivity.this, CarCategoryAddActivity.class));
                break;
        }
        return true;
    }

    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed from the start, so the drawer cannot be swiped open before a brand with
        // series is tapped.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        leftDrawMenu = findViewById(R.id.left_drawmenu);
        subListView = (AmazingListView) findViewById(R.id.sub_listview);
        subHeaderView = LayoutInflater.from(this).inflate(R.layout.row_weather_city_group_header, listView, false);
        // Passing true makes the ViewHolder use the row_tag_02_1 logo view.
        subAdapter = new CarTypeAdapter(true);
        subListView.setAdapter(subAdapter);
        subListView.setOnItemClickListener((parent, view, position, id) -> onSubCategoryClick(parent, view, position, id));
    }

    /**
     * Handles a series tap. It relies on selectedCategory from the brand tap that opened the
     * drawer.
     */
    private void onSubCategoryClick(AdapterView parent, View view, int position, long id) {
        CarCategory subCategory = subAdapter.getCategoryAt(position);
        // The brand name is written onto the series entry itself, so it travels inside the
        // broadcast, the result "entity" extra and the event.
        subCategory.setParentCategoryName(selectedCategory.getCategory_name());

        // Unlike the brand-only path, this broadcast carries the brand name under
        // "tag_car_category_name".
        Intent intent = new Intent("receiver_tag_car_model");
        intent.putExtra("tag_car_category_name", selectedCategory.getCategory_name());
        intent.putExtra("tag_car_model", subCategory);
        localBroadcast.sendBroadcast(intent);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("entity", subCategory);
        resultIntent.putExtra("brandName", subCategory.getParentCategoryName());
        resultIntent.putExtra("seriesName", subCategory.getCategory_name());
        resultIntent.putExtra("seriesId", subCategory.getCategory_id());
        resultIntent.putExtra("carImage", subCategory.getPic2());
        // The logo comes from the brand, while the car image is the series' pic2.
        resultIntent.putExtra("logo", selectedCategory.getLogo());

        CarTypeEvent carTypeEvent = new CarTypeEvent(subCategory.getParentCategoryName(), subCategory.getCategory_name(), subCategory.getCategory_id());
        EventBus.getDefault().post(carTypeEvent);
        // The result is set before finish so it reaches the caller that used startForResult or
        // startFromFragment.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Groups entries into sections keyed by the first character of their code, and only adjacent
     * entries are merged. Example: codes "AD", "AL", "BM" and null with join type 0 give
     * "$"[我是准车主], "A"[2], "B"[1], "$"[1]. The input must already be ordered by code to get one
     * section per letter.
     */
    private List<Pair<String, List<CarCategory>>> buildSections(List<CarCategory> list) {
        List<Pair<String, List<CarCategory>>> r = new ArrayList<>();
        // join type 2 gets no "prospective owner" entry
        if (joinType != 2) {
            List<CarCategory> c = new ArrayList<>();
            CarCategory category = new CarCategory();
            category.setCode("$");
            category.setCategory_name("我是准车主");
            category.setCategory_id("0");
            c.add(category);
            r.add(new Pair<String, List<CarCategory>>(category.getCode(), c));
        }
        if (list == null || list.size() == 0) {
            return r;
        }
        for (int i = 0; i < list.size(); i++) {
            CarCategory data = list.get(i);
            String s;
            // A null or empty code falls into the "$" section.
            if (data.getCode() != null && data.getCode().length() > 0) {
                s = data.getCode().substring(0, 1);
            } else {
                s = "$";
            }
            // The i == 0 branch always opens a new section, so a first entry coded "$…" still sits
            // apart from the "我是准车主" section. Later entries are compared only with the last
            // section.
            if (i > 0) {
                Pair<String, List<CarCategory>> pair = r.get(r.size() - 1);
                if (pair.first.equals(s)) {
                    pair.second.add(data);
                } else {
                    List<CarCategory> c1 = new ArrayList<>();
                    c1.add(data);
                    r.add(new Pair<String, List<CarCategory>>(s, c1));
                }
            } else {
                List<CarCategory> c = new ArrayList<>();
                c.add(data);
                r.add(new Pair<String, List<CarCategory>>(s, c));
            }
        }
        return r;
    }

    /**
     * Builds one section per series entry. An entry with its own sub list becomes a section titled
     * by its name, and one without becomes a single-item section with a null title. Example: [X
     * with 3 subs, Y with null subs] gives (X, 3 items), (null, [Y]) and turns showSubHeader off.
     */
    private List<Pair<String, List<CarCategory>>> buildSubSections(List<CarCategory> subList) {
        List<Pair<String, List<CarCategory>>> r = new ArrayList<>();
        // Returns before showSubHeader is reset; onCategoryClick calls this only with a non-empty
        // list.
        if (subList == null || subList.size() == 0) {
            return r;
        }
        showSubHeader = true;
        for (int i = 0; i < subList.size(); i++) {
            CarCategory data = subList.get(i);
            if (data.getSub() != null) {
                r.add(new Pair<String, List<CarCategory>>(data.getCategory_name(), data.getSub()));
            } else {
                List<CarCategory> c1 = new ArrayList<>();
                c1.add(data);
                r.add(new Pair<String, List<CarCategory>>(null, c1));
                showSubHeader = false;
            }
        }
        return r;
    }

    private void loadCarTypes() {
        // Shown here and hidden only in the network callbacks, so it stays up through the cache
        // read.
        loadingView.setVisibility(View.VISIBLE);
        if (carCategoryCache == null) {
            carCategoryCache = new CarTypeListCache(this);
        }
        // Either result goes on to the network call: the cached data on success, null on error.
        carCategoryCache.readAsync(new JsonFileCache.ReadCallback<CarCategoryResponse.Data>() {
            @Override
            public void onSuccess(CarCategoryResponse.Data data) {
                fetchCarTypes(data);
            }

            @Override
            public void onError(Throwable e) {
                fetchCarTypes(null);
            }
        });
    }

    private void fetchCarTypes(CarCategoryResponse.Data data) {
        // Sends the cached data's update time, or 0 when nothing is cached.
        ApiClient.createService(DratetiaApi.class)
                .getCarTypes(data != null ? data.getUpdateTime() : 0L)
                .enqueue(new Callback<CarCategoryResponse>() {
                    @Override
                    public void onResponse(Call<CarCategoryResponse> call, Response<CarCategoryResponse> response) {
                        // Once the activity is destroyed its lists are cleared, so the response is
                        // dropped.
                        if (ActivityStateUtils.isDestroyed(CarTypeListActivity.this)) {
                            return;
                        }
                        CarCategoryResponse body = response.body();
                        loadingView.setVisibility(View.GONE);
                        CarCategoryResponse.Data d = null;
                        // Server data is used only when the code is 1 and the list is non-empty,
                        // and only then is it written back to the cache. Example: cached data is
                        // present and the server returns code 1 with an empty list, so d stays
                        // null and the cached data is shown.
                        if (body != null && body.getCode() == 1) {
                            if (body.getData() != null && body.getData().getList() != null && body.getData().getList().size() != 0) {
                                d = body.getData();
                                carCategoryCache.writeAsync(d);
                            }
                        }
                        d = d == null ? data : d;
                        if (d != null) {
                            // The search watcher filters this list object from now on.
                            carCategories = d.getList();
                            adapter.clearSections();
                            List<Pair<String, List<CarCategory>>> carSections = buildSections(d.getList());
                            adapter.addSections(carSections);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Reached only when neither usable server data nor cached data exists.
                            Tips.show(getBaseContext(), "请求出错，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<CarCategoryResponse> call, Throwable t) {
                        if (ActivityStateUtils.isDestroyed(CarTypeListActivity.this)) {
                            return;
                        }
                        Tips.show(getBaseContext(), "请求出错，请重试");
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_cartype;
    }

    /**
     * Flattens a list of (title, items) sections into one run of row positions, where row p
     * belongs to section i at index p minus the sizes of the sections before i. Section titles
     * take no rows of their own; the header views show them.
     */
    class CarTypeAdapter extends BaseSectionAdapter
            implements SideBarIndex {
        /**
         * Only chooses which logo view id the ViewHolder binds.
         */
        private boolean subLevel;
        private List<Pair<String, List<CarCategory>>> sections;

        public CarTypeAdapter(boolean sub) {
            this.subLevel = sub;
            sections = new ArrayList<>();
        }

        @Override
        public int getCount() {
            int count = 0;
            for (int i = 0; i < sections.size(); i++) {
                count = count + sections.get(i).second.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return getCategoryAt(position);
        }

        @Override
        public Object[] getSections() {
            return getSectionTitles();
        }

        /**
         * Example: section sizes 1, 3 and 2. For position 2 the first section covers [0,1), and
         * the next covers [1,4) and holds the row, so index 1 of section 1 is returned. A position
         * past all sections gives null.
         */
        public CarCategory getCategoryAt(int position) {
            int count = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (position >= count && position < count + sections.get(i).second.size()) {
                    int index = position - count;
                    return sections.get(i).second.get(index);
                }
                count = count + sections.get(i).second.size();
            }
            return null;
        }

        /**
         * When isSticky is true, the row's header shows its section title. It is hidden when the
         * title is empty or null, as it is for single-entry series sections.
         */
        @Override
        protected void bindItemView(View headView, int position, boolean isSticky) {

            if (isSticky) {
                headView.findViewById(R.id.header).setVisibility(View.VISIBLE);
                ((TextView) headView.findViewById(R.id.header)).setText(getSectionTitles()[getSectionForPosition(position)]);
                if (TextUtils.isEmpty(getSectionTitles()[getSectionForPosition(position)])) {
                    headView.findViewById(R.id.header).setVisibility(View.GONE);
                }
            } else {
                headView.findViewById(R.id.header).setVisibility(View.GONE);
            }
        }

        @Override
        protected void loadMore(int position) {

        }

        /**
         * Recycled rows keep their ViewHolder in the view tag, so the view lookups happen only
         * once per inflated row.
         */
        @Override
        public View getItemView(int position, View view, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.row_register_car_category, null);
                mViewHolder = new ViewHolder().bind(view);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }

            CarCategory category = getCategoryAt(position);
            if (category != null) {
                // pic2 is preferred over logo; when pic2 is null or empty the logo is used.
                if (TextUtils.isEmpty(category.getPic2()) && TextUtils.isEmpty(category.getLogo())) {
                    mViewHolder.logoView.setVisibility(View.GONE);
                } else {
                    mViewHolder.logoView.setVisibility(View.VISIBLE);
                    String imgLink = category.getPic2();
                    if (TextUtils.isEmpty(imgLink)) {
                        imgLink = category.getLogo();
                    }
                    final ImageView icon = mViewHolder.logoView;
                    final String url = imgLink;
                    // The URL is stored as the tag, and the loader callback draws only if the tag
                    // still matches. A recycled row therefore never shows the image of the item it
                    // held before.
                    icon.setTag(url);
                    ImageLoader.load(parent.getContext(), new ImageRequest.ImageRequestBuilder()
                            .url(imgLink)
                            .target(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (url.equals(icon.getTag())) {
                                        icon.setImageDrawable(resource);
                                    }
                                }
                            })
                            .placeholder(R.drawable.icon_default_car_category_img)
                            .build()
                    );
                }
                // Set after the image request, so the fixed icon for the prospective-owner row is
                // drawn here; clearing the tag keeps a late-loading image target from replacing it.
                if (("0").equals(category.getCategory_id()) && "我是准车主".equals(category.getCategory_name())) {
                    mViewHolder.logoView.setTag(null);
                    mViewHolder.logoView.setVisibility(View.VISIBLE);
                    mViewHolder.logoView.setImageResource(R.drawable.car_type_zhunchezhu_icon);
                }

                mViewHolder.nameView.setText(category.getCategory_name());
            }
            return view;
        }

        /**
         * Rows that are list header views get no title. The header view is cast to TextView, so
         * the pinned header layout's root must be a TextView.
         */
        @Override
        public void bindPinnedHeader(View headerView, int position, int alpha) {
            if (position < listView.getHeaderViewsCount()) {
                return;
            }

            ((TextView) headerView).setText(getSectionTitles()[getSectionForPosition(position)]);
        }

        /**
         * Appends to the existing sections, which is why callers clear first when replacing
         * content.
         */
        public void addSections(List<Pair<String, List<CarCategory>>> sections) {
            this.sections.addAll(sections);
        }

        public void clearSections() {
            sections.clear();
        }


        /**
         * List header views report state 0; other positions are shifted by the header count before
         * the base class sees them.
         */
        @Override
        public int getPinnedHeaderState(int position) {
            System.out.println("headCount: " + listView.getHeaderViewsCount());
            if (position < listView.getHeaderViewsCount()) {
                return 0;
            }
            return super.getPinnedHeaderState(position - listView.getHeaderViewsCount());
        }

        /**
         * Clamps the section into range, so asking for section 9 with 5 sections gives the start
         * of section 4. With no sections the index becomes -1, the loop never runs, and 0 is
         * returned.
         */
        @Override
        public int getPositionForSection(int section) {
            if (section < 0) {
                section = 0;
            }
            if (section >= sections.size()) {
                section = sections.size() - 1;
            }
            int c = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (section == i) {
                    return c;
                }
                c += sections.get(i).second.size();
            }
            return 0;
        }

        /**
         * Uses the same walk as getCategoryAt, and returns -1 for a position past all sections.
         */
        @Override
        public int getSectionForPosition(int position) {
            int count = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (position >= count && position < count + sections.get(i).second.size()) {
                    return i;
                }
                count = count + sections.get(i).second.size();
            }
            return -1;
        }

        /**
         * Titles are copied in section order and may include null for single-entry series
         * sections.
         */
        public String[] getSectionTitles() {
            String[] strings = new String[sections.size()];
            for (int i = 0; i < sections.size(); i++) {
                strings[i] = sections.get(i).first;
            }
            return strings;
        }

        /**
         * Matches the letter against the first character of each title, ignoring case, and returns
         * the first matching section's start plus the list's header count. Example: sections
         * "$"[1], "A"[2], "B"[1] and letter 'b' give headerCount + 3; no match gives -1.
         */
        @Override
        public int getPositionForLetter(char letter) {
            int c = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (("" + letter).equalsIgnoreCase("" + sections.get(i).first.charAt(0))) {
                    return listView.getHeaderViewsCount() + c;
                }
                c = c + sections.get(i).second.size();
            }

            return -1;
        }

        /**
         * The row's position doubles as its id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Caches one row's views; the logo view id depends on the adapter's subLevel.
         */
        private class ViewHolder {
            View rowView;
            ImageView logoView;
            TextView nameView;

            protected ViewHolder bind(View view) {
                rowView = view.findViewById(R.id.row_tag_0);
                if (subLevel) {
                    logoView = (ImageView) view.findViewById(R.id.row_tag_02_1);
                } else {
                    logoView = (ImageView) view.findViewById(R.id.row_tag_02);
                }
                // Made visible at bind time; getItemView then hides it for each row whose entry
                // has neither pic2 nor logo.
                logoView.setVisibility(View.VISIBLE);
                nameView = (TextView) view.findViewById(R.id.row_tag_03);
                return this;
            }
        }
    }


}
