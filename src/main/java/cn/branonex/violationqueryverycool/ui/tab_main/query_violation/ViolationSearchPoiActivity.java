/*
 * Searches places by keyword within a city using AMap PoiSearch and returns the chosen place to
 * the calling activity. init reads the keyword and city extras, builds the shared PoiSearch, and
 * wires the views. Typing and the keyboard search action start a new search from page 0 through
 * searchPois(false), while the list footer's load-more calls searchPois(true) for the next page.
 * onPoiSearched receives each asynchronous page, drops responses for older queries, converts
 * PoiItem to PoiInfo, appends them to the adapter, and advances pageIndex. Tapping an item returns
 * RESULT_OK with latitude, longitude and name extras; cancel finishes without a result.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.PoiInfo;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;
import cn.branonex.violationqueryverycool.ui.tab_main.traffic_police.poi.PoiAdapter;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.tips.Tips;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 违章查询 搜索地点
 */
public class ViolationSearchPoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    private EditText searchInput;           // 搜索框输入
    private Button cancelButton;               // 取消搜索按钮
    private ImageView clearButton;         // 清除搜索按钮
    private String keyword;                 // 搜索关键字
    /**
     * The next page to request; it resets to 0 for a new search and becomes the returned page
     * number plus one after each non-empty page.
     */
    private int pageIndex = 0;                 // 当前页标
    /**
     * Holds the current query; onPoiSearched compares each result's query with it to drop
     * responses from superseded searches.
     */
    private PoiSearch poiSearch;            // 搜索
    private InputMethodManager inputManager;    // 输入管理
    private PoiAdapter poiAdapter;          // 列表适配器
    private String city;                    // 城市名
    private ListView listView;
    private View loadingView;
    private LoadMoreFooter footerView;
    private PageAlertView alertView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation_search_poi;
    }

    @Override
    public void init() {
        keyword = getIntent().getStringExtra("extra_keyword");
        city = getIntent().getStringExtra("extra_city");
        // A missing or empty city extra falls back to a fixed default city name.
        if (TextUtils.isEmpty(city)){
            city = "北京市";
        }
        // This query is not sent here; the first request starts from initViews when the keyword is
        // put into the search box.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "",city);//第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示城市区号或者城市名
        query.setPageSize(20);//设置每页最多返回多少条数据
        query.setPageNum(pageIndex);//设置查第一页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
    }

    private void initViews(){
        loadingView = findViewById(R.id.dratetia_loading_view);
        alertView = (PageAlertView) findViewById(R.id.alert);
        listView = (ListView) findViewById(R.id.search_listview);
        footerView = new LoadMoreFooter(this, R.drawable.selector_list_item_white_gray);
        footerView.setListView(listView);
        footerView.setOnMoreListener(new LoadMoreFooter.OnMoreListener() {
            @Override
            public void getMore() {
                searchPois(true);
            }
        });
        // The footer is added as not selectable, but clicks on it still reach onItemClick, which
        // filters them by position.
        listView.addFooterView(footerView, null, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = listView.getHeaderViewsCount();
                // Header and footer positions are ignored. For example, with no headers and 20
                // items the footer sits at position 20, and 20 >= 0 + 20 returns early.
                if (position < headerCount || position >= poiAdapter.getCount() + headerCount) {
                    return;
                }
                // 返回poi
                Intent dataIntent = new Intent();
                // The caller reads these three extras; the location is the LatLonPoint copied from
                // the search result.
                dataIntent.putExtra("location_lat", ((PoiInfo) poiAdapter.getItem(position - headerCount)).getLocation().getLatitude());
                dataIntent.putExtra("location_lng", ((PoiInfo) poiAdapter.getItem(position - headerCount)).getLocation().getLongitude());
                dataIntent.putExtra("poi_name", ((PoiInfo) poiAdapter.getItem(position - headerCount)).getPoiName());
                setResult(Activity.RESULT_OK, dataIntent);
                finish();
            }
        });

        poiAdapter = new PoiAdapter(this);
        listView.setAdapter(poiAdapter);

        searchInput = (EditText) findViewById(R.id.chelunbar_search_input);
        searchInput.setHint("搜索地点");
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
        }
        cancelButton = (Button) findViewById(R.id.chelunbar_search_cancel);
        clearButton = (ImageView) findViewById(R.id.chelunbar_search_clear);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.clearFocus();
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Emptying the text fires the watcher, which only hides this button and starts no
                // search.
                searchInput.setText("");
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput.clearFocus();
                    inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    keyword = searchInput.getText().toString();
                    searchPois(false);
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change starts a new page-0 search, so typing sends one request
                // per keystroke. The query check in onPoiSearched keeps only the latest one.
                if ("".equals(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    keyword = searchInput.getText().toString();
                    searchPois(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The first setText runs before the watcher exists and triggers nothing. This second one
        // fires onTextChanged, which starts the initial search and puts the cursor at the end of
        // the keyword.
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
        }
    }

    /**
     * 拿到keyword，去搜索。
     */
    private void searchPois(boolean loadMore) {
        // A new search resets the page and replaces poiSearch's query with a fresh one for the
        // current keyword and city. An empty keyword only shows a tip and leaves the list as it
        // was.
        if (!loadMore) {
            pageIndex = 0;
            if (TextUtils.isEmpty(keyword)) {
                Tips.show(this, "请输入地点名");
                return;
            }
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
            query.setPageSize(20);
            query.setPageNum(pageIndex);
            poiSearch.setQuery(query);
        }
        // Page 0 clears the list, resets the footer and shows the loading view. Load-more calls
        // with a higher pageIndex keep the existing items.
        if (pageIndex == 0) {
            footerView.resetLoadMore();
            poiAdapter.clear();
            poiAdapter.notifyDataSetChanged();
            loadingView.setVisibility(View.VISIBLE);
        }
        PoiSearch.Query poiQuery = poiSearch.getQuery();
        // The page number is written onto whatever query poiSearch holds, so load-more reuses the
        // keyword of the last new search.
        poiQuery.setPageNum(pageIndex);
        // The request is asynchronous; its outcome arrives in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Results for a query other than the current one are dropped; any code other than 1000
        // ends loading and shows a tip.
        if (result != null && result.getQuery() != null && !result.getQuery().equals(poiSearch.getQuery())) {
            return;
        }
        if (rCode != 1000 || result == null) {
            loadingView.setVisibility(View.GONE);
            footerView.resetLoadMore();
            Tips.show(this, "搜索失败，请稍后重试");
            return;
        }
        if (rCode == 1000) {
            if (result == null){
                return ;
            }
            // A successful response may still carry no items, which is handled in the else branch
            // below.
            ArrayList<PoiItem> items = result.getPois();
            if (items != null && items.size() > 0) {
                List<PoiInfo> list = new ArrayList<>();
                PoiInfo poiInfo;
                for (int i = 0; i < items.size(); i++) {
                    PoiItem item = items.get(i);
                    poiInfo = new PoiInfo();
                    poiInfo.setPoiName(item.getTitle());
                    poiInfo.setPoiAddr(item.getSnippet());
                    poiInfo.setLocation(item.getLatLonPoint());
                    // Every converted place starts unselected.
                    poiInfo.setSelected(false);
                    list.add(poiInfo);
                }

                poiAdapter.addItems(list);
                poiAdapter.notifyDataSetChanged();
                alertView.hideAlert();
                // The footer offers more only when pages remain. For example, with pageCount 3,
                // pageIndex 1 gives 1 < 2 and shows more, while pageIndex 2 resets it.
                if (pageIndex < result.getPageCount() - 1) {
                    footerView.showMessage(false);
                } else {
                    footerView.resetLoadMore();
                }
                // The next page comes from the page this result answered, not from the old
                // counter. For example, a result for page 0 sets pageIndex to 1.
                pageIndex = result.getQuery().getPageNum() + 1;
            } else {
                //服务端没有返回数据
                if (poiAdapter.getCount() == 0) {
                    alertView.showAlert("没有找到相关内容", R.drawable.clui_alert_no_record);
                } else {
                    alertView.hideAlert();
                }
                footerView.resetLoadMore();
            }
            // Loading ends whether or not the page had items.
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected boolean translucentStatusBar() {
        return false;
    }
}
