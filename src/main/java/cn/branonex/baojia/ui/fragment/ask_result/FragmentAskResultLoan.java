/*
 * Shows the loan result screen as a RecyclerView list: a head item built from the car name, image,
 * intro and message, followed, once the server responds, by a title item, platform items, an
 * optional fold item and a spacer. The factory packs its inputs into the argument Bundle, onCreate
 * unpacks them and picks the toolbar title, and onCreateView builds the view once.
 * initRecyclerView registers a provider per item class, starts the request and binds the head item
 * at once. The callback stores platformInfo and rebinds, and a fold click rebinds again from the
 * same data.
 */
package cn.branonex.baojia.ui.fragment.ask_result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.api.LoanApi;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ListResponse;
import cn.branonex.baojia.model.PlatformGroup;
import cn.branonex.baojia.ui.fragment.ask_result.provider.BorrowItemNormalViewProvider;
import cn.branonex.baojia.ui.fragment.ask_result.provider.FoldViewProvider;
import cn.branonex.baojia.ui.fragment.ask_result.provider.HeadViewProvider;
import cn.branonex.baojia.ui.fragment.ask_result.provider.SpacerViewProvider;
import cn.branonex.baojia.ui.fragment.ask_result.provider.TitleViewProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.http.ApiClient;

public class FragmentAskResultLoan extends Fragment {

    /**
     * The key strings match those of FragmentAskResult, so both screens read and write the same
     * Bundle keys.
     */
    public static final String EXTRA_INT_ENTER_TYPE = "enter_type";
    public static final String EXTRA_INT_SHOW_TYPE = "extra_show_type";

    public static final int SHOW_TYPE_LOAN = 1003;

    public static final String EXTRA_STRING_CAR_TYPE_ID = "extra_string_car_type_id";
    public static final String EXTRA_STRING_CAR_SERIES_NAME_SPELL = "extra_string_car_series_name_spell";
    public static final String EXTRA_STRING_CAR_PRICE = "extra_string_car_price";
    public static final String EXTRA_STRING_CITY_ID = "extra_string_city_id";
    public static final String EXTRA_STRING_CITY_NAME = "extra_string_city_name";
    public static final String EXTRA_STRING_LOAN_NAME = "extra_string_loan_name";
    public static final String EXTRA_STRING_PHINE = "extra_string_phine";
    public static final String EXTRA_STRING_VALUE_CHANNEL_ID = "extra_string_value_channel_id";
    public static final String EXTRA_STRING_VALUE_TIP_IMG = "extra_string_value_tip_img";

    public static final String EXTRA_MSG = "extra_msg";
    public static final String EXTRA_CAR_NAME = "extra_car_name";
    public static final String EXTRA_CAR_IMG = "extra_car_img";
    public static final String EXTRA_INTRO = "extra_intro";

    private int showType;
    private String msg;
    private String carName;
    private String carImg;
    private String intro;


    private String toolbarTitle = "免费询价成功";
    private ClToolbar toolbar;
    private View rootView;

