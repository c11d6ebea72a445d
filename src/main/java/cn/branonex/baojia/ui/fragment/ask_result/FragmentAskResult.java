/*
 * Shows the result screen after a request is submitted: a toolbar titled by the entry type, an
 * optional message, an optional embedded web page with a heading, an intro text, and a link button
 * fetched from the server. Three static factories pack their inputs into the argument Bundle under
 * the shared EXTRA_ keys. onCreate unpacks them into fields, and onCreateView builds the view
 * once, configures the WebView and decides visibility from those fields. loadLinkButton runs
 * asynchronously and fills toSeriesView when the response arrives, and onDestroy tears the WebView
 * down.
 */
package cn.branonex.baojia.ui.fragment.ask_result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.AskResultModel;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.ReportEvent;
import cn.branonex.baojia.utils.UrlRouter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.http.ApiClient;

/**
 * 询价成功页
 */
public class FragmentAskResult extends Fragment {

    /**
     * FragmentAskResultLoan declares the same key strings on its own, and AddinfoContainerActivity
     * reuses EXTRA_STRING_CAR_PRICE from here, so changing a value here also changes that
     * activity's extra.
     */
    public static final String EXTRA_INT_ENTER_TYPE = "enter_type";
    public static final String EXTRA_INT_SHOW_TYPE = "extra_show_type";

    /**
     * These are the values stored under EXTRA_INT_SHOW_TYPE, one per factory; onCreate falls back
     * to SHOW_TYPE_LOAN when arguments exist but the key is absent.
     */
    public static final int SHOW_TYPE_CAR = 1001;
    public static final int SHOW_TYPE_CITY = 1002;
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

    /**
     * Keys for the server result fields: state, title and h5 together decide whether the web
     * section is shown, msg and intro fill text views, and car name and image are set only by the
     * loan factory.
     */
    public static final String EXTRA_STATE = "extra_state";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_MSG = "extra_msg";
    public static final String EXTRA_H5 = "extra_h5";
    public static final String EXTRA_CAR_NAME = "extra_car_name";
    public static final String EXTRA_CAR_IMG = "extra_car_img";
    public static final String EXTRA_INTRO = "extra_intro";

    private int showType;
    private String state;
    private String title;
    private String msg;
    private String h5Url;
    private String carName;
    private String carImg;
    private String intro;


    /**
     * Initial toolbar title, kept when there are no arguments or when enterType is not 1, 2 or 3.
     */
    private String toolbarTitle = "免费询价成功";
    private ClToolbar toolbar;
    private View rootView;

