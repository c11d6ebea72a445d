/*
 * Loads the pending refund applications in one request and lets the user handle each one with two
 * buttons. onInit depends on addDelegate having already stored the list adapter, because it
 * registers the OrderRecord row delegate on it before fetching. Either button removes that record,
 * shows the empty message if nothing is left, and then closes the activity. A reply without data
 * is handed to onFailure, so both paths share one error display.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.widget.Toast;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.api.PayService;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.payment.OrderRecord;
import cn.branonex.violationqueryverycool.model.payment.OrderListResponse;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.adapter2.ApplyRefundAdapter;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.WalletListFragment;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.http.ApiClient;

public class ApplyRefundFragment extends WalletListFragment {

    /**
     * Set by addDelegate and null until then, so onInit would throw if it ran first.
     */
    public ListAdapter mAdapter;

    @Override public void onInit(Bundle savedInstanceState) {
        EventLogger.logEventWithKey(getActivity(),"644_qianbao","处理退款页面曝光");
        // The applications come back in a single response, so paging is off and onLoadMore does
        // nothing.
        setHasLoadMore(false);
        ApplyRefundAdapter applyRefundAdapter = new ApplyRefundAdapter();
        applyRefundAdapter.setDialogListener(new ApplyRefundAdapter.ClickListener() {
            // Both handlers behave the same. The empty check runs after the removal, so handling
            // the last record shows the empty message just before the activity closes.
            @Override public void onLeftClick(OrderRecord record) {
                removeItem(record);

                if(mAdapter.getDataList()==null||mAdapter.getDataList().size()==0){//说明已经全部处理过了
                    mAdapter.notifyDataSetChanged();
                    showNoDataErrorMsg("没有待处理的退款");
                }
                getActivity().finish();
            }

            @Override public void onRightClick(OrderRecord record) {
                removeItem(record);

                if(mAdapter.getDataList()==null||mAdapter.getDataList().size()==0){//说明已经全部处理过了
                    mAdapter.notifyDataSetChanged();
                    showNoDataErrorMsg("没有待处理的退款");
                }
                getActivity().finish();
            }
        });

        mAdapter.register(OrderRecord.class, applyRefundAdapter);
        initData();
    }

    @Override public void addDelegate(ListAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override public void onRefresh() {
        initData();
    }

    @Override public void onLoadMore() {

    }

    public void initData(){
        // Without a login nothing can be shown, so the page closes and asks the user to sign in.
        if(!AccountManager.isLogin(getActivity())){
            getActivity().finish();
            Toast.makeText(getActivity(),"请登陆后查看！", Toast.LENGTH_SHORT).show();
            return ;
        }
        ApiClient.createService(PayService.class).getRefundApplyList().enqueue(new Callback<OrderListResponse>() {

            @Override public void onResponse(Call<OrderListResponse> call,
                    Response<OrderListResponse> response) {
                // The reply can arrive after the fragment has left its activity; getActivity() is
                // then null and the result is dropped.
                if (getActivity() == null) return;
                setRefreshComplete();
                hideNoDataLoading();
                OrderListResponse orderListResponse = response.body();
                if(orderListResponse!=null&&orderListResponse.data!=null){
                    MultiTypeList dataList = new MultiTypeList();
                    dataList.addAll(orderListResponse.data);
                    setItems(dataList, "没有待处理的退款！");
                    setRefreshComplete();

                } else {
                    // A missing body or missing data counts as a failure. The server's message is
                    // passed along when a body exists.
                    onFailure(call, new Throwable(orderListResponse != null ? orderListResponse.getMessage() : null));
                }

            }


            @Override public void onFailure(Call<OrderListResponse> call, Throwable e) {
                if (getActivity() == null) return;
                setRefreshComplete();
                hideNoDataLoading();
                // Rows already loaded stay on screen and only a toast appears; the full error view
                // is used only when nothing is loaded.
                if(mAdapter.getDataList()!=null&&mAdapter.getDataList().size()!=0){
                    Toast.makeText(getActivity(),"网络连接失败，请检查网络后再试！", Toast.LENGTH_SHORT).show();
                }else {
                    setRefreshComplete();
                    showNoDataErrorMsg(null);
                }
            }
        });
    }
}
