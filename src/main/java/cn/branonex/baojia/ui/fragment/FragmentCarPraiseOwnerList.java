/*
 * Shows a paged list of owner reviews for one car series, filtered by a rating category chosen in
 * a grid above the list. newInstance stores the series id and rate in the arguments, and onCreate
 * reads them back and loads the series alias name for the toolbar title. Loading starts from
 * either onCreateView or setUserVisibleHint, depending on which runs first. getCategoryData fills
 * the header grid, while getData fetches 20-item pages keyed by the cursor string page and
 * filtered by rate. Category clicks and BooleanHolder events set page to null and reload.
 * praiseList is shared with the list adapter and changed in place.
 */
package cn.branonex.baojia.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.event.BooleanHolder;
import cn.branonex.baojia.R;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.model.praise.UserReview;
import cn.branonex.baojia.model.praise.RateListResponse;
import cn.branonex.baojia.model.praise.PraiseResponse;
import cn.branonex.baojia.model.praise.RateItem;
import cn.branonex.baojia.model.CarIntroResponse;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.adapter.praise.CarPraiseCategoryAdapter;
import cn.branonex.baojia.ui.adapter.praise.CarPraiseOwnerListAdapter;
import cn.branonex.baojia.utils.ExpandTextViewUtils;
import cn.branonex.baojia.utils.ModelRequester;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.widget.LoadMoreView;
import com.dratetia.libraries.clui.tips.PageAlertView;
import cn.branonex.baojia.widget.toolbar.ClMenuItems;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCarPraiseOwnerList
  extends Fragment
  implements View.OnClickListener
{
  private RecyclerView ownerListView;
  private CarPraiseOwnerListAdapter ownerListAdapter;
  private LoadMoreView loadMoreHelper;

  /**
   * The rate is passed through the Bundle, and onCreate falls back to "0" when the stored value is
   * missing or null.
   */
  public static FragmentCarPraiseOwnerList newInstance(String seriesId, String rate) {
    FragmentCarPraiseOwnerList fragment = new FragmentCarPraiseOwnerList();
    Bundle bundle = new Bundle();
    bundle.putString("extra_string_series_id", seriesId);
    bundle.putString("extra_string_rate", rate);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Backing list handed to the owner list adapter, so every clear or addAll on it must be followed
   * by a notify call.
   */
  private List<UserReview> praiseList = new ArrayList<>();

  /**
   * Backing list of the category grid adapter, refilled by updateCategories.
   */
  private List<RateItem> categoryList = new ArrayList<>();

  private PageAlertView alertView;

  private View loadingView;
  private View noDataTip;
  private View headerView;
  private CarPraiseCategoryAdapter categoryAdapter;
  private RecyclerView categoryRecyclerView;
  private MenuItem compareMenuItem;
  private TextView postButton;
  private TextView headerExplainView;
  /**
   * visibleLoadCount is 0 until the fragment first becomes visible; setting it to 1 keeps the lazy
   * load from running a second time.
   */
  private int visibleLoadCount = 0;
  /**
   * Stays true until the page is first made visible; onCreateView only loads data once this is
   * false.
   */
  private boolean pendingFirstLoad = true;

  CarApi apiService;

  private CompareCarDao toolbarConfig;

  private String aliasName;
  private String seriesId;
  private String rate;
  /**
   * Paging cursor sent with each list request and replaced by the cursor in each non-empty
   * response; null or empty means the next request fetches the first page.
   */
  private String page;
  private View rootView;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  public FragmentCarPraiseOwnerList() {
    // The API service is created at construction, so it exists before any lifecycle callback calls
    // getData or getCategoryData.
    this.apiService = ApiClient.createService(CarApi.class);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    EventBus.getDefault().register(this);

    if (getArguments() != null) {
      this.seriesId = getArguments().getString("extra_string_series_id");
      // Bundle.getString with a default returns "0" when no rate was supplied.
      this.rate = getArguments().getString("extra_string_rate", "0");
    }

    if (getContext() != null) {
      this.toolbarConfig = new CompareCarDao(getContext());
      // Load the series alias name to use as the toolbar title
      ModelRequester.fetchModel(this.seriesId, new Callback<CarIntroResponse>()
          {
            @Override
            public void onResponse(Call<CarIntroResponse> call, Response<CarIntroResponse> response) {
              // If the call fails or the body lacks data, the title keeps whatever aliasName
              // already held.
              if (response != null && response.body() != null &&
                response.body().getData() != null) {
                FragmentCarPraiseOwnerList.this.aliasName = response.body().getData().getAliasName();
                // initToolbar runs again here because the title may arrive after the view was
                // built; the one-time menu guard keeps the compare item from being added twice.
                FragmentCarPraiseOwnerList.this.initToolbar();
              }
            }

            @Override
            public void onFailure(Call<CarIntroResponse> call, Throwable throwable) {}
          });
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The compare count is read again on each resume, so the badge shows changes made on other
    // screens such as the compare list.
    ClMenuItems.setBadge(this.compareMenuItem, this.toolbarConfig.getCompareCount());
  }

  // Lazy loading: the first time the page becomes visible, data is requested
  @Override
  public void setUserVisibleHint(boolean v) {
    super.setUserVisibleHint(v);
    // If the view does not exist yet, alertView is still null, so loading is left to onCreateView,
    // which sees pendingFirstLoad as false.
    if (v && this.visibleLoadCount == 0) {
      this.pendingFirstLoad = false;
      this.visibleLoadCount = 1;
      if (this.alertView != null) {
        getCategoryData();
        getData();
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The root view is inflated only once and cached, so a recreated view keeps its list, scroll
    // state and loaded pages without fetching again.
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.bj_fragment_car_praise_owner_list, null);
      initToolbar();
      initViews();
      // Data is requested here only if the page became visible before the view existed; otherwise
      // setUserVisibleHint starts the load.
      if (!this.pendingFirstLoad) {
        getCategoryData();
        getData();
      }
    }
    return this.rootView;
  }

  private void initToolbar() {
    if (getContext() == null) {
      return;
    }
    ClToolbar toolbar = (ClToolbar)this.rootView.findViewById(R.id.bj_abs_toolbar);
    toolbar.setTitle(this.aliasName);
    toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            FragmentCarPraiseOwnerList.this.getActivity().finish();
          }
        });

    // The menu item is created once, but the badge below is refreshed on every call.
    if (this.compareMenuItem == null) {
      this.compareMenuItem = ClMenuItems.addBadgeItem(toolbar.getMenu(), getContext(), 0, 1, 1, "对比");
      toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
          {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
              // Item id 1 is the id given to the compare item created above.
              if (menuItem.getItemId() == 1) {
                BaojiaContainerActivity.startCarCompareList(FragmentCarPraiseOwnerList.this.getContext());
                EventLogger.logEventWithValue(FragmentCarPraiseOwnerList.this.getContext(), "604_chekuan", "对比");
              }
              // Returning false leaves the click unconsumed after it opens the compare list.
              return false;
            }
          });
    }

    ClMenuItems.setBadge(this.compareMenuItem, this.toolbarConfig.getCompareCount());
  }

  private void initViews() {
    if (getContext() == null) {
      return;
    }

    // The header must exist before the adapter is built, because addHeader below attaches
    // headerView.
    initHeader();

    this.alertView = (PageAlertView)this.rootView.findViewById(R.id.bj_alert);

    this.loadingView = this.rootView.findViewById(R.id.bj_loading_view);
    // The loading view stays visible until the first list response or failure hides it.
    this.loadingView.setVisibility(View.VISIBLE);

    this.postButton = (TextView)this.rootView.findViewById(R.id.bj_praise_post_btn);
    this.postButton.setOnClickListener(this);

    this.ownerListView = (RecyclerView)this.rootView.findViewById(R.id.bj_car_praise_owner_list);
    this.ownerListView.setLayoutManager(new LinearLayoutManager(getContext()));
    this.ownerListAdapter = new CarPraiseOwnerListAdapter(getContext(), this.praiseList);
    this.ownerListAdapter.addHeader(this.headerView);
    this.loadMoreHelper = new LoadMoreView(getContext(), R.drawable.bj_selector_shape_list_item_white);
    this.loadMoreHelper.setListView(this.ownerListView);
    this.loadMoreHelper.setOnMoreListener(new LoadMoreView.OnMoreListener()
        {
          @Override
          public void onLoadMore()
          {
            // Load more reuses getData, which sends the current page cursor, so the next page is
            // appended.
            FragmentCarPraiseOwnerList.this.getData();
          }
        });
    this.ownerListAdapter.addFooter(this.loadMoreHelper);
    this.ownerListView.setAdapter(this.ownerListAdapter);
  }

  private void initHeader() {
    if (getContext() == null) {
      return;
    }

    this.headerView = View.inflate(getContext(), R.layout.bj_row_car_praise_owner_list_head, null);
    this.headerExplainView = (TextView)this.headerView.findViewById(R.id.bj_row_car_praise_owner_list_header_explain);
    this.noDataTip = this.headerView.findViewById(R.id.bj_row_car_praise_owner_list_header_nodata_tip);
    this.categoryRecyclerView = (RecyclerView)this.headerView.findViewById(R.id.bj_row_car_praise_owner_list_header_category_layout);
    this.categoryAdapter = new CarPraiseCategoryAdapter(getContext(), 2, this.categoryList);
    // Marks the initial rate from the arguments as the selected category.
    this.categoryAdapter.setSelectedRate(this.rate);

    this.categoryAdapter.setCategoryClickListener(new CarPraiseCategoryAdapter.OnCategoryClickListener()
        {
          @Override
          public void onCategoryClick(int position, RateItem category)
          {
            // Tapping the category that is already selected does nothing, which avoids reloading
            // the same list.
            if (TextUtils.equals(FragmentCarPraiseOwnerList.this.rate, category.rate)) {
              return;
            }
            // Switching category restarts paging from the first page
            FragmentCarPraiseOwnerList.this.rate = category.rate;
            // A null page makes the response handler clear the old list before adding the new
            // category's results.
            FragmentCarPraiseOwnerList.this.page = null;
            FragmentCarPraiseOwnerList.this.loadingView.setVisibility(View.VISIBLE);
            FragmentCarPraiseOwnerList.this.getData();
          }
        });

    // Categories are laid out in four columns.
    this.categoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    this.categoryRecyclerView.setAdapter(this.categoryAdapter);
  }

  private void getCategoryData() {
    this.apiService.getPraiseCategories("0", this.seriesId).enqueue(new Callback<RateListResponse>()
        {
          @Override
          public void onFailure(Call<RateListResponse> call, Throwable t) {
            if (FragmentCarPraiseOwnerList.this.getActivity() == null) {
              return;
            }

            // When categories fail to load, the whole header is hidden, including the review
            // counts and the no-data tip.
            FragmentCarPraiseOwnerList.this.headerView.setVisibility(View.GONE);
          }

          @Override
          public void onResponse(Call<RateListResponse> call, Response<RateListResponse> response) {
            if (FragmentCarPraiseOwnerList.this.getActivity() == null) {
              return;
            }

            RateListResponse categoryResponse = response.body();
            // Only code 1 counts as success; a missing body or any other code hides the header the
            // same way a failure does.
            if (categoryResponse == null || categoryResponse.getCode() != 1) {
              FragmentCarPraiseOwnerList.this.headerView.setVisibility(View.GONE);
            } else {
              FragmentCarPraiseOwnerList.this.updateCategories(categoryResponse.data);
            }
          }
        });
  }

  private void getData() {
    if (getContext() == null) {
      return;
    }

    // The rate is captured at request time so a reply that arrives after the user has switched
    // category is dropped. For example, if the user switches from "0" to another rate while the
    // "0" request is still pending, the "0" reply is ignored. Failures are not filtered this way.
    final String requestRate = this.rate;
    this.apiService.getPraiseListBySerialIdRated(this.seriesId, this.page, 20, this.rate).enqueue(new Callback<PraiseResponse>()
        {
          @Override
          public void onResponse(Call<PraiseResponse> call, Response<PraiseResponse> response) {
            if (FragmentCarPraiseOwnerList.this.getContext() == null) {
              return;
            }
            if (!TextUtils.equals(requestRate, FragmentCarPraiseOwnerList.this.rate)) {
              return;
            }

            FragmentCarPraiseOwnerList.this.loadingView.setVisibility(View.GONE);
            PraiseResponse body = response.body();
            // A page counts as loaded only with code 1 and at least one review; anything else goes
            // to the empty branch.
            if (body != null && body.getCode() == 1 && body.data != null && body.data.cl_praise != null && body.data.cl_praise.size() > 0) {
              FragmentCarPraiseOwnerList.this.alertView.hideAlert();
              FragmentCarPraiseOwnerList.this.noDataTip.setVisibility(View.GONE);
              // An empty cursor means this is the first page, so the old reviews, for example
              // those from another category, are replaced rather than appended to.
              if (TextUtils.isEmpty(FragmentCarPraiseOwnerList.this.page)) {
                FragmentCarPraiseOwnerList.this.praiseList.clear();
              }
              FragmentCarPraiseOwnerList.this.page = body.data.page;
              FragmentCarPraiseOwnerList.this.praiseList.addAll(body.data.cl_praise);
              FragmentCarPraiseOwnerList.this.ownerListAdapter.notifyDataSetChanged();
              FragmentCarPraiseOwnerList.this.postButton.setVisibility(View.VISIBLE);
              // Fewer than 20 items means the last page was reached. For example, 13 items hides
              // the footer, while exactly 20 keeps it active. If the next request then comes back
              // empty, the else branch hides the footer.
              if (body.data.cl_praise.size() < 20) {
                FragmentCarPraiseOwnerList.this.loadMoreHelper.hideFooter();
              } else {
                FragmentCarPraiseOwnerList.this.loadMoreHelper.setHasMore(true);
              }
            } else {
              FragmentCarPraiseOwnerList.this.loadMoreHelper.hideFooter();
              FragmentCarPraiseOwnerList.this.noDataTip.setVisibility(View.GONE);
              // The no-data tip and list clearing apply only to the first page; an empty later
              // page keeps the reviews already shown.
              if (TextUtils.isEmpty(FragmentCarPraiseOwnerList.this.page)) {
                FragmentCarPraiseOwnerList.this.noDataTip.setVisibility(View.VISIBLE);
                FragmentCarPraiseOwnerList.this.praiseList.clear();
                FragmentCarPraiseOwnerList.this.ownerListAdapter.notifyDataSetChanged();
              }
            }
          }

          @Override
          public void onFailure(Call<PraiseResponse> call, Throwable throwable) {
            if (FragmentCarPraiseOwnerList.this.getActivity() == null) {
              return;
            }

            FragmentCarPraiseOwnerList.this.loadingView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(FragmentCarPraiseOwnerList.this.page)) {
              // On a first-page failure, an empty list gets a full-page network alert, while a
              // list that still has reviews only gets a toast.
              if (FragmentCarPraiseOwnerList.this.ownerListAdapter.isEmpty()) {
                FragmentCarPraiseOwnerList.this.alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
              } else {
                ToastUtils.showToast(FragmentCarPraiseOwnerList.this.getContext(), "网络异常");
              }
            } else {
              // On a later-page failure, the footer becomes a tap-to-retry control, and retrying
              // calls getData again with the same cursor.
              FragmentCarPraiseOwnerList.this.loadMoreHelper.setFooterState("点击重新加载", true);
              FragmentCarPraiseOwnerList.this.alertView.hideAlert();
            }
          }
        });
  }

  private void updateCategories(List<RateItem> list) {
    if (getContext() == null) {
      return;
    }

    // An empty category list hides only the grid; the header and its explanation text stay.
    if (list == null || list.isEmpty()) {
      this.categoryRecyclerView.setVisibility(View.GONE);
      return;
    }
    this.categoryList.clear();
    this.categoryList.addAll(list);
    this.categoryAdapter.notifyDataSetChanged();
    for (RateItem item : list) {
      // The review counts in the header come from the entry named "全部", using its good_num and
      // bad_num values.
      if (item != null && TextUtils.equals(item.name, "全部")) {
        this.headerExplainView.setText(String.format("共有%d项好评和%d项差评", new Object[] { Integer.valueOf(item.good_num), Integer.valueOf(item.bad_num) }));
      }
    }
    // Position 0 is the header row, and refreshing it lets the list pick up the new grid and text.
    this.ownerListAdapter.notifyItemChanged(0);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering here balances the register call in onCreate, so events stop reaching this
    // fragment after it is destroyed.
    EventBus.getDefault().unregister(this);
    ExpandTextViewUtils.reset();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onClick(View v) {
    // Only the post button is handled; this fragment is the click listener only for that view.
    if (v == this.postButton) {
      BaojiaContainerActivity.startCarPraiseSend(v.getContext(), this.seriesId, 1001);
      EventLogger.logEventWithValue(v.getContext(), "612_koubeilist", "发布口碑");
    }
  }

  @Subscribe
  public void onEventCarSelected(BooleanHolder holder) {
    // A true value resets the filter to rate "0" and reloads from the first page; a false value is
    // ignored.
    if (holder.value) {
      this.rate = "0";
      this.page = null;
      this.loadingView.setVisibility(View.VISIBLE);
      getData();
    }
  }
}
