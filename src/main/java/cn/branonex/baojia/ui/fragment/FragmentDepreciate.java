package cn.branonex.baojia.ui.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.ShareModel;
import cn.branonex.baojia.ui.adapter.CarDepreciateListAdapter;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 降价信息: the car models whose dealer prices dropped in the user's city, of one series or
 * (without a series) of all; each row asks the dealer's floor price.
 */
public class FragmentDepreciate extends BjListFragment {
    private CarDepreciateListAdapter adapter;

    public static FragmentDepreciate newInstance(String seriesId, String seriesName) {
        FragmentDepreciate fragment = new FragmentDepreciate();
        Bundle args = new Bundle();
        args.putString("extra_string_series_id", seriesId);
        args.putString("extra_string_series_name", seriesName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new CarDepreciateListAdapter(getContext(), "depreciate", getArguments().getString("extra_string_series_name"));
        return adapter;
    }

    @Override
    protected void load() {
        String seriesId = getArguments().getString("extra_string_series_id");
        ApiClient.createService(CarApi.class).getPriceDecline(seriesId == null ? "" : seriesId, BaojiaConfig.cityCode, 0, 1, 20)
                .enqueue(new Callback<ShareModel>() {
                    @Override
                    public void onResponse(Call<ShareModel> call, Response<ShareModel> response) {
                        ShareModel body = response.body();
                        if (body == null || body.getCode() != 1 || body.data == null) {
                            showFailure();
                            return;
                        }
                        adapter.setItems(body.data);
                        showLoaded(body.data.isEmpty());
                    }

                    @Override
                    public void onFailure(Call<ShareModel> call, Throwable t) {
                        showFailure();
                    }
                });
    }
}
