/*
 * Loads the car categories for one series and lists them, tapping one being handled by
 * SelectCarTypeAdapter. The series id arrives through the fragment arguments and is read in
 * onCreate. onCreateView then binds the views and calls setupRecyclerView, which starts the
 * request, so the request always sees that id. The root view is inflated once and kept across view
 * re-creation, so the list, adapter and loaded items survive and the request runs only on first
 * inflation. A loading view covers the request, and PageAlertView explains an empty or failed
 * result only while the list has no rows.
 */
package cn.branonex.violationqueryverycool.module.mycar.ui.selectcar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.MainApi;
import cn.branonex.violationqueryverycool.module.mycar.model.CategoryResponse;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.module.mycar.ui.selectcar.adapter.SelectCarTypeAdapter;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.clutils.prefs.ViewFinder;
import com.dratetia.support.http.ApiClient;

import java.util.List;

public class FragmentCarTypeMain extends BaseFragment {

    String seriesId;

    /**
     * The id is stored under "series_id", the key onCreate reads back; arguments are restored with
     * the fragment, so the id survives re-creation.
     */
    public static FragmentCarTypeMain newInstance(String seriesId) {
        FragmentCarTypeMain f = new FragmentCarTypeMain();
        Bundle bundle = new Bundle();
        bundle.putString("series_id", seriesId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments seriesId stays null, and that null is passed unchanged into the
            // request.
            seriesId = getArguments().getString("series_id");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building views only when rootView is null means a second onCreateView returns the same
        // tree, with its adapter and items intact, and does not reload.
        if (rootView == null) {
            // No parent is given, so the tree is returned unattached and the fragment manager adds
            // it to the container.
            rootView = inflater.inflate(R.layout.m_mycar_activity_select_car_type, null);
            ViewFinder finder = new ViewFinder(rootView);
            bindViews(finder);
            setupRecyclerView();
        }
        return rootView;
    }

    View rootView;
    RecyclerView recyclerView;
    PageAlertView alertView;
    SelectCarTypeAdapter adapter;
    View loadingView;

    private void bindViews(ViewFinder finder) {
        recyclerView = (RecyclerView) finder.findView(R.id.recyclerview);
        alertView = (PageAlertView) finder.findView(R.id.alert_view);
        loadingView = finder.findView(R.id.dratetia_loading_view);
    }

    protected void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new SelectCarTypeAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The request starts only after the adapter and alert view exist, because both callbacks
        // use them.
        loadCarTypes();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void loadCarTypes() {
        loadingView.setVisibility(View.VISIBLE);
        // 请求数据
        ApiClient.createService(MainApi.class).getValuationModels(seriesId).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // Callbacks can arrive after the host activity is gone, so they return before
                // touching any view.
                if (ActivityStateUtils.isDestroyed(getActivity())) {
                    return;
                }
                CategoryResponse resp = response.body();
                if (resp == null) {
                    // A null body is handled as a network failure: onFailure hides the loading
                    // view and shows the no-network alert when the list is empty.
                    onFailure(call, null);
                    return;
                }
                // Code 0 counts as success; any other code shows the server message, but only when
                // no rows are already shown.
                if (resp.code == 0) {
                    List<CarCategory> data = resp.data;
                    if (data != null && data.size() > 0) {
                        adapter.clearItems();
                        adapter.addItems(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty success keeps any rows already shown, and the "not supported"
                        // alert appears only when there are none.
                        if (adapter.getItemCount() == 0) {
                            alertView.showAlert("", R.drawable.no_support_valuation);
                        } else {
                            alertView.hideAlert();
                        }

                    }
                } else {
                    if (adapter.getItemCount() == 0) {
                        alertView.showAlert(resp.message, R.drawable.alert_message);
                    } else {
                        alertView.hideAlert();
                    }
                }
                // Every branch that gets this far hides the loading view; the null-body path does
                // it inside onFailure instead.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                if (ActivityStateUtils.isDestroyed(getActivity())) {
                    return;
                }


                loadingView.setVisibility(View.GONE);
                if (adapter.getItemCount() == 0) {
                    alertView.showAlert("网络异常", R.drawable.clui_alert_no_net);
                } else {
                    alertView.hideAlert();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // A view that still has a parent cannot be added to another container, so the cached root
        // is detached here before onCreateView returns it again.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }

        super.onDestroyView();
    }
}
