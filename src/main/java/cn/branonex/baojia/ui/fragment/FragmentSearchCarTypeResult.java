/*
 * Shows search results for a keyword passed as an argument: onCreate finishes the host activity
 * when it is empty, and otherwise onCreateView finds the views, init wires the adapter and
 * listeners, and search runs at once. search reads the query back from the edit text, sends it
 * with the current user's city to CarApi.searchCar, and then either replaces the adapter's items
 * or shows an alert. The editor's search action and a tap on the alert both run search again.
 */
package cn.branonex.baojia.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.SerialListResult;
import cn.branonex.baojia.ui.adapter.SearchCarTypeResultAdapter;
import cn.branonex.baojia.utils.SearchCarTypeAllDecoration;
import com.dratetia.libraries.clui.tips.PageAlertView;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.http.ApiClient;

public class FragmentSearchCarTypeResult extends Fragment {

    private EditText searchEdit;
    /**
     * Starts as the argument and is overwritten by each search with the trimmed edit text.
     */
    private String keyword;

    private RecyclerView resultList;
    private SearchCarTypeResultAdapter resultAdapter;

    private PageAlertView alertView;
    private ProgressBar loadingBar;

    private LinearLayout drawerContainer;
    private TextView cancelText;
    private RelativeLayout topBar;
    private CarApi api;
    private LayoutInflater inflater;


    private int screenWidth;

    public static Fragment newInstance(String keyword) {
        Fragment fragment = new FragmentSearchCarTypeResult();
        Bundle args = new Bundle();
        args.putString("extra_search_car_type_keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty keyword ends the page here and returns before api is created, which is the case
        // onCreateView checks for.
        keyword = getArguments().getString("extra_search_car_type_keyword", null);
        if (TextUtils.isEmpty(keyword)) {
            getActivity().finish();
            return;
        }
        api = ApiClient.createService(CarApi.class);
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenWidth = DeviceInfo.getScreenWidth(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreate finished the page on an empty keyword and made no api: no view to search in.
        if (api == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.bj_fragment_search_car_type_result, null);
        cancelText = (TextView) view.findViewById(R.id.tvCancel);
        searchEdit = (EditText) view.findViewById(R.id.etSearch);
        topBar = (RelativeLayout) view.findViewById(R.id.rlTop);
        resultList = (RecyclerView) view.findViewById(R.id.rec_result_list);
        drawerContainer = (LinearLayout) view.findViewById(R.id.drawer_layout);
        alertView = (PageAlertView) view.findViewById(R.id.subAlert);
        loadingBar = (ProgressBar) view.findViewById(R.id.bj_loading_view);
        // init must come first: it puts the keyword into the edit text that search reads and sets
        // up the adapter that receives the results.
        init();
        search();
        return view;
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        resultList.setLayoutManager(layoutManager);
        resultAdapter = new SearchCarTypeResultAdapter();
        resultList.setAdapter(resultAdapter);
        resultList.addItemDecoration(new SearchCarTypeAllDecoration());
        cancelText.setOnClickListener(this::onCancelClick);
        searchEdit.setText(keyword);
        searchEdit.setOnEditorActionListener(this::onSearchAction);
        // Tapping the alert, such as the network error one, repeats the search.
        alertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void onCancelClick(View view) {
        getActivity().finish();
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // The hardware Enter key calls this on key down and again on key up; only the down searches.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        // IME_NULL covers the Enter key; blank text shows a toast and sends nothing, and both
        // cases return true to consume the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            } else {
                search();
            }
            return true;
        }
        // Other actions are left to the default handling.
        return false;
    }

    private void search() {
        // Any earlier alert is hidden while the new request is in flight.
        loadingBar.setVisibility(View.VISIBLE);
        setAlertPageViewShow(false);
        keyword = searchEdit.getText().toString().trim();
        // With no current user, the city is sent as null.
        String cityId = BaojiaConfig.currentUser != null ? BaojiaConfig.currentUser.getCityId() : null;
        api.searchCar(keyword, cityId).enqueue(new Callback<SerialListResult>() {
            @Override
            public void onResponse(Call<SerialListResult> call, Response<SerialListResult> response) {
                if (getActivity() == null) {
                    return;
                }
                setLoadingViewShow(false);
                SerialListResult result = response.body();
                // An empty list is treated like no result: the list is cleared and the no-data
                // message is shown.
                if (result != null && result.data != null && result.data.size() != 0) {
                    MultiTypeList data = new MultiTypeList();
                    data.addAll(result.data);
                    resultAdapter.replaceItems(data);
                } else {
                    resultAdapter.clearItems();
                    resultAdapter.notifyDataSetChanged();
                    alertView.showAlert("没有搜索到相关数据！", -1);
                }
            }

            @Override
            public void onFailure(Call<SerialListResult> call, Throwable t) {
                // On failure the old results are cleared and the network error alert is shown, and
                // tapping it retries the search.
                resultAdapter.clearItems();
                resultAdapter.notifyDataSetChanged();
                setLoadingViewShow(false);
                setAlertPageViewShow(true);
            }
        });
    }

    private void setLoadingViewShow(boolean show) {
        if (show) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Showing always uses the network error image; hiding is how search clears any earlier alert.
     */
    private void setAlertPageViewShow(boolean show) {
        if (show) {
            alertView.showAlert("", R.drawable.bj_icon_network_error);
        } else {
            alertView.hideAlert();
        }
    }

}
