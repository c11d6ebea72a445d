package cn.branonex.violationqueryverycool.ui.message.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryMessageDetail;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryMessageModel;
import cn.branonex.violationqueryverycool.ui.message.adapter.CarOwnerDictionaryMessageAdapter;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.support.cllistfragment.DataListFragment;
import com.dratetia.support.http.ApiClient;

import java.util.Collections;
import java.util.List;

/**
 * The car-owner handbook messages (information/getInfoList), 20 a page on the pos cursor.
 */
public class FragmentCarOwnerDictionaryMessage extends DataListFragment<CarOwnerDictionaryMessageAdapter> {
    private final CarOwnerDictionaryMessageAdapter adapter = new CarOwnerDictionaryMessageAdapter();
    // paging cursor; null means the first page
    private Integer pos;

    public static Fragment newInstance() {
        return new FragmentCarOwnerDictionaryMessage();
    }

    @Override
    public CarOwnerDictionaryMessageAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showLoading();
        load();
    }

    @Override
    public void refreshData() {
        pos = null;
        load();
    }

    @Override
    public void loadMore() {
        load();
    }

    private void load() {
        final boolean firstPage = pos == null;
        ApiClient.createService(DratetiaApi.class).getInfoList(firstPage ? null : String.valueOf(pos), 20)
                .enqueue(new Callback<ApiResponse<CarOwnerDictionaryMessageModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<CarOwnerDictionaryMessageModel>> call, Response<ApiResponse<CarOwnerDictionaryMessageModel>> response) {
                        if (ActivityStateUtils.isDestroyed(FragmentCarOwnerDictionaryMessage.this)) {
                            return;
                        }
                        ApiResponse<CarOwnerDictionaryMessageModel> body = response.body();
                        if (body == null || body.getCode() != 1) {
                            showError(body != null ? body.getMsg() : "", !firstPage);
                            return;
                        }
                        List<CarOwnerDictionaryMessageDetail> list = body.data != null && body.data.getInfo() != null
                                ? body.data.getInfo() : Collections.<CarOwnerDictionaryMessageDetail>emptyList();
                        if (firstPage) {
                            showPageData(list, "暂无内容", 20);
                        } else {
                            showRefreshData(list, 20);
                        }
                        if (body.data != null) {
                            pos = body.data.getPos();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<CarOwnerDictionaryMessageModel>> call, Throwable t) {
                        if (!ActivityStateUtils.isDestroyed(FragmentCarOwnerDictionaryMessage.this)) {
                            showNetError(!firstPage);
                        }
                    }
                });
    }
}
