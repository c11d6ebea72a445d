/*
 * Shows the result screen after an inquiry, replacement or test-drive request and, depending on a
 * show type fixed by one of three factory methods, fills a header with a second-hand banner, a
 * mortgage offer, a valuation offer or a loan summary above a paged list of finance products.
 * onCreate copies the arguments into fields, then onCreateView builds the views once by calling
 * setupToolbar, initViews and setupContent in that order, because each step uses views found by
 * the one before. Network calls through the shared api object update fields such as secondHandUrl,
 * channelId, tipImageUrl and isSessionStarted, which later clicks read. Most callbacks return
 * early when getActivity() is null, so a response arriving after the fragment detaches does not
 * touch its views.
 */
package cn.branonex.baojia.ui.fragment.ask_result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.ProductType;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.ChannelListResult;
import cn.branonex.baojia.model.LoanApplicantInfo;
import cn.branonex.baojia.model.LoanPackageInfo;
import cn.branonex.baojia.model.LoanPlanResponse;
import cn.branonex.baojia.model.MessageConfigResponse;
import cn.branonex.baojia.model.ReportEvent;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.ApplyForLoanActivity;
import cn.branonex.baojia.ui.adapter.AskResultAdapter;
import cn.branonex.baojia.utils.SharedPrefs;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.AutoScaleImageVIew;
import cn.branonex.baojia.widget.LoadMoreView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.ParamMap;
import com.dratetia.support.config.ConfigManager;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered as a click listener only on the back button; every other button gets one of the
 * listener fields below.
 */
public class FragmentAskResultOld extends Fragment implements View.OnClickListener {


    /**
     * Cached so that onCreateView inflates and wires the layout only on its first call and returns
     * the same view afterwards.
     */
    private View rootView;
    private ClToolbar toolbar;

    /* 상단 뷰 */
    private View headerView;
    /**
     * Receives the toolbar title text in setupContent, so both places show the same message chosen
     * by enterType.
     */
    private TextView resultContentView;

    /**
     * These header views exist only after their ViewStub has been made visible, so they stay null
     * in modes that never show that stub.
     */
    private AutoScaleImageVIew secondHandImage;
    private TextView loanContentView;
    private TextView mortgageContentView;
    private TextView carEvaluationTitleView;
    private AutoScaleImageVIew carEvaluationTipImage;

    /**
     * Although declared as View, these four fields hold ViewStubs; calling setVisibility(VISIBLE)
     * on a stub inflates its layout, which is why child views are looked up only after that call.
     */
    private View carEvaluationView;//차량 평가
    private View mortgageLayoutStub;
    private View loanLayoutStub;
    private View secondHandLayoutStub;//중고 차량

    private RecyclerView recyclerView;
    private AskResultAdapter adapter;
    private LoadMoreView loadMoreList;
    private View loadingView;
    /**
     * Next page to request; starts at 1, is reset to 1 when the list is cleared and grows by one
     * after each non-empty page.
     */
    private int pageIndex = 1;

    /**
     * Filled from the arguments in onCreate; which of them are non-null depends on the factory
     * method that built the fragment.
     */
    private String carPrice;
    private String carTypeId;
    private String cityId;
    private String cityName;
    private String loanName;
    private String phone;
    private String seriesNameSpell;
    private String channelId;

    /**
     * Filled by fillRefParams at the end of setupContent and sent as JSON both with the loan order
     * and in the follow-up pushEvent call.
     */
    private ReportEvent refParams = new ReportEvent();
    private String refer;
    private String pos;


