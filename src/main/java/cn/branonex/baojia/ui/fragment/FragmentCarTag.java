package cn.branonex.baojia.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarSerialItem;
import cn.branonex.baojia.model.CarSerialListResponse;
import cn.branonex.baojia.model.CarTagModel;
import cn.branonex.baojia.model.CarTagResponse;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.CarTypeAdapter;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 标签: the car tags in a bar above the series of the picked tag (the tag at the index the page
 * was opened with first); a tap on a series opens it.
 */
public class FragmentCarTag extends BjListFragment {
    private CarTypeAdapter adapter;
    private List<CarTagModel> tags;
    private int tagIndex;
    private final CarApi api = ApiClient.createService(CarApi.class);

    public static FragmentCarTag newInstance(int tagIndex) {
        FragmentCarTag fragment = new FragmentCarTag();
        Bundle args = new Bundle();
        args.putInt("tag_index", tagIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        tagIndex = getArguments().getInt("tag_index", 0);
        adapter = new CarTypeAdapter(getContext(), false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarSerialItem item = adapter.getItemAt(position);
                CarInfoMainActivity.start(view.getContext(), item.getAliasName(), item.getSerialID(), String.valueOf(position), "tag", null);
            }
        });
        return adapter;
    }

    @Override
    protected void load() {
        if (tags != null) {
            loadTagCars();
            return;
        }
        api.getAllTags().enqueue(new Callback<CarTagResponse>() {
            @Override
            public void onResponse(Call<CarTagResponse> call, Response<CarTagResponse> response) {
                CarTagResponse body = response.body();
                if (body == null || body.data == null || body.data.isEmpty()) {
                    showFailure();
                    return;
                }
                tags = body.data;
                tagIndex = Math.min(Math.max(tagIndex, 0), tags.size() - 1);
                showTags();
                loadTagCars();
            }

            @Override
            public void onFailure(Call<CarTagResponse> call, Throwable t) {
                showFailure();
            }
        });
    }

    private void showTags() {
        if (getActivity() == null) {
            return;
        }
        topBar.removeAllViews();
        int padding = DensityUtils.dpToPx(10f);
        for (int i = 0; i < tags.size(); i++) {
            TextView tagView = new TextView(getContext());
            tagView.setPadding(padding, padding, padding, padding);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tagView.setTextColor(i == tagIndex ? Color.parseColor("#FF4A4A") : Color.parseColor("#333333"));
            tagView.setText(tags.get(i).title);
            final int index = i;
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagIndex = index;
                    showTags();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    reload();
                }
            });
            topBar.addView(tagView);
        }
    }

    private void loadTagCars() {
        api.getTagCarList(1, tags.get(tagIndex).id).enqueue(new Callback<CarSerialListResponse>() {
            @Override
            public void onResponse(Call<CarSerialListResponse> call, Response<CarSerialListResponse> response) {
                CarSerialListResponse body = response.body();
                if (body == null || body.data == null) {
                    showFailure();
                    return;
                }
                adapter.setItems(body.data);
                showLoaded(adapter.getCount() == 0);
            }

            @Override
            public void onFailure(Call<CarSerialListResponse> call, Throwable t) {
                showFailure();
            }
        });
    }
}
