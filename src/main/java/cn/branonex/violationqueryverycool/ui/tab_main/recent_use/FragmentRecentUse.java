/*
 * Lists recently used items in pages of 20 from the promotion API, with pagePos as the paging
 * cursor that successful responses advance and onRefresh resets to ListFragment.TAG. Tapping an
 * item removes it and, 200 ms later, posts the new first item, or a blank BannerItem when none is
 * left, on the EventBus. A view model shared at activity scope reports a count; when it reaches 0
 * the fragment shows its empty state, hides the list and asks the server to clear the history.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.recent_use;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.api.PromotionApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.ItemList;
import cn.branonex.violationqueryverycool.model.WelfareModels.BannerItem;
import cn.branonex.violationqueryverycool.ui.tab_main.recent_use.model.RecentSeeViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.cllistfragment.ListFragment;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;

public class FragmentRecentUse extends ListFragment<RecentUseAdapter> {



  private RecentUseAdapter adapter;
  private  PromotionApi api = (PromotionApi) ApiClient.createService(PromotionApi.class);
  private String pagePos;
  private RecentSeeViewModel viewModel;
  private Handler handler = new Handler();

  @Override
  protected void onPreInit() {
    super.onPreInit();
    // Activity scope lets other fragments of the same activity share this count; the view model
    // and adapter must exist before onViewCreated and getAdapter use them.
    viewModel = ViewModelProviders.of(requireActivity()).get(RecentSeeViewModel.class);
    adapter = new RecentUseAdapter(this::onItemClick);
  }

  private void onItemClick(BannerItem item) {
    removeItem(item);
    handler.postDelayed(this::postSelectedEvent, 200);
  }

  private void postSelectedEvent() {
    // When getHasMore is true the threshold is 1, so a single remaining item already counts as
    // empty; with getHasMore false only 0 items does.
    if (getAdapter().getItemCount() <= (getAdapter().getHasMore() ? 1 : 0)) {
      // empty
      showStatusTips(true, null, "暂无最近使用");
      BannerItem event = new BannerItem();
      EventBus.getDefault().post(event);
    } else {
      // A missing or non-BannerItem first entry is replaced by a blank BannerItem, so the posted
      // event is a BannerItem in every branch.
      if (getAdapter().getItem(0) == null || !(getAdapter().getItem(0) instanceof BannerItem)) {
        BannerItem item = new BannerItem();
        EventBus.getDefault().post(item);
      } else {
        EventBus.getDefault().post(getAdapter().getItem(0));
      }
    }
  }

  public static FragmentRecentUse newInstance() {

    Bundle args = new Bundle();
    FragmentRecentUse fragment = new FragmentRecentUse();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public RecentUseAdapter getAdapter() {
    return adapter;
  }

  @Override
  public void initData(Bundle bundle) {
    loadRecentPage();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewModel.getCount().observe(getViewLifecycleOwner(), integer -> {
      onRecentCountChanged(integer);
    });
  }


  private void onRecentCountChanged(Integer integer) {
    // Only an exact 0 triggers the clear; null or a positive count leaves the list alone. A failed
    // call or non-zero code shows a tip but keeps the list hidden.
    if (integer != null && integer == 0) {
      showStatusTips(true, null, "暂无最近使用");
      recyclerView.setVisibility(View.GONE);
      api.clearUsageHistory().enqueue(new Callback<ApiResponse<String>>() {
        @Override
        public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
          ApiResponse<String> body = response.body();
          if (body == null || body.getCode() != 0) {
            Tips.show(getActivity(), "");
          }
        }

        @Override
        public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
          Tips.show(getActivity(), "");
        }
      });
    }
  }

  private void loadRecentPage() {
    api.getUsageHistory(pagePos, 20)
      .enqueue(new Callback<ApiResponse<ItemList<BannerItem>>>() {
        @Override
        public void onResponse(Call<ApiResponse<ItemList<BannerItem>>> call,
                               Response<ApiResponse<ItemList<BannerItem>>> response) {
          stopRefresh();
          showLoadingTips();
          ApiResponse<ItemList<BannerItem>> body = response.body();
          // Items are added only for a present body with code 0 and a non-empty list; updateItems
          // is told whether pagePos equals TAG, marking a reset first page, and the page size 20.
          if (body != null && body.getCode() == 0 && !EmptyChecks.isNull(body.data) && !EmptyChecks.isEmpty(body.data.getList())) {
            MultiTypeList list = new MultiTypeList();
            list.addAll(body.data.getList());
            updateItems(list, TextUtils.equals(pagePos, TAG), 20);
            // A null pos leaves the cursor as it was, so the next load-more repeats the same
            // request.
            if (body.getData().getPos() != null) {
              pagePos = body.getData().getPos();
            }
          } else if (body != null) {
            showStatusTips(TextUtils.equals(pagePos, TAG), body.getMsg(), "暂无最近使用应用");
          }
        }

        @Override
        public void onFailure(Call<ApiResponse<ItemList<BannerItem>>> call, Throwable t) {
          showStatusTips(TextUtils.equals(pagePos, TAG), null, null);
        }
      });
  }


  @Override
  public void onLoadMore() {
    loadRecentPage();
  }

  @Override
  public void onRefresh() {
    // Resetting the cursor to TAG makes the next response count as a first page in updateItems and
    // showStatusTips.
    pagePos = ListFragment.TAG;
    loadRecentPage();
  }
}