    /**
     * Used in valuation mode, set either directly for show type 1002 or after getMortgageData
     * finds a channel id.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitOrder();
        }
    };

    /**
     * Used in loan mode: while no session request has succeeded, a tap retries startSession
     * instead of submitting.
     */
    private View.OnClickListener primaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isSessionStarted) {
                submitLoanApplication();
            } else {
                startSession();
            }
        }
    };


    /**
     * A server URL from getSecondHandLink takes priority; until that response sets it, the URL is
     * built from seriesNameSpell with a channel segment chosen by app name.
     */
    private View.OnClickListener secondHandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventLogger.logEventWithValue(getContext(), "", "");
            EventLogger.logEvent(getContext(), "");
            if (TextUtils.isEmpty(secondHandUrl)) {
                EventLogger.logEvent(getContext(), "");
                String url;
                // The QueryViolations app gets its own channel segment and a query suffix; the
                // other two branches build the same URL, e.g. seriesNameSpell "x" gives a path
                // ending in "partner-channel-jz/x/".
                if (ProductType.QueryViolations.toString().equals(BaojiaConfig.getCourier().getAppName())) {
                    url = String.format("http://m.taoche.com/partner-path/%s/%s/%s", "partner-channel-wz", seriesNameSpell, "?versions=2");
                } else if (ProductType.DrivingTest.toString().equals(BaojiaConfig.getCourier().getAppName())) {
                    url = String.format("http://m.taoche.com/partner-path/%s/%s/%s", "partner-channel-jz", seriesNameSpell, "");
                } else {
                    url = String.format("http://m.taoche.com/partner-path/%s/%s/%s", "partner-channel-jz", seriesNameSpell, "");
                }
                UrlRouter.openUrl(v.getContext(), url, "");
            } else {
                UrlRouter.openUrl(v.getContext(), secondHandUrl, "");
            }
            EventLogger.logEventWithValue(getContext(), "", "");
        }
    };

    /**
     * Becomes true only when a session response has code 1; the fail count grows on every other
     * response or failure and is never reset.
     */
    private boolean isSessionStarted;
    private int sessionFailCount;

    /**
     * showType is 1001, 1002 or 1003 and picks the header layout; enterType 1, 2 or 3 picks the
     * title and the analytics branch.
     */
    private int showType;// 어떤 뷰를 보여줄 변수
    private int enterType;

    /**
     * Kept as the title when there are no arguments or enterType is outside 1 to 3.
     */
    private String title = "免费询价成功";// 상단 toolbar title
    private String tipImageUrl;
    /**
     * The default is overwritten in onCreate by the argument, which is null for the car-type and
     * city factories; submitLoanApplication sends "2" whenever the flag is empty.
     */
    private String sourceFlag = "2";

    /* 서버 변수 */
    CarApi api = ApiClient.createService(CarApi.class);


    /**
     * The cardId parameter is stored as the car series spelling used in the second-hand URL; the
     * phone key is spelled "extra_string_phine" here and in onCreate, so the two must stay in
     * step.
     */
    public static FragmentAskResultOld newInstanceForCarType(int entrytype, String carTypeId,
                                                             String cardId, String cityId, String cityName, String phone) {
        FragmentAskResultOld fragment = new FragmentAskResultOld();
        Bundle b = new Bundle();
        b.putInt("enter_type", entrytype);
        b.putInt("extra_show_type", 1001);
        b.putString("extra_string_car_type_id", carTypeId);
        b.putString("extra_string_car_series_name_spell", cardId);
        b.putString("extra_string_city_id", cityId);
        b.putString("extra_string_city_name", cityName);
        b.putString("extra_string_phine", phone);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * City mode carries the channel id and tip image that showValuationViews and submitOrder use
     * directly.
     */
    public static FragmentAskResultOld newInstanceForCity(int entrytype, String cityId, String cityName,
                                                          String channelId, String phone, String tipImageUrl) {
        FragmentAskResultOld fragment = new FragmentAskResultOld();
        Bundle b = new Bundle();
        b.putInt("enter_type", entrytype);
        b.putInt("extra_show_type", 1002);
        b.putString("extra_string_city_id", cityId);
        b.putString("extra_string_city_name", cityName);
        b.putString("extra_string_phine", phone);
        b.putString("extra_string_value_channel_id", channelId);
        b.putString("extra_string_value_tip_img", tipImageUrl);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Loan mode is the only factory that sets the car price, loan name, pos, refer and source flag
     * that the loan submission sends.
     */
    public static FragmentAskResultOld newInstanceForLoan(int entrytype, String carTypeId, String carPrice,
                                                          String cityId, String cityName, String loanName,
                                                          String phone, String pos, String refer, String sourceFlag) {
        FragmentAskResultOld fragment = new FragmentAskResultOld();
        Bundle b = new Bundle();
        b.putInt("enter_type", entrytype);
        b.putInt("extra_show_type", 1003);
        b.putString("extra_string_car_type_id", carTypeId);
        b.putString("extra_string_car_price", carPrice);
        b.putString("extra_string_city_id", cityId);
        b.putString("extra_string_city_name", cityName);
        b.putString("extra_string_loan_name", loanName);
        b.putString("extra_string_phine", phone);
        b.putString("SOURCE_FLAG", sourceFlag);
        b.putString("pos", pos);
        if (refer != null) {
            b.putString("refer", refer);
        }
        fragment.setArguments(b);
        return fragment;
    }


    /**
     * Bound to the host activity in onAttach so it is ready before setupContent loads header
     * images.
     */
    RequestManager glideRequestManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        glideRequestManager = Glide.with(getActivity());
    }

    /**
     * Missing keys fall back to show type 1003 and enter type 1; string fields stay null when
     * absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showType = getArguments().getInt("extra_show_type", 1003);
            enterType = getArguments().getInt("enter_type", 1);


            seriesNameSpell = getArguments().getString("extra_string_car_series_name_spell");
            carTypeId = getArguments().getString("extra_string_car_type_id");
            carPrice = getArguments().getString("extra_string_car_price");
            cityId = getArguments().getString("extra_string_city_id");
            cityName = getArguments().getString("extra_string_city_name");
            loanName = getArguments().getString("extra_string_loan_name");
            phone = getArguments().getString("extra_string_phine");
            channelId = getArguments().getString("extra_string_value_channel_id");
            tipImageUrl = getArguments().getString("extra_string_value_tip_img");

            // Read unconditionally, so a fragment built without this key ends up with a null flag
            // rather than the field default.
            sourceFlag = getArguments().getString("SOURCE_FLAG");

            refer = getArguments().getString("refer");
            pos = getArguments().getString("pos");

            // Any other enterType keeps the title set at field initialization.
            switch (enterType) {
                case 1:
                    title = "免费询价成功";
                    break;
                case 2:
                    title = "提交置换成功";
                    break;
                case 3:
                    title = "预约试驾成功";
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating without a parent means layout attributes on the root element of the layout are
        // not applied from a parent; the null check keeps setup from running twice if the view is
        // requested again.
        if (rootView == null) {
            rootView = inflater.inflate(cn.branonex.baojia.R.layout.bj_fragment_ask_result, null);

            // setupContent relies on backButton, confirmButton, loadingView and the header stubs
            // found by initViews, so this order must be kept.
            setupToolbar();
            initViews();
            setupContent();
        }
        return rootView;
    }


    private void setupToolbar() {
        // Returns before any lookup when the fragment is not attached, leaving toolbar null.
        if (getContext() == null) {
            return;
        }
        toolbar = rootView.findViewById(cn.branonex.baojia.R.id.bj_abs_toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity rather than popping the fragment.
                getActivity().finish();
            }
        });
    }

    private void initViews() {
        if (getContext() == null) {
            return;
        }
        // The header is inflated first so setupContent can hand it to the adapter.
        initHeaderViews();//상단 초기화

        loadingView = rootView.findViewById(cn.branonex.baojia.R.id.bj_loading_view);
        recyclerView = rootView.findViewById(cn.branonex.baojia.R.id.recyclerview);
        // Created in code rather than found in the layout; setupContent installs it as the adapter
        // footer.
        loadMoreList = new LoadMoreView(getContext(), cn.branonex.baojia.R.drawable.bj_selector_shape_list_item_white);
        backButton = rootView.findViewById(cn.branonex.baojia.R.id.btn_back);
        confirmButton = rootView.findViewById(cn.branonex.baojia.R.id.btn_sure);

    }

    private void initHeaderViews() {
        // Inflated without a parent and later given to the adapter as its header row, so its stubs
        // are found here and not in rootView.
        headerView = View.inflate(getContext(), cn.branonex.baojia.R.layout.bj_row_headview_ask_result, null);
        resultContentView = headerView.findViewById(cn.branonex.baojia.R.id.result_content);
        mortgageLayoutStub = (ViewStub) headerView.findViewById(cn.branonex.baojia.R.id.mortgage_layout);
        carEvaluationView = (ViewStub) headerView.findViewById(cn.branonex.baojia.R.id.valuation_layout);
        loanLayoutStub = (ViewStub) headerView.findViewById(cn.branonex.baojia.R.id.loan_layout);
        secondHandLayoutStub = (ViewStub) headerView.findViewById(cn.branonex.baojia.R.id.secondhand_layout);
    }

    /**
     * Only getLoanInfomation, called in loan mode, assigns this; in other modes it stays null and
     * the submission skips the profile fields.
     */
    private LoanApplicantInfo loanUserInfo;
    /**
     * Set asynchronously by getSecondHandLink and stays null until a valid response arrives.
     */
    private String secondHandUrl;
    private TextView backButton;
    private TextView confirmButton;

    private TextView mortgageApplyButton;

    /**
     * Wires the list, header and footer first, then branches on showType, and for every mode ends
     * by starting the session and filling the report parameters.
     */
    private void setupContent() {
        resultContentView.setText(title);
        backButton.setOnClickListener(FragmentAskResultOld.this);
        loadMoreList.setListView(recyclerView);
        loadMoreList.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                // Passing 1 keeps the current items and pageIndex, so the next page is appended.
                loadProducts(1);
            }
        });

        adapter = new AskResultAdapter(getContext());
        adapter.setHeaderView(headerView);
        adapter.setFooterView(loadMoreList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);


        // An unknown showType leaves only the list with its footer and starts no content request.
        switch (showType) {
            case 1001:
                // The car-type mode has no product list, so the load-more footer is hidden and
                // removed.
                loadMoreList.hideFooter();
                adapter.removeFooter();
                // The DrivingTest app shows the second-hand banner; other apps ask the server,
                // whose reply decides between the mortgage and the valuation header.
                if (TextUtils.equals(BaojiaConfig.getCourier().getAppName(),
                        ProductType.DrivingTest.toString())) {
                    secondHandLayoutStub.setVisibility(View.VISIBLE);
                    secondHandImage = headerView.findViewById(cn.branonex.baojia.R.id.secondhand_img);
                    glideRequestManager.load("http://img.files.example/g1/img/p/baojia/v6.jpg").into(secondHandImage);
                    confirmButton.setText("查看更多二手车");
                    confirmButton.setOnClickListener(secondHandClickListener);
                    secondHandImage.setOnClickListener(secondHandClickListener);
                    // Fetches the server link that, when present, replaces the built URL in
                    // secondHandClickListener.
                    getSecondHandLink();
                } else {
                    getMortgageData();
                }
                break;
            case 1002:
                showValuationViews();
                break;
            case 1003:
                loanLayoutStub.setVisibility(View.VISIBLE);
                loanContentView = headerView.findViewById(cn.branonex.baojia.R.id.load_content);
                // 차량 가격의 30%를 첫 납입금으로 표시
                String commonPart = "";
                // A null or non-numeric price throws and leaves commonPart empty; e.g. price "20"
                // gives 20 × 0.3, rounded half-up to one decimal as 6.0, and the first three
                // characters "6.0" are shown.
                try {
                    double first = Float.parseFloat(carPrice) * 0.3f;
                    commonPart = String.valueOf(new BigDecimal(first).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()).substring(0, 3);
                } catch (Exception ex) {
                }

                // The 36-month term in the text matches the term and the 0.3 ratio sent by
                // loadProducts.
                loanContentView.setText(Html.fromHtml(String.format("首付 <font color='#f82d2d'>%s万</font>，还款<font color='#f82d2d'>36</font>个月", commonPart)));

                // Builds loanUserInfo before anything can trigger submitLoanApplication, which
                // reads it.
                getLoanInfomation();
                // Mode 0 clears the adapter and restarts at page 1 for the first load.
                loadProducts(0);
                confirmButton.setOnClickListener(primaryClickListener);
                break;
        }
        // Runs in every mode, so a session request is sent even when the loan button is not shown.
        startSession();
        fillRefParams();
    }

    /**
     * The confirm button is hidden because the mortgage header carries its own apply button, whose
     * listener is set in getMortgageData.
     */
    private void showMortgageViews() {
        confirmButton.setVisibility(View.GONE);

        mortgageLayoutStub.setVisibility(View.VISIBLE);
        mortgageContentView = headerView.findViewById(cn.branonex.baojia.R.id.mortgage_content);
        mortgageApplyButton = headerView.findViewById(cn.branonex.baojia.R.id.mortgage_apply_button);
    }

    /**
     * Also called from getMortgageData when the server returns a channel id, so tipImageUrl and
     * channelId must be set before this runs.
     */
    private void showValuationViews() {
        loadMoreList.hideFooter();
        adapter.removeFooter();

        carEvaluationView.setVisibility(View.VISIBLE);
        carEvaluationTitleView = headerView.findViewById(cn.branonex.baojia.R.id.car_evaluation_title);
        carEvaluationTipImage = headerView.findViewById(cn.branonex.baojia.R.id.car_evaluation_tip_img);
        carEvaluationTitleView.setText(Html.fromHtml(String.format("同时帮我的 <font color='#f82d2d'>%s</font> 估个价", BaojiaConfig.appName)));
        glideRequestManager.load(tipImageUrl).into(carEvaluationTipImage);
        confirmButton.setOnClickListener(submitClickListener);
    }

    /**
     * Starts from the stored applicant profile or an empty one, then overrides city, name and
     * phone with this fragment's arguments.
     */
    private void getLoanInfomation() {
        loanUserInfo = SharedPrefs.getApplyLoanModel(getContext());
        if (loanUserInfo == null) {
            loanUserInfo = new LoanApplicantInfo();
        }
        if (TextUtils.isEmpty(loanUserInfo.userTel)) {
            // The login phone is read only when a courier client is registered and the stored
            // profile has no phone.
            if (UrlRouter.courierClient != null) {
                loanUserInfo.userTel = UrlRouter.courierClient.getLoginUserPhone(getContext());
            }
        }
        loanUserInfo.cityId = cityId;
        // A null city name becomes an empty string, which is also written back to the field used
        // by submitOrder.
        cityName = TextUtils.isEmpty(cityName) ? "" : cityName;
        loanUserInfo.cityName = cityName;

        loanUserInfo.userName = loanName;
        loanUserInfo.userTel = phone;

    }


    /**
     * Mode 0 is the first load and 2 a refresh, both clearing the list and resetting the page;
     * mode 1 appends. Each request asks for 20 products at a 0.3 down-payment ratio over 36
     * months.
     */
    private void loadProducts(final int common) {
        loadingView.setVisibility(View.VISIBLE);
        if (common == 0 || common == 2) {
            adapter.clear();
            pageIndex = 1;
        }
        if (common == 0) {

            loadingView.setVisibility(View.VISIBLE);
        }
        // The refresh flag stays set while the request is in flight and is cleared in both
        // callbacks.
        loadMoreList.setIsRefresh(true);

        api.getFinanceList(carTypeId,
                carPrice,
                cityId,
                0.3f,
                36,
                pageIndex,
                20, "2").enqueue(new Callback<MessageConfigResponse>() {

            @Override
            public void onResponse(Call<MessageConfigResponse> call, Response<MessageConfigResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                MessageConfigResponse result = response.body();
                if (result != null && result.getCode() == 1 && result.data != null) {
                    if (result.data.list != null && !result.data.list.isEmpty()) {
                        adapter.addAll(result.data.list);
                        // A page with one item hides the footer; a longer page keeps it in loading
                        // state for the next scroll.
                        if (result.data.list.size() <= 1) {
                            loadMoreList.setVisibility(View.GONE);
                        } else {
                            loadMoreList.startLoading();
                        }
                        // Advanced only after a non-empty page, so a failed or empty request
                        // retries the same page.
                        pageIndex++;
                    } else {
                        // With nothing listed yet the server message is shown and the footer
                        // offers a retry; otherwise the more-listener is removed so no further
                        // pages are requested.
                        if (adapter.isEmpty()) {
                            ToastUtils.showToast(getContext(), result.getMsg());
                            loadMoreList.setFooterState("", true);
                        } else {
                            loadMoreList.setOnMoreListener(null);
                            loadMoreList.setFooterState("没有更多数据", false);
                        }
                    }
                } else {
                    // A missing body or a code other than 1 also leaves the footer in its retry
                    // state.
                    ToastUtils.showToast(getContext(), "");
                    loadMoreList.setFooterState("", true);
                }
                loadingView.setVisibility(View.GONE);
                loadMoreList.setIsRefresh(false);
            }

            @Override
            public void onFailure(Call<MessageConfigResponse> call, Throwable e) {
                if (getActivity() == null) {
                    return;
                }
                loadMoreList.setFooterState("", true);
                loadingView.setVisibility(View.GONE);
                loadMoreList.setIsRefresh(false);
            }
        });
    }

    /**
     * The endpoint comes from remote config or falls back to a relative page name; nothing is sent
     * once a session has started.
     */
    private void startSession() {
        String fClass = ConfigManager.getInstance().getString("baojia_interesting_url");
        if (!isSessionStarted) {
            if (TextUtils.isEmpty(fClass)) {
                fClass = "v1-session-start.html";
            }
            api.getByUrl(fClass).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null && response.body().getCode() == 1) {
                        isSessionStarted = true;
                    } else {
                        sessionFailCount++;
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    sessionFailCount++;
                    isSessionStarted = false;
                }

            });
            // This check runs right after enqueue, before the new response, so it sees only
            // failures of earlier calls: the first call from setupContent sees 0, while a later
            // retry from primaryClickListener after one failure submits the loan at once.
            if (sessionFailCount >= 1) {
                submitLoanApplication();
            }
        }
    }

    /**
     * The link is stored only when the code is 1, a data object exists and isopen is non-zero; any
     * other reply or a failure leaves the built URL in use.
     */
    private void getSecondHandLink() {
        api.getTkescLink().enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject result = response.body();
                if (result == null || result.optInt("code") != 1) {
                    return;
                }
                JSONObject data = result.optJSONObject("data");
                if (data == null) {
                    return;
                }
                int isOpen = data.optInt("isopen", 0);
                if (isOpen == 0) {
                    return;
                }
                secondHandUrl = data.optString("url");
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {

            }
        });
    }

    /**
     * The reply picks the header: an empty channel id shows the mortgage offer, otherwise the
     * response picture and channel id switch the screen to valuation mode.
     */
    public void getMortgageData() {
        loadingView.setVisibility(View.VISIBLE);

        api.getBottomLinks(carTypeId, cityId).enqueue(new Callback<ChannelListResult>() {

            @Override
            public void onResponse(Call<ChannelListResult> call, Response<ChannelListResult> response) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                final ChannelListResult result = response.body();
                if (result != null && result.getCode() == 1 && result.data != null) {
                    if (TextUtils.isEmpty(result.data.channelid)) {
                        showMortgageViews();
                        // Integer division turns the price into units of ten thousand, dropping
                        // the remainder, e.g. 158000 becomes 15.
                        int price = result.data.getPrice() / 10000;
                        String content = String.format("你的 <font color='#2ea6f2'>%s</font> 最高帮你贷款<font color='#2ea6f2'>%d万</font>元!<br><font color='#2ea6f2'>选择车抵贷，只押证不押车!</font>", result.data.name, price);
                        mortgageContentView.setText(Html.fromHtml(content));

                        mortgageApplyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the final result captured from this response, so the
                                // button opens the URL from the latest reply.
                                UrlRouter.openUrl(v.getContext(), result.data.url, "");
                                EventLogger.logEventWithValue(getContext(), "", "");
                            }
                        });
                    } else {
                        // These fields are read by showValuationViews and later by submitOrder, so
                        // they are set before the call.
                        tipImageUrl = result.data.picture;
                        channelId = result.data.channelid;
                        showValuationViews();
                    }
                } else {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ChannelListResult> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Sends the channel, city and phone; a code of 1 shows the success message and closes the
     * activity, other codes show the server message.
     */
    public void submitOrder() {
        EventLogger.logEventWithValue(getContext(), "", "");

        loadingView.setVisibility(View.VISIBLE);


        api.submitDisplaceTtpc(channelId, cityId, cityName, phone, BaojiaConfig.sourceTag, BaojiaConfig.appName).
                enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (getActivity() == null) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() == 1) {
                                ToastUtils.showToast(getContext(), "您的订单已提交成功，稍后我们会联系您");
                                getActivity().finish();
                            } else {
                                ToastUtils.showToast(getContext(), result.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(getContext(), "");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.showToast(getContext(), "");
                    }
                });
    }

    /**
     * Checks run in order: a city is required, then at least one and at most three selected
     * products, before the loading view appears and the request is built.
     */
    public void submitLoanApplication() {

        if (enterType == 2) {
            EventLogger.logEventWithValue(getContext(), "", "");
        } else if (enterType == 1) {
            EventLogger.logEventWithValue(getContext(), "", "");

        }


        List<LoanPackageInfo> list = adapter.getSelectedProducts();
        if (TextUtils.isEmpty(cityId)) {
            ToastUtils.showToast(getContext(), "");
            return;
        }

        if (list == null) {
            ToastUtils.showToast(getContext(), "您还没有选择金融产品");
            return;
        }
        if (list.size() == 0) {
            ToastUtils.showToast(getContext(), "您还没有选择金融产品");
            return;
        }

        if (list.size() > 3) {
            ToastUtils.showToast(getContext(), "一次最多申请3个金融产品");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);

        // PackageId_ProductId_ProductPromotionId 형식으로 이어 붙이고 쉼표로 구분
        StringBuilder stringBuilder = new StringBuilder();

        // Each product becomes PackageId_ProductId_PromotionId joined by commas, e.g. (P1, R1,
        // null) and (P2, R2, "7") give "P1_R1_0,P2_R2_7".
        for (int i = 0; i < list.size(); i++) {
            LoanPackageInfo loanPackageInfo = list.get(i);
            stringBuilder.append(loanPackageInfo.PackageId);
            stringBuilder.append("_");
            stringBuilder.append(loanPackageInfo.ProductId);
            stringBuilder.append("_");
            stringBuilder.append(loanPackageInfo.ProductPromotionId == null ? "0" : loanPackageInfo.ProductPromotionId);

            if (i != list.size() - 1) {
                stringBuilder.append(",");
            }
        }

        String schemes = stringBuilder.toString();

        ParamMap map = new ParamMap();
        try {
            map.put("username", loanName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The call time is the current time in milliseconds when the order is built.
        map.put("call_time", String.valueOf(System.currentTimeMillis()));
        map.put("usertel", phone);
        map.put("cityid", cityId);
        map.put("from", BaojiaConfig.getEntryTag());
        map.put("carid", carTypeId);
        map.put("carprice", carPrice);
        map.put("schemes", schemes);
        if (TextUtils.isEmpty(sourceFlag)) {
            map.put("flag", "2");
        } else {
            map.put("flag", sourceFlag);
        }
        // Serializes the report parameters as filled by fillRefParams during setup.
        map.put("refparams", new Gson().toJson(refParams));


        // A negative index marks an unanswered profile field; each non-negative index is mapped
        // through a lookup array in ApplyForLoanActivity before being sent.
        if (loanUserInfo != null) {
            if (loanUserInfo.certificateType >= 0) {
                map.put("certificatetype", String.valueOf(ApplyForLoanActivity.codes105To107[loanUserInfo.certificateType]));
            }
            if (!TextUtils.isEmpty(loanUserInfo.certificateNumber)) {
                map.put("certificatenumber", loanUserInfo.certificateNumber);
            }
            if (loanUserInfo.career >= 0) {
                map.put("career", ApplyForLoanActivity.emptyCodesBefore66[loanUserInfo.career] + "");
            }
            if (loanUserInfo.income >= 0) {
                map.put("income", ApplyForLoanActivity.codes66To109[loanUserInfo.income] + "");
            }
            if (loanUserInfo.insurance >= 0) {
                map.put("insurance", ApplyForLoanActivity.oneZeroAfter79[loanUserInfo.insurance] + "");
            }
            if (loanUserInfo.funds >= 0) {
                map.put("funds", ApplyForLoanActivity.oneZeroLast[loanUserInfo.funds] + "");
            }
            if (loanUserInfo.credit >= 0) {
                map.put("credit", ApplyForLoanActivity.emptyCodesBefore171[loanUserInfo.credit] + "");
            }
            if (loanUserInfo.houseState >= 0) {
                map.put("housestate", ApplyForLoanActivity.codes79To81[loanUserInfo.houseState] + "");
            }
            if (loanUserInfo.maritalStatus >= 0) {
                map.put("maritalstatus", ApplyForLoanActivity.codes216And215[loanUserInfo.maritalStatus] + "");
            }
            if (loanUserInfo.education >= 0) {
                map.put("education", ApplyForLoanActivity.codes171To175[loanUserInfo.education] + "");
            }

            if (loanUserInfo.isHaveDrivingLicense >= 0) {
                map.put("ishavedrivinglicense", ApplyForLoanActivity.oneZeroAfter105[loanUserInfo.isHaveDrivingLicense] + "");
            }
        }
        // On code 1 the loan plan page opens when a URL is returned, the report event is sent
        // without waiting for its result, and the activity closes; otherwise a non-empty server
        // message is shown.
        api.submitLoanOrder(map).enqueue(new Callback<LoanPlanResponse>() {
            @Override
            public void onResponse(Call<LoanPlanResponse> call, Response<LoanPlanResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);


                LoanPlanResponse result = response.body();

                if (result != null && result.getCode() == 1) {

                    if (result != null && result.data != null && result.data.loan_plan_url != null) {
                        UrlRouter.openUrl(getActivity(), result.data.loan_plan_url, null);

                    }


                    api.pushEvent(new Gson().toJson(refParams)).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {

                        }
                    });
                    getActivity().finish();
                } else {
                    if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                        ToastUtils.showToast(getContext(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoanPlanResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(getContext(), "");
            }
        });
    }


    /**
     * pos is set only when non-empty, and the timestamp records setup time rather than submission
     * time.
     */
    private void fillRefParams() {
        if (!TextUtils.isEmpty(pos)) {
            refParams.setPos(pos);
        }
        refParams.setSubmit("orderLoan");
        refParams.setTimestamp(System.currentTimeMillis());
        refParams.setCarId(carTypeId);
        refParams.setRefer(refer);
    }


    /**
     * Only the back button is handled: the activity is finished first, then the event is logged
     * with a label chosen by showType when enterType is 1.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            getActivity().finish();
            if (enterType == 2) {
                EventLogger.logEventWithValue(getContext(), "", "");
            } else if (enterType == 1) {
                String label;
                switch (showType) {
                    case 1001:
                        label = "";
                        break;
                    case 1002:
                        label = "";
                        break;
                    case 1003:
                        label = "";
                        break;
                    default:
                        label = "";
                        break;
                }
                EventLogger.logEventWithValue(getContext(), "", label);
            }
        }
    }


    /**
     * Adds nothing beyond the base class; pending callbacks rely on their getActivity() checks
     * instead.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
