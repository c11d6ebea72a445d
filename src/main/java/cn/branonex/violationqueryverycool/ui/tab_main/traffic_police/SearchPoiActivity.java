/*
 * Lets the user search for places by keyword within a city and hands the chosen place's latitude,
 * longitude and name back to the calling activity as its result. init reads the keyword and city
 * from the launching intent, builds a PoiSearch with a 20-item page query and wires the views.
 * searchPoi starts either a fresh search or the next page asynchronously, and onPoiSearched turns
 * each returned PoiItem into a PoiInfo row for PoiAdapter. pageNum is shared between them:
 * searchPoi resets it to 0 for a new search, and onPoiSearched advances it past the page just
 * returned, so the load-more footer requests pages in sequence.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.traffic_police;

import android.app.Activity;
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

public class SearchPoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    private EditText searchInput;
    private Button cancelButton;
    private ImageView clearButton;
    private LoadMoreFooter loadMoreView;
    private ListView resultList;
    private PoiSearch poiSearch;
    private PoiAdapter poiAdapter;
    private InputMethodManager inputMethodManager;
    /**
     * Index of the page the next request asks for; 0 means the next request replaces the list
     * instead of appending to it.
     */
    private int pageNum = 0;
    private PageAlertView alertView;
    private View loadingView;
    /**
     * Last submitted search text, taken from the intent or copied from the input box only when a
     * search is triggered, not on each keystroke.
     */
    private String keyword;
    private String city;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_poi;
    }

    @Override
    public void init() {
        keyword = getIntent().getStringExtra("extra_keyword");
        city = getIntent().getStringExtra("extra_city");
        // Without a city in the intent, a fixed default city is used so the query always has one.
        if (TextUtils.isEmpty(city))
            city = "北京市";
        // PoiSearch needs a query when it is constructed; each new search later swaps in a fresh
        // query through setQuery in searchPoi.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(20);
        query.setPageNum(pageNum);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // initViews must run before searchPoi, because searchPoi uses loadMoreView, poiAdapter and
        // loadingView, which are created there.
        initViews();
        if (!TextUtils.isEmpty(keyword))
            searchPoi(false);
    }

    @Override
    protected boolean translucentStatusBar() {
        return false;
    }

    private void initViews() {
        loadingView = findViewById(R.id.dratetia_loading_view);
        alertView = (PageAlertView) findViewById(R.id.alert);
        resultList = (ListView) findViewById(R.id.search_listview);
        loadMoreView = new LoadMoreFooter(this, R.drawable.selector_list_item_white_gray);
        loadMoreView.setListView(resultList);
        // The footer's getMore calls searchPoi(true), which keeps the current query and pageNum so
        // the next page is appended.
        loadMoreView.setOnMoreListener(new LoadMoreFooter.OnMoreListener() {
            @Override
            public void getMore() {
                searchPoi(true);
            }
        });
        // The footer is added as not selectable, so tapping it does not go through the item click
        // path as a result row.
        resultList.addFooterView(loadMoreView, null, false);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // ListView positions count header views first and put the footer after the
                // adapter's rows; the range check skips both, and subtracting the header count
                // gives the adapter index. With no headers and 20 rows, position 20 is the footer
                // and is ignored.
                int headerCount = resultList.getHeaderViewsCount();
                if (i >= headerCount && i < (poiAdapter.getCount() + headerCount)) {
                    i = i - headerCount;
                    Intent data = new Intent();
                    // The caller reads the picked place from the extras location_lat, location_lng
                    // and poi_name.
                    data.putExtra("location_lat",
                            poiAdapter.getItem(i).getLocation().getLatitude());
                    data.putExtra("location_lng",
                            poiAdapter.getItem(i).getLocation().getLongitude());
                    data.putExtra("poi_name", poiAdapter.getItem(i).getPoiName());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
        poiAdapter = new PoiAdapter(this);
        resultList.setAdapter(poiAdapter);

        searchInput = (EditText) findViewById(R.id.chelunbar_search_input);
        searchInput.setHint("搜索地点");

        cancelButton = (Button) findViewById(R.id.chelunbar_search_cancel);
        clearButton = (ImageView) findViewById(R.id.chelunbar_search_clear);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput.clearFocus();
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    keyword = searchInput.getText().toString();
                    searchPoi(false);
                }
                // Returning false leaves the editor's own handling of the action in place after
                // the search starts.
                return false;
            }
        });
        // The button beside the input acts as cancel or search: while the box is empty it closes
        // the activity, otherwise it searches with the current text, and its listener is replaced
        // on every text change to match.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("".equals(s.toString())) {
                    cancelButton.setText("取消");
                    clearButton.setVisibility(View.GONE);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            searchInput.clearFocus();
                            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                            finish();
                        }
                    });
                } else {
                    cancelButton.setText("搜索");
                    clearButton.setVisibility(View.VISIBLE);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            searchInput.clearFocus();
                            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                            keyword = searchInput.getText().toString();
                            searchPoi(false);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Setting the text fires onTextChanged, so a keyword from the intent switches the button
        // to search mode and shows the clear button; the cursor is placed at the end.
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
        }
    }

    /**
     * With loadMore false, pageNum goes back to 0 and a new query is built from keyword and city,
     * or a tip is shown and nothing is searched if keyword is empty; with loadMore true, the
     * existing query is reused at the current pageNum.
     */
    private void searchPoi(boolean loadMore) {
        if (!loadMore) {
            pageNum = 0;
            if (TextUtils.isEmpty(keyword)) {
                Tips.show(this, "请输入地点名");
                return;
            } else {
                PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
                query.setPageSize(20);
                query.setPageNum(pageNum);
                poiSearch.setQuery(query);
            }
        }
        // A first-page request clears old rows and footer state and shows the loading view; later
        // pages keep the rows already shown.
        if (pageNum == 0) {
            loadMoreView.resetLoadMore();
            poiAdapter.clear();
            poiAdapter.notifyDataSetChanged();
            loadingView.setVisibility(View.VISIBLE);
        }
        // The page number is written onto the query every time, because pageNum may have moved on
        // since the query was built.
        poiSearch.getQuery().setPageNum(pageNum);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // 1000 is the code this listener treats as success; any other code ends loading and shows
        // a tip.
        if (i == 1000 && poiResult != null) {
            ArrayList<PoiItem> mPois = poiResult.getPois();
            if (mPois != null && mPois.size() > 0) {
                List<PoiInfo> pois = new ArrayList<>();
                for (int j = 0; j < mPois.size(); j++) {
                    PoiItem mPoi = mPois.get(j);
                    PoiInfo poi = new PoiInfo();
                    poi.setPoiName(mPoi.getTitle());
                    poi.setPoiAddr(mPoi.getSnippet());
                    poi.setLocation(mPoi.getLatLonPoint());
                    // Every new row starts unselected; PoiAdapter.getSelectedItem looks for the
                    // one marked selected.
                    poi.setSelected(false);
                    pois.add(poi);
                }
                poiAdapter.addItems(pois);
                poiAdapter.notifyDataSetChanged();
                // The last page index is getPageCount() - 1. With 3 pages, after page 1 the footer
                // still offers more (1 < 2), and after page 2 it is reset.
                if (pageNum < poiResult.getPageCount() - 1) {
                    loadMoreView.showMessage(false);
                } else {
                    loadMoreView.resetLoadMore();
                }
                // The next page follows the page number echoed back in the result's query rather
                // than the local counter.
                pageNum = poiResult.getQuery().getPageNum() + 1;
            } else {
                // The no-record alert shows only if the list is still empty; an empty later page
                // just resets the footer.
                if (poiAdapter.getCount()==0)
                    alertView.showAlert("没有找到相关内容", R.drawable.clui_alert_no_record);
                loadMoreView.resetLoadMore();
            }
            loadingView.setVisibility(View.GONE);
        } else {
            // On a failed search, loading ends, the footer resets and rows already shown stay in
            // the list.
            loadingView.setVisibility(View.GONE);
            loadMoreView.resetLoadMore();
            Tips.show(this, "搜索失败，请稍后重试");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
