/*
 * Shows the wallet balance history page by page, using a cursor from the server. Each request
 * sends the cursor pos and a page size of 10, and each successful reply stores the next cursor.
 * onRefresh clears the cursor and sets isFirst so the next reply starts the list over. onLoadMore
 * just asks again with the saved cursor. Failures and replies without data share one handler,
 * which shows either a full error view or a toast.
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
import cn.branonex.violationqueryverycool.model.payment.RecordListResponse;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.adapter2.BalanceDetailAdapter;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.WalletListFragment;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.http.ApiClient;

public class BalanceDetailFragment extends WalletListFragment {
    private ListAdapter mAdapter;
    /**
     * Paging cursor taken from the last reply; null asks for the first page.
     */
    private String pos = null;
    private int limit = 10;
    /**
     * True until the first page after a refresh arrives. It makes setItems receive true for that
     * page and false for every later page.
     */
    private boolean isFirst = true;

    /**
     * mAdapter must already be set by addDelegate, since register is called on it here.
     */
    @Override public void onInit(Bundle savedInstanceState) {
        EventLogger.logEventWithKey(getActivity(),"644_qianbao","余额明细页面曝光");
        setHasLoadMore(true);
        mAdapter.register(RecordListResponse.RecordListData.RecordItem.class, new BalanceDetailAdapter());
        initData();
    }

    @Override public void addDelegate(ListAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override public void onRefresh() {
        pos = null;
        isFirst = true;
        initData();
    }

    @Override public void onLoadMore() {
        initData();
    }

    public void initData(){
        if(!AccountManager.isLogin(getActivity())){
            getActivity().finish();
            Toast.makeText(getActivity(),"请登陆后查看！", Toast.LENGTH_SHORT).show();
            return ;
        }
        PayService service = ApiClient.createService(PayService.class);
        service.getWalletList(pos, String.valueOf(limit)).enqueue(new Callback<RecordListResponse>() {
            @Override public void onResponse(Call<RecordListResponse> call,
                    Response<RecordListResponse> response) {
                // The reply can arrive after the fragment has left its activity; it is then
                // ignored.
                if (getActivity() == null) return;
                setRefreshComplete();
                hideNoDataLoading();
                RecordListResponse orderListResponse = response.body();
                if(orderListResponse!=null&&orderListResponse.data!=null){
                    MultiTypeList dataList = new MultiTypeList();
                    if(isFirst){
                        isFirst = false;
                        dataList.addAll(orderListResponse.data.list);
                        setItems(dataList, true, limit, "暂时没有余额明细哦！");
                    }else{
                        dataList.addAll(orderListResponse.data.list);
                        setItems(dataList, false, limit, "暂时没有余额明细哦！");
                    }
                    // Example: a refresh sends pos null with limit "10". The pos in the reply is
                    // saved here and sent with the next load-more request.
                    pos = orderListResponse.data.pos;
                } else {
                    // A null body or null data goes to onFailure, with the server's message when a
                    // body exists.
                    onFailure(call, new Throwable(orderListResponse != null ? orderListResponse.getMessage() : null));
                }

            }


            @Override public void onFailure(Call<RecordListResponse> call, Throwable e) {
                if (getActivity() == null) return;
                setRefreshComplete();
                hideNoDataLoading();
                // With no rows loaded, the full error view is shown. Otherwise the loaded rows
                // stay, and showErrorMsg plus a toast report the problem.
                if(mAdapter.getDataList()==null||mAdapter.getDataList().size()==0){
                    showNoDataErrorMsg(null);
                }else {
                    showErrorMsg();
                    Toast.makeText(getActivity(),"网络连接失败，请检查网络后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