    RequestManager glideManager;
    private TextView titleView;
    private WebView webView;
    private LinearLayout loanLayout;
    private TextView msgView;
    private TextView resultDescribeView;
    private TextView toSeriesView;
    private ReportEvent reportEvent = new ReportEvent();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        glideManager = Glide.with(getActivity());
    }

    /**
     * Builds the car variant with SHOW_TYPE_CAR, the car, city and phone inputs, and the server
     * result fields; it stores no SOURCE_FLAG, so onCreate reads null for it.
     */
    public static FragmentAskResult newCarResultInstance(int enterType, String carTypeId,
                                                         String seriesNameSpell, String cityId, String cityName, String phine,
                                                         String state, String title, String h5, String msg) {
        FragmentAskResult fragment = new FragmentAskResult();

        Bundle arguments = new Bundle();
        arguments.putInt(FragmentAskResult.EXTRA_INT_ENTER_TYPE, enterType);
        arguments.putInt(FragmentAskResult.EXTRA_INT_SHOW_TYPE, FragmentAskResult.SHOW_TYPE_CAR);
        arguments.putString(FragmentAskResult.EXTRA_STRING_CAR_TYPE_ID, carTypeId);
        arguments.putString(FragmentAskResult.EXTRA_STRING_CAR_SERIES_NAME_SPELL, seriesNameSpell);
        arguments.putString(FragmentAskResult.EXTRA_STRING_CITY_ID, cityId);
        arguments.putString(FragmentAskResult.EXTRA_STRING_CITY_NAME, cityName);
        arguments.putString(FragmentAskResult.EXTRA_STRING_PHINE, phine);
        arguments.putString(EXTRA_STATE, state);
        arguments.putString(EXTRA_TITLE, title);
        arguments.putString(EXTRA_H5, h5);
        arguments.putString(EXTRA_MSG, msg);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Builds the city variant; unlike the car factory, it stores the channel id and tip image and
     * no car type or series.
     */
    public static FragmentAskResult newCityResultInstance(int enterType, String cityId,
                                                          String cityName, String valueChannelId, String phone,
                                                          String valueTipImg, String state, String title, String h5, String msg) {
        FragmentAskResult fragment = new FragmentAskResult();

        Bundle arguments = new Bundle();
        arguments.putInt(FragmentAskResult.EXTRA_INT_ENTER_TYPE, enterType);
        arguments.putInt(FragmentAskResult.EXTRA_INT_SHOW_TYPE, FragmentAskResult.SHOW_TYPE_CITY);
        arguments.putString(FragmentAskResult.EXTRA_STRING_CITY_ID, cityId);
        arguments.putString(FragmentAskResult.EXTRA_STRING_CITY_NAME, cityName);
        arguments.putString(FragmentAskResult.EXTRA_STRING_PHINE, phone);
        arguments.putString(EXTRA_STRING_VALUE_CHANNEL_ID, valueChannelId);
        arguments.putString(EXTRA_STRING_VALUE_TIP_IMG, valueTipImg);
        arguments.putString(EXTRA_STATE, state);
        arguments.putString(EXTRA_TITLE, title);
        arguments.putString(EXTRA_H5, h5);
        arguments.putString(EXTRA_MSG, msg);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Builds the loan variant, which carries the most fields. pos and checkModle go under the bare
     * keys "pos" and "SOURCE_FLAG". refer is stored only when non-null, and since Bundle.getString
     * returns null for a missing key, onCreate sees null either way.
     */
    public static FragmentAskResult newLoanResultInstance(int enterType, String carTypeId,
                                                          String carPrice, String cityId, String cityName, String loanName, String phine,
                                                          String pos, String refer, String checkModle, String state, String title, String h5, String msg, String carName, String carImg, String intro) {
        FragmentAskResult fragment = new FragmentAskResult();

        Bundle arguments = new Bundle();
        arguments.putInt(FragmentAskResult.EXTRA_INT_ENTER_TYPE, enterType);
        arguments.putInt(FragmentAskResult.EXTRA_INT_SHOW_TYPE, FragmentAskResult.SHOW_TYPE_LOAN);
        arguments.putString(FragmentAskResult.EXTRA_STRING_CAR_TYPE_ID, carTypeId);
        arguments.putString(FragmentAskResult.EXTRA_STRING_CAR_PRICE, carPrice);
        arguments.putString(FragmentAskResult.EXTRA_STRING_CITY_ID, cityId);
        arguments.putString(FragmentAskResult.EXTRA_STRING_CITY_NAME, cityName);
        arguments.putString(FragmentAskResult.EXTRA_STRING_LOAN_NAME, loanName);
        arguments.putString(FragmentAskResult.EXTRA_STRING_PHINE, phine);
        arguments.putString("SOURCE_FLAG", checkModle);
        arguments.putString("pos",pos);
        if(refer != null){
            arguments.putString("refer",refer );
        }
        arguments.putString(EXTRA_STATE, state);
        arguments.putString(EXTRA_TITLE, title);
        arguments.putString(EXTRA_H5, h5);
        arguments.putString(EXTRA_MSG, msg);
        arguments.putString(EXTRA_CAR_NAME, carName);
        arguments.putString(EXTRA_CAR_IMG, carImg);
        arguments.putString(EXTRA_INTRO, intro);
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
     * defaultEnterType applies only when arguments exist but lack the key. defaultSourceFlag is
     * overwritten in onCreate whenever arguments exist, becoming null if SOURCE_FLAG was not
     * stored.
     */
    private int defaultEnterType = 1;
    private String defaultSourceFlag = "2";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its initial value: showType and enterType stay 0
        // and the strings stay null, so the message view and web section end up hidden.
        if (getArguments() != null) {
            showType = getArguments().getInt(EXTRA_INT_SHOW_TYPE, FragmentAskResult.SHOW_TYPE_LOAN);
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

            state = getArguments().getString(EXTRA_STATE);
            title = getArguments().getString(EXTRA_TITLE);
            msg = getArguments().getString(EXTRA_MSG);
            h5Url = getArguments().getString(EXTRA_H5);
            carName = getArguments().getString(EXTRA_CAR_NAME);
            carImg = getArguments().getString(EXTRA_CAR_IMG);
            intro = getArguments().getString(EXTRA_INTRO);
            refer = getArguments().getString("refer");
            pos = getArguments().getString("pos");
            // Values 1, 2 and 3 each select a literal title; any other value leaves the title set
            // at declaration.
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

    /**
     * Fetches the link button data asynchronously. The callback writes to toSeriesView, so
     * initViews must have looked it up first, which is why this runs last in onCreateView.
     */
    private void loadLinkButton() {
        ApiClient.createService(CarApi.class).getAskResultLink().enqueue(new Callback<ApiResult<AskResultModel>>() {
            @Override
            public void onResponse(Call<ApiResult<AskResultModel>> call, Response<ApiResult<AskResultModel>> response) {
                // The button is shown only when the body, its data and a non-empty name are all
                // present; otherwise, and on failure, toSeriesView is left as the layout defines
                // it.
                if (response.body() != null && response.body().data != null) {
                    if (!TextUtils.isEmpty(response.body().data.getName())) {
                        toSeriesView.setVisibility(View.VISIBLE);
                        toSeriesView.setText(response.body().data.getName());
                        toSeriesView.setOnClickListener(view -> {
                            // The click reads the URL from the captured response at click time and
                            // hands it to UrlRouter with a null third argument.
                            UrlRouter.openUrl(view.getContext(), response.body().data.getUrl(),null);
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResult<AskResultModel>> call, Throwable throwable) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation, view setup and the link request
        // happen only the first time, and later calls return the same view. Inflating with a null
        // parent means the root's layout attributes are not resolved against the container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_ask_result_new, null);

            // initToolbar uses toolbarTitle, which onCreate has already chosen because it runs
            // before onCreateView.
            initToolbar();
            initViews();
            emptyHook();
            loadLinkButton();
        }

        return rootView;
    }

    private void initToolbar() {
        // Both init methods return early without a context, leaving their view fields unset.
        if (getContext() == null) {
            return;
        }

        toolbar = rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle(toolbarTitle);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity rather than popping just this fragment.
                getActivity().finish();
            }
        });
    }

    private void initViews() {
        if (getContext() == null) {
            return;
        }
        webView = rootView.findViewById(R.id.web_view);
        titleView = rootView.findViewById(R.id.tv_title);
        loanLayout = rootView.findViewById(R.id.ll_loan);
        msgView = rootView.findViewById(R.id.tv_msg);
        resultDescribeView = rootView.findViewById(R.id.result_describe);
        toSeriesView = rootView.findViewById(R.id.tv_to_series);
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        // Mixed-content mode exists from API 21; NEVER_ALLOW blocks http resources on an https
        // page.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Wide viewport plus overview mode lay the page out at its declared width and zoom out to
        // fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Turns on DOM storage and JavaScript for the loaded page.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
        });

        // Returning false keeps every navigated link inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // A null or empty msg hides the message view entirely.
        if (TextUtils.isEmpty(msg)) {
            msgView.setVisibility(View.GONE);
        } else {
            msgView.setText(msg);
        }
        // The web section appears only when state is exactly "1" and both h5Url and title are
        // non-empty. For example, state "1" with an empty title hides the section and loads
        // nothing.
        if (TextUtils.equals("1", state) && !TextUtils.isEmpty(h5Url) && !TextUtils.isEmpty(title)) {
            loanLayout.setVisibility(View.VISIBLE);
            webView.loadUrl(h5Url);
            titleView.setText(title);
        } else {
            loanLayout.setVisibility(View.GONE);
        }
        // When intro is empty, the describe view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(intro)) {
            resultDescribeView.setText(intro);
        }

    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment whose view was never built; stopping before destroy
        // ends any pending load, and nulling the field drops the reference.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void emptyHook() {
    }
    private String refer;
    private String pos;
}
