package cn.branonex.baojia.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarSerialItem;
import cn.branonex.baojia.model.FindCarResultSeriesModel;
import cn.branonex.baojia.model.SeriesSearchResponse;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.CarTypeAdapter;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车款推荐: the car finder's series at a price and of a level (CarTypeParser's code, -1 for any),
 * less the series the page was opened from; a tap opens a series.
 */
public class FragmentCarRecommendList extends BjListFragment {
    private CarTypeAdapter adapter;

    public static FragmentCarRecommendList newInstance(String price, int level, String serialId) {
        FragmentCarRecommendList fragment = new FragmentCarRecommendList();
        Bundle args = new Bundle();
        args.putString("extra_price", price);
        args.putInt("extra_l", level);
        args.putString("serialId", serialId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new CarTypeAdapter(getContext(), false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarSerialItem item = adapter.getItemAt(position);
                CarInfoMainActivity.start(view.getContext(), item.getAliasName(), item.getSerialID(), String.valueOf(position), "recommend", null);
            }
        });
        return adapter;
    }

    @Override
    protected void load() {
        Bundle args = getArguments();
        int level = args.getInt("extra_l", -1);
        final String serialId = args.getString("serialId");
        String price = args.getString("extra_price");
        ApiClient.createService(CarApi.class).getChooseCar(price == null ? "" : price, level < 0 ? "" : String.valueOf(level),
                "", "", "", "", "", "", "", "", 1, 20, "", 0).enqueue(new Callback<SeriesSearchResponse>() {
            @Override
            public void onResponse(Call<SeriesSearchResponse> call, Response<SeriesSearchResponse> response) {
                SeriesSearchResponse body = response.body();
                if (body == null || body.getCode() != 1 || body.getData() == null || body.getData().getSeriesitems() == null) {
                    showFailure();
                    return;
                }
                List<CarSerialItem> series = new ArrayList<>();
                for (FindCarResultSeriesModel item : body.getData().getSeriesitems()) {
                    if (!TextUtils.equals(item.getSerialID(), serialId)) {
                        series.add(item);
                    }
                }
                adapter.setItems(series);
                showLoaded(adapter.getCount() == 0);
            }

            @Override
            public void onFailure(Call<SeriesSearchResponse> call, Throwable t) {
                showFailure();
            }
        });
    }
}
