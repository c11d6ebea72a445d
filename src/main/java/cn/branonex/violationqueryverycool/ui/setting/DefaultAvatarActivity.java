/*
 * Shows default avatar groups fetched from the server in a single request when the screen opens.
 * The loading view covers the request and is hidden on both a response and a failure. The adapter
 * receives the groups only when the response body is present and its code is 1.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.dratetia.AvatarGroup;
import cn.branonex.violationqueryverycool.model.dratetia.ListResponse;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.setting.adapter.DefaultAvatarAdapter;

import com.dratetia.support.http.ApiClient;

import java.util.List;

public class DefaultAvatarActivity extends BaseActivity {

    private RecyclerView avatarList;
    private DefaultAvatarAdapter avatarAdapter;
    private View loadingView;

    @Override
    protected void init() {
        setupToolbar();
        setupRecyclerView();
        loadAvatars();
    }

    private void setupToolbar() {
        getToolbar().setTitle("设计师作品");
    }

    private void setupRecyclerView() {
        loadingView = findViewById(R.id.dratetia_loading_view);
        avatarList = (RecyclerView) findViewById(R.id.listview);
        // The avatar groups are shown in a vertical list.
        avatarList.setLayoutManager(new LinearLayoutManager(this));
        avatarAdapter = new DefaultAvatarAdapter(this);
        avatarList.setAdapter(avatarAdapter);
    }

    private void loadAvatars() {
        // Made visible before the request is queued, so it covers the whole wait.
        loadingView.setVisibility(View.VISIBLE);
        DratetiaApi api = ApiClient.createService(DratetiaApi.class);
        api.getDefaultAvatar().enqueue(new Callback<ListResponse>() {
            @Override
            public void onResponse(Call<ListResponse> call, Response<ListResponse> response) {
                loadingView.setVisibility(View.GONE);
                ListResponse data = response.body();
                // Any other code, or a missing body, leaves the list as it was and shows no
                // message.
                if (data != null && data.getCode() == 1) {
                    List<AvatarGroup> groups = data.getData();
                    avatarAdapter.setItems(groups);
                }
            }

            @Override
            public void onFailure(Call<ListResponse> call, Throwable t) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_default_avatar_list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // The adapter is detached from the activity before the base class teardown runs.
        avatarAdapter.detachActivity();
        loadingView.setVisibility(View.GONE);
        super.onDestroy();
    }
}
