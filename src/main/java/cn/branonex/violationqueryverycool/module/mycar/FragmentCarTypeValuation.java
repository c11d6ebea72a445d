/*
 * Shows the list of car styles for one series id and loads them from a single network request per
 * fragment instance. newInstance stores the id in the arguments and onCreate reads it back.
 * onCreateView inflates the layout only once, finds the list, alert and loading views, attaches
 * the adapter and starts the request. The async callback either fills the adapter or shows an
 * alert, depending on the result code and on whether the adapter already holds items.
 * onDestroyView detaches the cached root view so a later onCreateView can hand it back.
 */
package cn.branonex.violationqueryverycool.module.mycar;


import android.os.Bundle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.module.mycar.model.CarStyleDetail;
import cn.branonex.violationqueryverycool.module.mycar.ui.selectcar.adapter.ValuationSelectCarTypeAdapter;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.clutils.prefs.ViewFinder;
import com.dratetia.support.http.ApiClient;

import java.util.List;

public class FragmentCarTypeValuation extends BaseFragment {
	View rootView;
	RecyclerView recyclerView;
	PageAlertView alertView;
	View loadingView;
	ValuationSelectCarTypeAdapter adapter;

	/**
	 * Stays null when the fragment has no arguments and is then passed to the request as is.
	 */
	String seriesId;

	public static FragmentCarTypeValuation newInstance(String seriesId) {
		FragmentCarTypeValuation fragment = new FragmentCarTypeValuation();
		Bundle args = new Bundle();
		args.putString("series_id", seriesId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			seriesId = getArguments().getString("series_id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is cached, so a recreated view gets the same widgets and no new request;
		// loading happens once per fragment instance.
		if (rootView == null) {
			// Inflated without a parent, so the view is not attached here; the container attaches
			// it and onDestroyView detaches it.
			rootView = inflater.inflate(R.layout.m_mycar_activity_select_car_type, null);
			ViewFinder finder = new ViewFinder(rootView);
			initViews(finder);
			setupList();
		}

		return rootView;
	}

	private void initViews(ViewFinder finder) {
		recyclerView = (RecyclerView) finder.findView(R.id.recyclerview);
		alertView = (PageAlertView) finder.findView(R.id.alert_view);
		loadingView = finder.findView(R.id.dratetia_loading_view);
	}


	/**
	 * Must run after initViews, since it uses recyclerView and, through loadCarTypes, loadingView.
	 */
	protected void setupList() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		adapter = new ValuationSelectCarTypeAdapter(getActivity());
		recyclerView.setAdapter(adapter);

		loadCarTypes();
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	private void loadCarTypes() {
		loadingView.setVisibility(View.VISIBLE);
		CouponApi api = ApiClient.createService(CouponApi.class);
		// The call is enqueued, so this returns at once and the result arrives later in one of the
		// two callbacks below.
		api.getStyleListByModelId(seriesId, 2, "styleYear", 1).enqueue(new Callback<ApiResponse<List<CarStyleDetail>>>() {
			@Override
			public void onResponse(Call<ApiResponse<List<CarStyleDetail>>> call, Response<ApiResponse<List<CarStyleDetail>>> response) {
				// The response can arrive after the activity is gone, so the views are not touched
				// then.
				if (ActivityStateUtils.isDestroyed(getActivity())) {
					return;
				}
				ApiResponse<List<CarStyleDetail>> data = response.body();
				if (data == null) {
					// A missing body is handled like a network failure, with a null throwable; the
					// return keeps the loading view from being hidden twice.
					onFailure(call, null);
					return;
				}
				if (data.getCode() == 0) {
					List<CarStyleDetail> carStyleDetails = data.getData();
					// Only a non-empty list replaces the old rows; an empty or null list keeps
					// whatever the adapter already shows.
					if (carStyleDetails != null && carStyleDetails.size() > 0) {
						adapter.clearItems();
						adapter.addItems(carStyleDetails);
						adapter.notifyDataSetChanged();
					} else {
						// The empty-list image is shown only when nothing is listed yet; with old
						// rows still present, any alert is hidden instead.
						if (adapter.getItemCount() == 0) {
							alertView.showAlert("", R.drawable.no_support_valuation);
						} else {
							alertView.hideAlert();
						}
					}
				} else {
					if (adapter.getItemCount() == 0) {
						// On a non-zero code the server's message is shown, but only over an empty
						// list.
						alertView.showAlert(data.getMsg(), R.drawable.alert_message);
					} else {
						alertView.hideAlert();
					}
				}

				// Reached by every path except the destroyed and null-body returns, which end
				// earlier.
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Call<ApiResponse<List<CarStyleDetail>>> call, Throwable t) {
				if (ActivityStateUtils.isDestroyed(getActivity())) {
					return;
				}
				loadingView.setVisibility(View.GONE);

				// Same rule as on success: a failure alert is shown only when no rows are listed.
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
		// The cached root keeps its old parent across view destruction; removing it avoids the
		// IllegalStateException Android throws when a view that already has a parent is added
		// again.
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		super.onDestroyView();
	}
}
