/*
 * Shows a paged list of the user's coupons fetched from WelfareApi. initData picks the list type
 * from the fragment argument, subscribes to EventBus and requests the first page. Each response
 * sets the adapter's unpack flag, turns the "histories" array into OwnedCoupon rows and passes
 * them to onDataLoaded with a first-page flag. It then stores "pos" as the cursor for the next
 * request. Refresh, retry and PlaceholderEvent reset the cursor and the flag to start over, while
 * onLoadMore keeps the cursor to fetch the next page.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.branonex.violationqueryverycool.api.WelfareApi;
import cn.branonex.violationqueryverycool.event.PlaceholderEvent;
import cn.branonex.violationqueryverycool.model.welfare.OwnedCoupon;
import cn.branonex.violationqueryverycool.ui.message.MessageBadgePrefs;
import cn.branonex.violationqueryverycool.ui.tab_tools.adapter.WelfareAdapter;
import cn.branonex.violationqueryverycool.widget.listFragment.SimpleBaseFragment;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelfareListFragment extends SimpleBaseFragment {

    private int pageSize = 20;
    private boolean supportUnpack;
    private boolean isFirstPage = true;

    private int listType;
    private String cursor;

    private WelfareAdapter welfareAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        int data = getArguments().getInt("data", 0);
        // An argument of 1 selects list type 3; any other value, including the default 0 when the
        // key is absent, selects type 1.
        listType = data == 1 ? 3 : 1;

        // This stays registered until onDestroy, so onEvent can reload the list at any point while
        // the fragment exists.
        EventBus.getDefault().register(this);
        loadWelfareList();
    }

    private void loadWelfareList() {
        WelfareApi welfareApi = ApiClient.createService(WelfareApi.class);
        // On the very first load the cursor is still null; after a reset it is "", and after a
        // page it holds the server's "pos" value.
        Call<JSONObject> call = welfareApi.getWelfareHistories(listType,cursor,pageSize);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                try {
                    // The callback can run after the fragment is detached; once getActivity() is
                    // null, nothing is touched.
                    if(getActivity() == null){
                        return;
                    }
                    JSONObject jsonObject = response.body();
                    if(jsonObject == null){
                        return;
                    }
                    // getJSONObject throws if "data" is missing, which lands in the catch below
                    // and clears the list with setItems(null).
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // optBoolean yields false when the key is absent.
                    supportUnpack = dataObject.optBoolean("supportDratetiaUnpack");

                    // welfareAdapter is created in bindAdapter; it is configured before rows are
                    // delivered so they render with the current flag and list type.
                    welfareAdapter.configure(supportUnpack, listType);

                    JSONArray data = dataObject.optJSONArray("histories");

                    MultiTypeList list = new MultiTypeList();
                    if(data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            OwnedCoupon couponData = new OwnedCoupon(item);
                            // Only the first item of a type-1 page is checked, and this repeats
                            // for every page, including those from onLoadMore.
                            if(i == 0 && listType == 1 && getActivity() != null){
                                String discountCouponId = MessageBadgePrefs.getDiscountCouponId(getContext());
                                // The net effect is that the stored id becomes this coupon's id:
                                // it is written when nothing is saved or when it differs, and
                                // skipped only when equal.
                                if(TextUtils.isEmpty(discountCouponId)){
                                    MessageBadgePrefs.setDiscountCouponId(getContext(),String.valueOf(couponData.getId()));
                                }else {
                                    if(!discountCouponId.equals(String.valueOf(couponData.getId()))){
                                        MessageBadgePrefs.setDiscountCouponId(getContext(),String.valueOf(couponData.getId()));
                                    }
                                }
                            }
                            list.add(couponData);
                        }
                        // The boolean tells onDataLoaded whether this is the first page; the flag
                        // is cleared so later onLoadMore results report false.
                        if (isFirstPage) {
                            onDataLoaded(list, true, pageSize);
                            isFirstPage = false;
                        } else {
                            onDataLoaded(list, false, pageSize);
                        }
                        // optString returns "" when "pos" is absent, so the next request then
                        // sends an empty cursor.
                        cursor = dataObject.optString("pos");
                    } else {
                        // Without a "histories" array an empty list is still delivered, and the
                        // cursor is left as it was.
                        if (isFirstPage) {
                            onDataLoaded(list, true, pageSize);
                            isFirstPage = false;
                        } else {
                            onDataLoaded(list, false, pageSize);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed item or a missing "data" object ends here, and the whole list is
                    // cleared.
                    setItems(null);
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                if(getActivity() == null){
                    return;
                }
                // A network failure clears the items, the same as a parse error.
                setItems(null);
            }
        });
    }

    @Override
    public void bindAdapter(ListAdapter adapter) {
        // This is the adapter instance that onResponse later configures; it serves every
        // OwnedCoupon row.
        welfareAdapter = new WelfareAdapter(getContext());
        adapter.register(OwnedCoupon.class, welfareAdapter);

    }

    @Override
    public void setNetError(PageAlertView header) {
        header.showStyledAlert("网络异常，请重试！", 4);
        // The error header doubles as a retry button.
        header.setOnClickListener((view) -> {
            onRetryClick(view);
        });
    }

    private void onRetryClick(View v)
    {
        // Retry clears the cursor and restarts paging, so the reloaded first page replaces the list.
        cursor = "";
        isFirstPage = true;
        loadWelfareList();
    }

    @Override
    public void setNoData(PageAlertView header) {
        header.showStyledAlert("暂无优惠券", 1);
        // The empty-state header is not clickable, unlike the error header.
        header.setClickable(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets paging the same way retry does.
        cursor = "";
        isFirstPage = true;
        loadWelfareList();
    }

    @Subscribe
    public void onEvent(PlaceholderEvent placeholderEvent){
        // Any PlaceholderEvent posted on the default bus reloads the list from the first page.
        cursor = "";
        isFirstPage = true;
        loadWelfareList();
    }

    @Override
    public void onLoadMore() {
        // Continues from the cursor saved by the previous response.
        loadWelfareList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