    RequestManager glideManager;
    private RecyclerView recyclerView;
    private SimpleMultiAdapter adapter;
    private View loadingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        glideManager = Glide.with(getActivity());
    }

    /**
     * SHOW_TYPE_LOAN is always stored, checkModle goes under SOURCE_FLAG, and refer is stored only
     * when non-null.
     */
    public static FragmentAskResultLoan newLoanInstance(int enterType, String carTypeId,
                                                        String carPrice, String cityId, String cityName, String loanName, String phine, String pos, String refer, String checkModle, String carName,
                                                        String carImg, String msg, String intro) {
        FragmentAskResultLoan fragment = new FragmentAskResultLoan();

        Bundle arguments = new Bundle();
        arguments.putInt(EXTRA_INT_ENTER_TYPE, enterType);
        arguments.putInt(EXTRA_INT_SHOW_TYPE, SHOW_TYPE_LOAN);
        arguments.putString(EXTRA_STRING_CAR_TYPE_ID, carTypeId);
        arguments.putString(EXTRA_STRING_CAR_PRICE, carPrice);
        arguments.putString(EXTRA_STRING_CITY_ID, cityId);
        arguments.putString(EXTRA_STRING_CITY_NAME, cityName);
        arguments.putString(EXTRA_STRING_LOAN_NAME, loanName);
        arguments.putString(EXTRA_STRING_PHINE, phine);
        arguments.putString("SOURCE_FLAG", checkModle);
        arguments.putString("pos", pos);
        if (refer != null) {
            arguments.putString("refer", refer);
        }
        arguments.putString(EXTRA_CAR_NAME, carName);
        arguments.putString(EXTRA_CAR_IMG, carImg);
        arguments.putString(EXTRA_INTRO, intro);
        arguments.putString(EXTRA_MSG, msg);
        fragment.setArguments(arguments);

        return fragment;
    }

    private String seriesNameSpell;
    private String carTypeId;
    private String carPrice;
    private String cityId;
    private String cityName;
    private String loanName;
    private String phone;
    private String valueChannelId;
    private String tipImg;
    private int enterType;

    /**
     * defaultEnterType applies only when arguments exist but lack the key; with no arguments at
     * all, enterType stays 0 and the initial title is kept.
     */
    private int defaultEnterType = 1;
    private String defaultSourceFlag = "2";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showType = getArguments().getInt(EXTRA_INT_SHOW_TYPE, FragmentAskResultLoan.SHOW_TYPE_LOAN);
            enterType = getArguments().getInt(EXTRA_INT_ENTER_TYPE, defaultEnterType);
            seriesNameSpell = getArguments().getString(EXTRA_STRING_CAR_SERIES_NAME_SPELL);
            carTypeId = getArguments().getString(EXTRA_STRING_CAR_TYPE_ID);
            carPrice = getArguments().getString(EXTRA_STRING_CAR_PRICE);
            cityId = getArguments().getString(EXTRA_STRING_CITY_ID);
            cityName = getArguments().getString(EXTRA_STRING_CITY_NAME);
            loanName = getArguments().getString(EXTRA_STRING_LOAN_NAME);
            phone = getArguments().getString(EXTRA_STRING_PHINE);
            valueChannelId = getArguments().getString(EXTRA_STRING_VALUE_CHANNEL_ID);
            tipImg = getArguments().getString(EXTRA_STRING_VALUE_TIP_IMG);
            defaultSourceFlag = getArguments().getString("SOURCE_FLAG");
            carName = getArguments().getString(EXTRA_CAR_NAME);
            carImg = getArguments().getString(EXTRA_CAR_IMG);
            intro = getArguments().getString(EXTRA_INTRO);
            msg = getArguments().getString(EXTRA_MSG);

            // Values 1, 2 and 3 each select a literal title, and any other value keeps the initial
            // one; HeadViewProvider receives whichever title results.
            switch (enterType) {
                case 1:
                    toolbarTitle = "免费询价成功";
                    break;
                case 2:
                    toolbarTitle = "提交置换成功";
                    break;
                case 3:
                    toolbarTitle = "预约试驾成功";
                    break;
            }
        }
    }

    CarApi carApi = ApiClient.createService(CarApi.class);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused on later calls, so providers are registered and the
        // request is sent only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_ask_result_loan, null);

            initToolbar();
            initRecyclerView();
        }

        return rootView;
    }

    private void initToolbar() {
        if (getContext() == null) {
            return;
        }

        toolbar = rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle(toolbarTitle);

        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View v) {
        getActivity().finish();
    }

    private void initRecyclerView() {
        if (getContext() == null) {
            return;
        }

        // The request callback hides loadingView on both success and failure.
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        adapter = new SimpleMultiAdapter();
        recyclerView.setAdapter(adapter);

        // Providers must be registered before any item is bound, since the adapter needs a
        // provider for each item class. Retrofit delivers the callback later on the main thread,
        // so this synchronous bindItems first shows the head item alone while platformInfo is
        // still null.
        registerProviders();
        loadPlatformInfo();
        bindItems();
    }

    private void bindItems() {
        // Builds a fresh list on each call. The head item is always first, so the list is never
        // empty and replaceItems always applies it.
        final MultiTypeList items = new MultiTypeList();

        items.add(new HeadViewProvider.HeadItem(this.carName, carImg, intro, msg));

        // Title, platform and spacer rows are added only for a non-empty platform list; otherwise
        // only the head remains.
        if (platformInfo != null && platformInfo.platforms != null && platformInfo.platforms.size() != 0) {
            items.add(new TitleViewProvider.TitleItem(platformInfo.title, platformInfo.desc));

            // For example, 5 platforms with isFold true give head, title, p0, p1, fold, spacer,
            // while with isFold false all 5 appear. With only 2 platforms, i never reaches 2, so
            // no fold item is added.
            for (int i = 0; i < platformInfo.platforms.size(); i++) {
                PlatformGroup.PlatformItem platformItem = platformInfo.platforms.get(i);

                // a folded group shows only the first two platforms, followed by the fold item
                if (i == 2 && platformInfo.isFold) {
                    items.add(new FoldViewProvider.FoldItem(platformInfo));
                    break;
                }

                items.add(platformItem);
            }

            // The spacer closes the platform section and comes after the fold item when the list
            // is folded.
            items.add(new SpacerViewProvider.SpacerItem());
        }

        adapter.replaceItems(items);
    }

    /**
     * Stays null until the request returns a body with data; bindItems and the fold click both
     * read it.
     */
    private PlatformGroup platformInfo;

    private void loadPlatformInfo() {
        ApiClient.createService(LoanApi.class).getLoanList().enqueue(new Callback<ListResponse<PlatformGroup>>() {
            @Override
            public void onResponse(Call<ListResponse<PlatformGroup>> call, Response<ListResponse<PlatformGroup>> response) {
                // The loading view is hidden before the detach check, so it is hidden even when
                // the result is then dropped.
                loadingView.setVisibility(View.GONE);

                // Without an activity the fragment is detached, so the result is dropped and
                // nothing is rebound.
                if (getActivity() == null) {
                    return;
                }

                if (response.body() != null) {
                    final ListResponse<PlatformGroup> body = response.body();

                    platformInfo = body.data;

                    // A null data field leaves the head-only list in place.
                    if (platformInfo != null) {
                        bindItems();
                    }
                }
            }

            @Override
            public void onFailure(Call<ListResponse<PlatformGroup>> call, Throwable throwable) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void registerProviders() {
        final FoldViewProvider foldProvider = new FoldViewProvider();
        // Fold clicks rebuild the list from platformInfo as it stands, so the rows shown depend on
        // isFold at that moment.
        foldProvider.setClickListener(v -> refreshItems(v));

        // toolbarTitle has already been chosen in onCreate, which runs before onCreateView.
        adapter.register(HeadViewProvider.HeadItem.class, new HeadViewProvider(toolbarTitle));
        adapter.register(PlatformGroup.PlatformItem.class, new BorrowItemNormalViewProvider());
        adapter.register(TitleViewProvider.TitleItem.class, new TitleViewProvider());
        adapter.register(FoldViewProvider.FoldItem.class, foldProvider);
        adapter.register(SpacerViewProvider.SpacerItem.class, new SpacerViewProvider());
    }

    private void refreshItems(View v) {
        bindItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
