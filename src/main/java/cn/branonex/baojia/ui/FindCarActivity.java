package cn.branonex.baojia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarSerialItem;
import cn.branonex.baojia.model.FindCarConditionModel;
import cn.branonex.baojia.model.FindCarContentModel;
import cn.branonex.baojia.model.FindCarFilterGroup;
import cn.branonex.baojia.model.FindCarResultSeriesModel;
import cn.branonex.baojia.model.SeriesSearchResponse;
import cn.branonex.baojia.ui.adapter.CarTypeAdapter;
import cn.branonex.baojia.ui.adapter.FindCarAdapter;
import cn.branonex.baojia.utils.AssetReader;

import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 找车：按条件（价格、级别 ...，assets/FindCarConditionData.json）选车，条件每变一次问一次符合的车系数，
 * 点"查看"收起条件并列出车系（getChooseCar），点车系进车系页
 */
public class FindCarActivity extends BaseActionBarActivity {

    /** 条件变化 */
    public interface OnConditionChangedListener {
        void onConditionChanged(FindCarConditionModel model);
    }

    /** 条件区收起（false） */
    public interface OnExpandToggleListener {
        void onExpandChanged(boolean expanded);
    }

    private final FindCarConditionModel conditionModel = new FindCarConditionModel();
    private FindCarAdapter conditionAdapter;
    private CarTypeAdapter resultAdapter;
    private RecyclerView conditionList;
    private ListView resultList;
    private TextView resultButton;
    private Call<SeriesSearchResponse> countCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_find_car);
        setTitle("找车");

        conditionList = findViewById(R.id.bj_find_car_condition_rv);
        resultList = findViewById(R.id.bj_find_car_result_lv);
        resultButton = findViewById(R.id.bj_find_car_result_btn);
        conditionList.setLayoutManager(new LinearLayoutManager(this));
        conditionAdapter = new FindCarAdapter(this);
        conditionAdapter.setConditionModel(conditionModel);
        conditionAdapter.setConditionListener(new OnConditionChangedListener() {
            @Override
            public void onConditionChanged(FindCarConditionModel model) {
                showResults(false);
                loadCount();
            }
        });
        conditionAdapter.setExpandListener(new OnExpandToggleListener() {
            @Override
            public void onExpandChanged(boolean expanded) {
                conditionList.scrollToPosition(0);
            }
        });
        List<FindCarFilterGroup> groups = new Gson().fromJson(AssetReader.readAsset(this, "FindCarConditionData.json"),
                new TypeToken<List<FindCarFilterGroup>>() {
                }.getType());
        conditionAdapter.setItems(groups);
        conditionList.setAdapter(conditionAdapter);

        resultAdapter = new CarTypeAdapter(this, false);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarSerialItem item = resultAdapter.getItemAt(position);
                CarInfoMainActivity.start(view.getContext(), item.getAliasName(), item.getSerialID(), String.valueOf(position), "findcar", null);
            }
        });
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conditionAdapter.collapse();
                loadResults();
            }
        });
        findViewById(R.id.bj_find_car_reset_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conditionAdapter.clearSelection();
                conditionModel.setModel_level(new ArrayList<FindCarContentModel>());
                conditionModel.setCountry(new ArrayList<FindCarContentModel>());
                conditionModel.setConstruct(new ArrayList<FindCarContentModel>());
                conditionModel.setConfig(new ArrayList<FindCarContentModel>());
                conditionModel.setExhaust(new ArrayList<FindCarContentModel>());
                conditionModel.setFuel_type(new ArrayList<FindCarContentModel>());
                conditionModel.setDrive_type(new ArrayList<FindCarContentModel>());
                conditionModel.setTransmission_type(new ArrayList<FindCarContentModel>());
                conditionModel.setSeat_num(new ArrayList<FindCarContentModel>());
                showResults(false);
                loadCount();
            }
        });
        loadCount();
    }

    /** 结果列表出现时条件区只占它的高度 */
    private void showResults(boolean show) {
        resultList.setVisibility(show ? View.VISIBLE : View.GONE);
        conditionList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                show ? LinearLayout.LayoutParams.WRAP_CONTENT : 0, show ? 0 : 1));
    }

    private Call<SeriesSearchResponse> search(int getCount) {
        FindCarConditionModel m = conditionModel;
        return ApiClient.createService(CarApi.class).getChooseCar(m.getPrice() == null ? "" : m.getPrice(),
                join(m.getModel_level()), join(m.getCountry()), join(m.getConstruct()), join(m.getConfig()),
                join(m.getExhaust()), join(m.getFuel_type()), join(m.getDrive_type()), join(m.getTransmission_type()),
                join(m.getSeat_num()), m.getPage(), m.getPage_size(), m.getPrice_order(), getCount);
    }

    private void loadCount() {
        if (countCall != null) {
            countCall.cancel();
        }
        countCall = search(1);
        countCall.enqueue(new Callback<SeriesSearchResponse>() {
            @Override
            public void onResponse(Call<SeriesSearchResponse> call, Response<SeriesSearchResponse> response) {
                SeriesSearchResponse body = response.body();
                if (!isFinishing() && body != null && body.getData() != null) {
                    resultButton.setText("查看" + body.getData().getRowcount() + "个车系");
                }
            }

            @Override
            public void onFailure(Call<SeriesSearchResponse> call, Throwable t) {
            }
        });
    }

    private void loadResults() {
        search(0).enqueue(new Callback<SeriesSearchResponse>() {
            @Override
            public void onResponse(Call<SeriesSearchResponse> call, Response<SeriesSearchResponse> response) {
                SeriesSearchResponse body = response.body();
                if (isFinishing() || body == null || body.getData() == null || body.getData().getSeriesitems() == null) {
                    return;
                }
                resultAdapter.setItems(new ArrayList<CarSerialItem>(body.getData().getSeriesitems()));
                showResults(true);
            }

            @Override
            public void onFailure(Call<SeriesSearchResponse> call, Throwable t) {
            }
        });
    }

    /** 选中项的 val，逗号分隔 */
    private static String join(List<FindCarContentModel> list) {
        List<String> vals = new ArrayList<>();
        if (list != null) {
            for (FindCarContentModel model : list) {
                vals.add(model.getVal());
            }
        }
        return TextUtils.join(",", vals);
    }
}
