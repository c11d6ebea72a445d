/*
 * Runs the screen where a user asks dealers for a car's lowest price or books a test drive, for
 * one car in one city. onCreate reads the intent extras, restores the city and contact details,
 * and calls loadPriceInfo; the response fills the car header and the privacy, loan and buy-soon
 * rows, and refreshDealerList turns it into list rows with the first dealers preselected.
 * Submitting is gated by urlLoaded, set by requestSessionStart. It then runs validateAndSubmit,
 * selectDealers, an optional confirm dialog, checkProtocolAndSubmit and the privacy dialog, and
 * ends in submitOrder. Its server reply either opens the result screen through openBaojiaContainer
 * or asks for an SMS code or a captcha first. Most methods share priceInfo, carInfo, dealers,
 * carId, cityid, cityname and phone.
 */
package cn.branonex.baojia.ui.fragment.askprice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.ProductType;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.db.CollectionDao;
import cn.branonex.baojia.event.CarInfo;
import cn.branonex.baojia.event.StatusFlag;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CaptchaTicket;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.CarPriceInquiryResponse;
import cn.branonex.baojia.model.CollectionItem;
import cn.branonex.baojia.model.DealerPriceInfo;
import cn.branonex.baojia.model.DealerQuoteInfo;
import cn.branonex.baojia.model.DealerSummary;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.PopupResponse;
import cn.branonex.baojia.model.PrivacyAgreementModel;
import cn.branonex.baojia.model.ReportEvent;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.model.YiCheDealerList;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CityListYiCheActivity;
import cn.branonex.baojia.ui.MyCarCollectionActivity;
import cn.branonex.baojia.ui.SelectCarTypeActivity;
import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter;
import cn.branonex.baojia.ui.fragment.ask_result.widget.ManOrWomenSelectView;
import cn.branonex.baojia.ui.fragment.carIntro.provider.AskTypeCarViewProvider;
import cn.branonex.baojia.ui.fragment.carIntro.provider.NoDealerAndTypeProvider;
import cn.branonex.baojia.ui.fragment.carIntro.provider.NoDealerViewProvider;
import cn.branonex.baojia.utils.ActivityStateUtils;
import cn.branonex.baojia.utils.ClTextMenuItemProvider;
import cn.branonex.baojia.utils.GsonHolder;
import cn.branonex.baojia.utils.MenuItemUtils;
import cn.branonex.baojia.utils.PageLifecycleHelper;
import cn.branonex.baojia.utils.PhoneUtils;
import cn.branonex.baojia.utils.SharedPrefs;
import cn.branonex.baojia.utils.TipsPrefs;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.utils.prefs.AskPricePhonePrefs;
import cn.branonex.baojia.utils.prefs.AskPricePrefs;
import cn.branonex.baojia.viewModel.SendSmsViewModel;
import cn.branonex.baojia.widget.LoadingDialog;
import cn.branonex.baojia.widget.dialog.CaptchaInputDialog;
import cn.branonex.baojia.widget.dialog.ConfirmDialog;
import cn.branonex.baojia.widget.dialog.ImageCodeDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.ParamMap;
import com.dratetia.support.privacy.CLPrivacyAgreementDialog;
import com.dratetia.support.sourcetracker.SourceTracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>询最低价页面</p>
 */
public class AskFloorPriceNewActivity extends BaseActionBarActivity implements View.OnClickListener{
    RecyclerView mListView;
    SimpleMultiAdapter mAdapter;
    View bj_loading_view;

    /**
     * Form header inflated in initHeaderViews and shown as the first list row through
     * HeadViewProvider; every form view is looked up from it with getHeadView, so it must exist
     * before those lookups.
     */
    View mHeadView;

    TextView mTvSubmit;
    CarModelItem carInfo;
    /**
     * For car-type entries selectDealers overwrites dealerIds with JSON of the checked dealers;
     * for entry 1001 it keeps the value passed by startActivityForDealer. submitOrder sends it as
     * "dealerids".
     */
    String carId, dealerIds = "";
    private String userName;

    // intent parameter
    int entryType;

    /**
     * Read with default 1; the value 2 selects the test-drive title, the "orderTrial" report tag
     * and result type 3, and it makes setChannel return early.
     */
    int orderType;
    /**
     * position defaults to 0 when the intent has no "pos", and fillRefParams reports it only when
     * it is non-zero; sexType starts at 1 and follows the selector in wm_view.
     */
    int position, sexType = 1;
    String refer, fromSource, allSpell, sourceFlag;

    private boolean submitted = false;
    /**
     * Dealers shown in the list, rebuilt by refreshDealerList from the local and nearby lists in
     * that order; selectDealers converts them to find the checked ones.
     */
    private List<YiCheDealerList> dealers = new ArrayList<>();
    /**
     * Dealers checked at the last submit, filled by selectDealers and stored as asked dealers at
     * the end of validateAndSubmit.
     */
    private List<DealerQuoteInfo> selectedDealers = new ArrayList<>();
    /**
     * Other cars offered when no dealer is found; loadTypeCars sets it to null while its request
     * is pending.
     */
    private List<CarModelItem> typeCarList = new ArrayList<>();

    EditText uname, uphone, uverify;
    TextView ucity;
    ManOrWomenSelectView wm_view;
    TextView car_name, desc;
    RoundedImageView car_img;
    TextView tv_warn_tip, tv_tip, tv_name, tv_phone, tv_loan_subtitle, tv_loan_title, tv_get_sms, tv_buycar_subtitle, tv_buycar_title;

    TextView car_evaluation_title;
    CheckBox car_evaluation_checkBox;

    LinearLayout ll_privacy, ll_loan_item, ll_buycar_item, ll_sms_code, cityLayout;
    SwitchCompat sc_buycar_view, sc_view;

    View carlist_btn, name_divider, phone_divider, sms_divider, arrow, divider_privacy;
    /**
     * Local store used for collections, changed-dealer records and asked-dealer records of a car
     * and city.
     */
    private CollectionDao carCollector;
    /**
     * Restores name and phone saved under the page key "askprice"; its callback only fills fields
     * that are still empty.
     */
    private PageLifecycleHelper.Builder formHelper;

    /**
     * Current city, sent with the dealer query and the order, saved in onPause and replaced by the
     * city picker result.
     */
    String cityid, cityname;

    /**
     * Body of the last loadPriceInfo response, read by binding, validation and refreshDealerList;
     * a null body leaves it null, which makes refreshDealerList return early.
     */
    private CarPriceInquiryResponse priceInfo;
    private CarPriceInquiryResponse lastPriceData;
    String price, channelId, channelPicture;  // 参数渠道ID

    /**
     * One service per activity for the dealer query, collection, session start and order calls;
     * the captcha, type-car and privacy calls create their own.
     */
    CarApi apiService = ApiClient.createService(CarApi.class);
    /**
     * failCount and urlLoaded record the session-start request: urlLoaded turns true only on a
     * code-1 reply, and each submit tap while it is false retries the request.
     */
    int failCount;
    boolean urlLoaded;
    /**
     * How many of the first listed dealers are preselected; onCreate reads it from remote config,
     * and a dealer config in the response replaces it.
     */
    private int randomDealerCount = 0;

    /**
     * Report payload filled by fillRefParams and sent both as the "refparams" form field and
     * through pushEvent after a successful car-type order.
     */
    private ReportEvent refParams = new ReportEvent();

    /**
     * Runs the SMS countdown ticks; onDestroy drops its pending callbacks.
     */
    private Handler handler;

    /**
     * Seconds left before another SMS code may be requested; startSmsCountdown counts it down and
     * puts it back to 60 at zero.
     */
    private int countdown = 60;                 // 验证码发送等待时间
    private RequestManager requestManager;

    private SendSmsViewModel smsViewModel;
    /**
     * Image-code dialog kept so a later successful SMS reply can close it.
     */
    private ImageCodeDialog captchaDialog;      // 图文验证码输入框
    /**
     * Unmasked phone number that is validated, submitted and saved; the uphone field may show a
     * masked form of it, so the field text is not used for these.
     */
    private String phone;                       // 用户电话

    /**
     * Opens the agreement target URL of the given response; the caller must make sure
     * privacyagreementdoc is present, as setPriceInfo does before wiring this.
     */
    private static void openPrivacyAgreement(CarPriceInquiryResponse priceInfo, View v) {
        UrlRouter.openUrl(v.getContext(), priceInfo.data.privacyagreementdoc.target_url, null);
    }
    /**
     * @param context       context
     * @param carId         车款id， 没有的传null
     * @param entryType     入口类型
     * @param refer         来源
     * @param position      位置
     */
    public static void start(Context context, String carId, int entryType, int orderType, String refer, int position, String sourceFlag) {
        // "refer" and "pos" are left out when refer is null or position is negative, so onCreate
        // falls back to null and 0. No city extra is set, so a car-type entry takes its city from
        // saved prefs or the current user.
        Intent intent = new Intent(context, AskFloorPriceNewActivity.class);
        intent.putExtra("extra_carid", carId);
        intent.putExtra("extra_type", entryType);
        intent.putExtra("extra_order_type", orderType);
        intent.putExtra("SOURCE_FLAG", sourceFlag);
        if (refer != null) {
            intent.putExtra("refer", refer);
        }
        if (position >= 0) {
            intent.putExtra("pos", position);
        }
        context.startActivity(intent);
    }

    /**
     * @param context       context
     * @param carId         车款id， 没有的传null
     * @param entryType     入口类型
     * @param fromSource    来源
     * @param refer         来源
     * @param position      位置
     */
    public static void startWithSource(Context context, String carId, int entryType, int orderType, String fromSource, String refer, int position,String sourceFlag) {
        // Same as start, plus fromSource under "extra_string_from", which onCreate reads into
        // fromSource.
        Intent intent = new Intent(context, AskFloorPriceNewActivity.class);
        intent.putExtra("extra_carid", carId);
        intent.putExtra("extra_type", entryType);
        intent.putExtra("extra_order_type", orderType);
        intent.putExtra("extra_string_from", fromSource);
        intent.putExtra("SOURCE_FLAG", sourceFlag);
        if (refer != null) {
            intent.putExtra("refer", refer);
        }
        if (position >= 0) {
            intent.putExtra("pos", position);
        }
        context.startActivity(intent);
    }

    /**
     * Asks the given dealers (a JSON list of their ids) of a city for the car's floor price.
     */
    public static void startActivityForDealer(Context context, String carId, String cityId, String cityName, String dealerIds, String refer, int position) {
        // Entry type 1001 makes onCreate take the dealer JSON and the city from these extras
        // instead of prefs, hides the city picker, and makes loadPriceInfo show only the form
        // header with no dealer rows.
        Intent intent = new Intent(context, AskFloorPriceNewActivity.class);
        intent.putExtra("extra_carid", carId);
        intent.putExtra("extra_type", 1001);
        intent.putExtra("extra_dealerid", dealerIds);
        intent.putExtra("extra_cityid", cityId);
        intent.putExtra("extra_cityname", cityName);
        intent.putExtra("refer", refer);
        if (position >= 0) {
            intent.putExtra("pos", position);
        }
        context.startActivity(intent);
    }

    /**
     * Saving here lets onCreate and initHeaderViews prefill name, phone and city on the next
     * visit. Each value is written only when non-empty, so a cleared field keeps the older saved
     * value.
     */
    @Override protected void onPause() {
        // 页面切换到后台时缓存用户输入的信息
        if (!TextUtils.isEmpty(uname.getText().toString())) {
            SharedPrefs.putString(this, "yiche_order_uname", uname.getText().toString());
        }
        if (!TextUtils.isEmpty(uphone.getText().toString())) {
            // Saves the phone field instead of the visible text because the text may hold a masked
            // number.
            SharedPrefs.putString(this, "yiche_order_uphone", phone);
        }

        if (!TextUtils.isEmpty(cityid) && !TextUtils.isEmpty(cityname)) {
            SharedPrefs.putString(this, "yiche_order_cityid", cityid);
            SharedPrefs.putString(this, "yiche_order_cityname", cityname);
        }
        super.onPause();
    }

    @Override public void finish() {
        // Pairs with the registration in onCreate, so car selections stop arriving once the screen
        // finishes.
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    /**
     * For car-type entries, while TipsPrefs reports a first entry, leaving first shows a dialog
     * saying the car was added to the followed list. Cancel leaves normally; confirm opens the
     * collection list and finishes.
     */
    @Override public void onBackPressed() {
        if (entryType == 1000 ||
                entryType == 1002 ||
                entryType == 1003 ||
                entryType == 1004) {
            if (TipsPrefs.isFirstEnterAskTip(this)) {
                new ConfirmDialog(this, "",
                        "已把此车款收藏到“我的关注”，我们会在第一时间通知您最新报价。", "", "", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        // Calls the superclass directly so leaving does not run this method's
                        // dialog logic again.
                        AskFloorPriceNewActivity.super.onBackPressed();
                    }

                    @Override
                    public void onConfirm() {
                        MyCarCollectionActivity.start(AskFloorPriceNewActivity.this, false);
                        AskFloorPriceNewActivity.this.finish();
                    }
                }).show();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_ask_new_floor_price);
        // Registered before loadPriceInfo and the car picker can run, so onEventCarSelected
        // receives the picker's CarInfo event.
        EventBus.getDefault().register(this);
        requestManager = Glide.with(this);
        handler = new Handler();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Config "5" gives 5; text that is not all digits leaves 0; an exception while reading or
        // parsing, such as digits too large for an int, sets 3.
        try {
            String temp = ConfigManager.getInstance().getValue("baojia_random_dealer_count");
            if (TextUtils.isDigitsOnly(temp)) {
                randomDealerCount = Integer.parseInt(temp);
            }
        } catch (Exception e) {
            randomDealerCount = 3;
        }

        // Fired early so urlLoaded is likely set before the user first taps submit.
        requestSessionStart();

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setTitle(R.string.bj_submiting);

        carCollector = new CollectionDao(this);


        carId = getIntent().getStringExtra("extra_carid");
        entryType = getIntent().getIntExtra("extra_type", 1000);
        orderType = getIntent().getIntExtra("extra_order_type", 1);
        refer = getIntent().getStringExtra("refer");
        position = getIntent().getIntExtra("pos", 0);
        fromSource = getIntent().getStringExtra("extra_string_from");
        sourceFlag = getIntent().getStringExtra("SOURCE_FLAG");
        // City for car-type entries: entry 1003 takes the intent extras, the others take saved
        // prefs, and if either part is still empty both are replaced by the logged-in user's city.
        if (entryType == 1000 || entryType == 1002 ||
                entryType == 1003 || entryType == 1004) {
            if (entryType == 1003) {
                cityid = getIntent().getStringExtra("extra_cityid");
                cityname = getIntent().getStringExtra("extra_cityname");
            } else {
                cityid = SharedPrefs.getString(this, "yiche_order_cityid", "");
                cityname = SharedPrefs.getString(this, "yiche_order_cityname", "");
            }
            if ((TextUtils.isEmpty(cityid) || TextUtils.isEmpty(cityname)) && BaojiaConfig.currentUser != null) {
                cityid = BaojiaConfig.currentUser.getCityId();
                cityname = BaojiaConfig.currentUser.getCityName();
            }
            // A 1004 launch without a car id reuses the id that openBaojiaContainer saved after
            // the last 1004 order.
            if (entryType == 1004 && TextUtils.isEmpty(carId)) {
                carId = AskPricePrefs.getCarTypeId();
            }
        } else {
            // Dealer entry: dealers and city come only from the extras set by
            // startActivityForDealer.
            dealerIds = getIntent().getStringExtra("extra_dealerid");
            cityid = getIntent().getStringExtra("extra_cityid");
            cityname = getIntent().getStringExtra("extra_cityname");
        }

        // Needs orderType and entryType already read, since the title depends on both.
        setupToolbar();

        // Must run before bindCityClick and loadPriceInfo, which use cityLayout, bj_loading_view
        // and mAdapter created here.
        initHeaderViews();
        bindCityClick();
        loadPriceInfo();

        setSubmitEnabled(false);
        hideKeyboard();
        smsViewModel = ViewModelProviders.of(this).get(SendSmsViewModel.class);
        observeSendSms();
    }

    private void observeSendSms() {
        smsViewModel.getSmsResult().observe(this, result -> handleSmsResponse(result));
    }

    /**
     * Code 1 closes any image-code dialog and starts the countdown. A reply carrying a captcha URL
     * opens an image-code dialog whose confirm resends the request for the same phone with the
     * typed code, its token and the reply's api ticket. The server message is toasted for every
     * non-null reply.
     */
    private void handleSmsResponse(ApiResult<CaptchaTicket> smsResponse) {
        if (smsResponse != null) {
            if (smsResponse.getCode() == 1) {
                if (captchaDialog != null) {
                    captchaDialog.close();
                }
                startSmsCountdown();
            } else if (smsResponse.getData() != null && !TextUtils.isEmpty(smsResponse.getData().getCaptcha_url())) {
                captchaDialog = new ImageCodeDialog(this, smsResponse.data.getCaptcha_url(), new ImageCodeDialog.OnVerifyListener() {
                    @Override
                    public void onConfirm(String code, String token) {
                        smsViewModel.postSmsRequest(phone, code, token, smsResponse.data.getApi_ticket());
                    }

                    @Override
                    public void onSkip() {

                    }
                });
                captchaDialog.show();
            }
            Toast.makeText(this, smsResponse.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Car-type entries 1000, 1002 and 1004 add the car to the followed list locally and on the
     * server; 1003 only updates the local match status; 1001 stores nothing. It runs on every
     * successful load, including after a city or car change.
     */
    private void handleCarChoice(CarModelItem car) {
        // 根据不同的传入，选择不同的方法
        if (entryType == 1000 || entryType == 1002 || entryType == 1004) {
            subscribeCar(car);
            BaojiaConfig.isDebug = true;
        } else  if (entryType == 1003) {
            cacheCar(car);
            BaojiaConfig.isDebug = true;
        }
    }

    /**
     * 设置车款
     */
    private void cacheCar(CarModelItem carModelItem) {
        if (carModelItem == null) return;
        SeriesDetail serial = carModelItem.getSerial();
        CollectionItem item = new CollectionItem();
        item.setSerialID(serial.getSerialID());
        item.setSerialName(serial.getAliasName());
        item.setCarID(carId);
        item.setCarName(carModelItem.getCar_name());
        item.setCarImage(serial.getPicture());
        item.setCityID(cityid);
        item.setCityName(cityname);
        item.setCarYearType(carModelItem.getMarket_attribute().getYear());
        carCollector.updateMatchStatus(item, 1);
    }

    /**
     * 车辆关注
     */
    private void subscribeCar(CarModelItem carModelItem) {
        if (carModelItem == null) return;
        SeriesDetail serial = carModelItem.getSerial();
        CollectionItem item = new CollectionItem();
        item.setSerialID(serial.getSerialID());
        item.setSerialName(serial.getAliasName());
        item.setCarID(carId);
        item.setCarName(carModelItem.getCar_name());
        item.setCarImage(serial.getPicture());
        item.setCityID(cityid);
        item.setCityName(cityname);
        item.setCarYearType(carModelItem.getMarket_attribute().getYear());
        carCollector.addCollection(item);


        apiService.addCollect(BaojiaConfig.source, cityid, cityname, item.getSerialID(),
                item.getSerialName(), carId, item.getCarName(),
                item.getCarImage(), item.getCarYearType())
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                    }
                });
    }

    /**
     * Does nothing once urlLoaded is true. The path comes from remote config, or a default when
     * the config is empty, and a code-1 reply sets urlLoaded so later submit taps go to
     * validateAndSubmit.
     */
    private void requestSessionStart() {
        String configPath = ConfigManager.getInstance().getValue("baojia_interesting_url");
        if (!urlLoaded) {
            if (TextUtils.isEmpty(configPath)) {
                configPath = "v1-session-start.html";
            }
            apiService.getByUrl(configPath).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.body() != null && response.body().getCode() == 1) {
                        urlLoaded = true;
                    } else {
                        failCount++;
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                    failCount++;
                    urlLoaded = false;
                }
            });
            // This check runs right after enqueue, so it sees only failures counted by earlier
            // calls. For example, after one failed call a second tap submits even though urlLoaded
            // is still false.
            if (failCount >= 1) {
                validateAndSubmit();
            }
        }
    }

    void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            mTvSubmit.setEnabled(false);
        } else {
            mTvSubmit.setEnabled(true);
        }
    }

    /**
     * Each dealer gets the activity's car and city ids; an item whose conversion throws, such as a
     * non-numeric carId or cityid, is dropped silently, so the result can be shorter than the
     * input.
     */
    private List<DealerQuoteInfo> toDealerModels(List<YiCheDealerList> dealers) {
        List<DealerQuoteInfo> dealerInfos = new ArrayList<>();
        for (YiCheDealerList item : dealers) {
            try {
                DealerQuoteInfo infoItem = item.getDealerModel();
                infoItem.setCarID(Long.valueOf(carId));
                infoItem.setCityID(Integer.valueOf(cityid));
                dealerInfos.add(infoItem);
            } catch (Exception ignored) {}
        }
        return dealerInfos;
    }

    /**
     * Runs on create, after a new city is picked and after a new car is chosen; each run replaces
     * priceInfo and rebuilds the whole list.
     */
    private void loadPriceInfo() {
        bj_loading_view.setVisibility(View.VISIBLE);
        apiService.getDealerList(carId, cityid).enqueue(new Callback<CarPriceInquiryResponse>() {
            @Override
            public void onResponse(Call<CarPriceInquiryResponse> call, Response<CarPriceInquiryResponse> response) {
                if (isFinishingOrDestroyed()) return;
                // Assigned before the null checks, so a reply without a body also clears the
                // previous data.
                priceInfo = response.body();
                bj_loading_view.setVisibility(View.GONE);
                if (response == null || (response.body() == null || response.body().data == null) || response.body().data.list == null) {
                    setSubmitEnabled(false);
                    return;
                }
                CarPriceInquiryResponse inquiryModel = response.body();
                setPriceInfo(inquiryModel);
                carInfo = inquiryModel.data.details;
                bindCarInfo(carInfo);
                // Needs carInfo already assigned because the collection entry is built from it.
                handleCarChoice(carInfo);
                bindPrivacy(inquiryModel.data.privacy_agreement);
                setChannel(inquiryModel.data.checkInfo);

                // The dealer entry shows only the header: no dealer rows, no type-car fallback,
                // and fillRefParams is skipped.
                if (entryType == 1001) {
                    MultiTypeList itemList = new MultiTypeList();
                    itemList.add(new HeadViewProvider.HeadItem());
                    mAdapter.replaceItems(itemList);
                    return;
                }

                List<DealerQuoteInfo> list = toDealerModels(inquiryModel.data.list);

                if (inquiryModel.data.config != null && inquiryModel.data.config.dealer != null) {
                    randomDealerCount = inquiryModel.data.config.dealer.android;
                }
                setChannel(inquiryModel.data.checkInfo);

                // do comparison
                if (entryType == 1003) {
                    List<DealerPriceInfo> dealerInfos = carCollector.getChangedDealers(carId, cityid);
                    if (dealerInfos != null && dealerInfos.size() > 0) {
                        Iterator<DealerPriceInfo> it = dealerInfos.iterator();
                        while (it.hasNext()) {
                            boolean isExists = false;
                            DealerPriceInfo info = it.next();
                            /* 判断是否存在 */
                            for (int i = 0; i < list.size(); i++) {
                                if (info.getDealerId().equals(String.valueOf(list.get(i).getDealerID()))) {
                                    isExists = true;
                                    // 重新赋值，保证数据的最新性
                                    info.setCarVendorPrice(String.valueOf(list.get(i).getCarVendorPrice()));
                                    info.setDealerBizModeName(list.get(i).getDealerBizModeName());
                                    break;
                                }
                            }
                            // 如果已下线，不进行展示
                            if (!isExists) {
                                carCollector.removeChangedDealerByDealerId(info);
                                it.remove();
                            }
                        }
                    }
                }

                // Counts as empty only when both the local and nearby lists are empty; then other
                // cars of the series are fetched.
                boolean isEmpty = (inquiryModel.data.list == null || inquiryModel.data.list.isEmpty())
                        && (inquiryModel.data.nearbys == null || inquiryModel.data.nearbys.isEmpty());
                if (isEmpty) {
                    // 没有一个经销商，要推荐一堆车型出来
                    loadTypeCars();
                }
                // With no dealers this first refresh shows the empty placeholder, because
                // loadTypeCars has just cleared typeCarList; a second refresh adds the cars when
                // they arrive.
                refreshDealerList();
                setSubmitEnabled(isEmpty);

                fillRefParams();
            }

            @Override
            public void onFailure(Call<CarPriceInquiryResponse> call, Throwable throwable) {
                if (isFinishingOrDestroyed()) return;
                bj_loading_view.setVisibility(View.GONE);
            }
        });
    }

    private void bindCityClick() {
        cityLayout.setOnClickListener(this);
    }

    private void initHeaderViews() {

        // Inflated without a parent, so list layout params are set explicitly for the full-width
        // header row.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.bj_widget_ask_new_floor_price_head, null);
        mHeadView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        carlist_btn = getHeadView(R.id.carlist_btn);
        arrow = getHeadView(R.id.arrow);
        cityLayout = getHeadView(R.id.city_layout);


        desc = getHeadView(R.id.desc);

        mTvSubmit = getHeadView(R.id.ask_price_submit_button);
        tv_warn_tip = getHeadView(R.id.tv_warn_tip);
        tv_tip = getHeadView(R.id.tv_tip);
        tv_name = getHeadView(R.id.tv_name);
        tv_phone = getHeadView(R.id.tv_phone);
        name_divider = getHeadView(R.id.name_divider);
        phone_divider = getHeadView(R.id.phone_divider);

        ll_loan_item = getHeadView(R.id.ll_loan_item);
        tv_loan_title = getHeadView(R.id.tv_loan_title);
        tv_loan_subtitle = getHeadView(R.id.tv_loan_subtitle);

        ll_buycar_item = getHeadView(R.id.ll_buycar_item);
        tv_buycar_title = getHeadView(R.id.tv_buycar_title);
        tv_buycar_subtitle = getHeadView(R.id.tv_buycar_subtitle);
        sc_buycar_view = getHeadView(R.id.sc_buycar_view);

        car_evaluation_checkBox = getHeadView(R.id.car_evaluation_checkBox);
        car_evaluation_title = getHeadView(R.id.car_evaluation_title);
        ll_privacy = getHeadView(R.id.ll_privacy);
        divider_privacy = getHeadView(R.id.divider_privacy);

        sc_view = getHeadView(R.id.sc_view);
        ll_sms_code = getHeadView(R.id.ll_sms_code);
        sms_divider = getHeadView(R.id.sms_divider);
        uverify = getHeadView(R.id.uverify);
        tv_get_sms = getHeadView(R.id.tv_get_sms);
        uname = getHeadView(R.id.uname);
        wm_view = getHeadView(R.id.wm_view);
        uphone = getHeadView(R.id.uphone);
        ucity = getHeadView(R.id.ucity);
        car_name = getHeadView(R.id.car_name);
        car_img = getHeadView(R.id.car_img);

        ll_loan_item.setOnClickListener(this);
        ll_buycar_item.setOnClickListener(this);

        // The city row is shown only for car-type entries; the dealer entry keeps the city from
        // its extras.
        if (entryType == 1000 || entryType == 1002 ||
                entryType == 1003 || entryType == 1004) {
            cityLayout.setVisibility(View.VISIBLE);
        } else {
            cityLayout.setVisibility(View.GONE);
        }


        mTvSubmit.setOnClickListener(this);

        bj_loading_view = findViewById(R.id.bj_loading_view);
        mListView = (RecyclerView) findViewById(R.id.mListView);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(mLinearLayoutManager);
        // Each item class used in refreshDealerList and loadPriceInfo is mapped to its row
        // provider here; a class not registered cannot be shown.
        mAdapter = new SimpleMultiAdapter();
        mAdapter.register(YiCheDealerList.class, new DealerViewProvider());
        mAdapter.register(HeadViewProvider.HeadItem.class, new HeadViewProvider(mHeadView));
        mAdapter.register(BottomLogoViewProvider.LogoItem.class, new BottomLogoViewProvider());
        mAdapter.register(NearlyDealerViewProvider.TitleItem.class, new NearlyDealerViewProvider());
        mAdapter.register(CarModelItem.class, new AskTypeCarViewProvider());
        mAdapter.register(NoDealerAndTypeProvider.EmptyItem.class, new NoDealerAndTypeProvider());
        mAdapter.register(NoDealerViewProvider.TitleItem.class, new NoDealerViewProvider());
        mListView.setAdapter(mAdapter);

        // Defaults come from the values saved in onPause; with no saved phone, the logged-in
        // user's phone is used when a courier client exists.
        String defaultUname = SharedPrefs.getString(this, "yiche_order_uname", "");
        String defaultUphone = SharedPrefs.getString(this, "yiche_order_uphone", "");
        if (TextUtils.isEmpty(defaultUphone) && UrlRouter.courierClient != null) {
            defaultUphone = UrlRouter.courierClient.getLoginUserPhone(this);
        }
        final String defaultUphone2 = defaultUphone;
        formHelper = PageLifecycleHelper.newBuilder(this);
        formHelper.addKey("phone");
        formHelper.addKey("name");
        formHelper.setCallback(new PageLifecycleHelper.LoadCallback() {
            @Override
            public void onSuccess(Map<String, String> data) {
                if (TextUtils.isEmpty(uname.getText().toString().trim())) {
                    if (data.get("name") != null) {
                        uname.setText(data.get("name"));
                    } else if (!TextUtils.isEmpty(defaultUname)) {
                        uname.setText(defaultUname);
                    }
                }
                if (TextUtils.isEmpty(uphone.getText().toString().trim())) {
                    if (data.get("phone") != null) {
                        // setText triggers the phone watcher, which copies the masked text into
                        // phone, so the real number must be assigned afterwards.
                        uphone.setText(PhoneUtils.maskPhone(data.get("phone")));
                        phone = data.get("phone");
                    } else if (!TextUtils.isEmpty(defaultUphone2)) {
                        uphone.setText(PhoneUtils.maskPhone(defaultUphone2));
                        phone = defaultUphone2;
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                if (TextUtils.isEmpty(uname.getText().toString().trim()) && !TextUtils.isEmpty(defaultUname)) {
                    uname.setText(defaultUname);
                }
                if (TextUtils.isEmpty(uphone.getText().toString().trim()) && !TextUtils.isEmpty(defaultUphone2)) {
                    uphone.setText(PhoneUtils.maskPhone(defaultUphone2));
                    phone = defaultUphone2;
                }
            }

            @Override
            public void onStart() {

            }
        });

        formHelper.load("askprice");

        carlist_btn.setBackgroundResource(R.drawable.bj_selector_shape_list_item_white);
        arrow.setVisibility(View.VISIBLE);
        // Ignored until car details with a series have loaded; the chosen car comes back as a
        // CarInfo event handled by onEventCarSelected.
        carlist_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carInfo == null || carInfo.getSerial() == null)
                    return;

                EventLogger.logEventWithValue(v.getContext(), "", "");

                SelectCarTypeActivity.start(AskFloorPriceNewActivity.this, carInfo.getSerial(), "0");
            }
        });


        ucity.setText(cityname);
        // Focus enlarges the name label and text and marks the divider red; losing focus restores
        // size 16 and the normal divider.
        uname.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showKeyboard(uname);
                wm_view.setBigTypeView(true);
                tv_name.setTextSize(19);
                uname.setTextSize(19);
                name_divider.setBackgroundResource(R.color.bj_red);
                EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", "");
            } else {
                wm_view.setBigTypeView(false);
                tv_name.setTextSize(16);
                uname.setTextSize(16);
                name_divider.setBackgroundResource(R.color.bj_divider);
            }
        });
        uphone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showKeyboard(uphone);
                tv_phone.setTextSize(19);
                uphone.setTextSize(19);
                tv_warn_tip.setTextSize(19);
                phone_divider.setBackgroundResource(R.color.bj_red);
                EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", "");
            } else {
                tv_phone.setTextSize(16);
                uphone.setTextSize(16);
                tv_warn_tip.setTextSize(16);
                phone_divider.setBackgroundResource(R.color.bj_divider);
            }
        });
        // Keeps the text from before each change; if it held a '*' (a masked prefill), any edit
        // clears the field so the full number must be typed again. phone follows the field text,
        // and typing anything hides the phone warning and restores the hint.
        uphone.addTextChangedListener(new TextWatcher() {
            String s;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.s = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (this.s.contains("*")) {
                    uphone.setText("");
                }
                // 电话赋值
                phone = s.toString();

                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (tv_warn_tip != null) {
                        if (tv_warn_tip.getVisibility() == View.VISIBLE) tv_warn_tip.setVisibility(View.GONE);
                    }
                    uphone.setHint("输入您的手机号码");
                }
            }
        });

        // The sex selector reports its choice through setSexType, which stores it for the order
        // parameters.
        wm_view.setSexListener(sexType -> setSexType(sexType));

        car_evaluation_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", "");
                }
            }
        });
    }

    private void setSexType(int sexType) {
        this.sexType = sexType;
        if (sexType == 1) {
            // 男性
            EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", "");
        } else {
            // 女性
            EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", "");
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getHeadView(int id) {
        return (T) mHeadView.findViewById(id);
    }

    /**
     * Price is the average price; if that is empty it falls back to the lowest dealer price, then
     * to the official price, and with no market attribute a fixed value is used. For example,
     * empty average, dealer minimum "12.3" and official "15" give "12.3".
     */
    private void bindCarInfo(CarModelItem car) {
        if (car == null) {
            return;
        }
        MarketAttribute attr = car.getMarket_attribute();
        if (attr != null) {
            price = attr.getAverage_price();

            if(TextUtils.isEmpty(price)){
                String offprice = attr.getOfficial_refer_price();
                String lowprice = attr.getDealer_price_min();
                price = !TextUtils.isEmpty(lowprice) ? lowprice : offprice;
            }
        } else {
            price = "18.49";
        }

        if (price != null) {
            price = price.replaceAll("", "");
            price = price.replaceAll("", "");
        }

        // The series supplies the image, allSpell and the alias shown as the car name; without an
        // alias the name view is hidden.
        SeriesDetail serial = car.getSerial();
        if (serial != null) {
            requestManager.load(serial.getPicture())
                    .into(car_img);
            allSpell = serial.getAllSpell();
        }

        String carName = car.getCar_name();

        if (serial != null && !TextUtils.isEmpty(serial.getAliasName())) {
            String alias = serial.getAliasName();
            car_name.setText(serial.getAliasName());
        } else {
            car_name.setVisibility(View.GONE);
        }

        MarketAttribute market_attribute = car.getMarket_attribute();
        if (market_attribute != null) {
            String year = market_attribute.getYear();
            year = market_attribute.getYear();
            String desc = year + ""  + car.getCar_name();
            this.desc.setText(desc);
        } else {
            this.desc.setText(car.getCar_name());
        }

        // 近期购车
        if (priceInfo != null && priceInfo.data != null && priceInfo.data.tinyquestion != null && TextUtils.equals(priceInfo.data.is_show_tinyquestion, "1")) {
            ll_buycar_item.setVisibility(View.VISIBLE);
            tv_buycar_title.setText(priceInfo.data.tinyquestion.question);
            tv_buycar_subtitle.setText(priceInfo.data.tinyquestion.discount_info);
        } else {
            ll_buycar_item.setVisibility(View.GONE);
        }

        if (priceInfo != null && priceInfo.data != null && !TextUtils.isEmpty(priceInfo.data.name_params)) {
            uname.setHint(priceInfo.data.name_params);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Set in onStart after the toolbar exists; it routes navigation through onBackPressed so
        // the first-entry dialog also applies.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", "");
                AskFloorPriceNewActivity.this.onBackPressed();
            }
        });

    }

    /**
     * Title follows orderType, and entry 1004 clears it. An always-shown menu action, when it has
     * an action view, submits through the same urlLoaded gate as the submit button.
     */
    private void setupToolbar() {
        if (orderType == 2) {
            setTitle(R.string.bj_reservation_drive);
        } else {
            setTitle(R.string.bj_ask_lowest_price);
        }

        if (entryType == 1004) {
            setTitle("");
        }

        MenuItem doneItem = toolbar.getMenu().add(Menu.NONE, 1, Menu.NONE, "");
        ClTextMenuItemProvider actionProvider = new ClTextMenuItemProvider(this);
        MenuItemCompat.setActionProvider(doneItem, actionProvider);
        MenuItemCompat.setShowAsAction(doneItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItemUtils.setMenuItemTitleColor(doneItem, getResources().getColor(R.color.bj_common_blue));
        View v = MenuItemCompat.getActionView(doneItem);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", "");
                    if (urlLoaded) {
                        validateAndSubmit();
                    } else {
                        requestSessionStart();
                    }
                }
            });
        }
    }

    /**
     * validate and submit
     */
    boolean validateAndSubmit() {

        if (ll_sms_code.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(uverify.getText())) {
                ToastUtils.showToast(activityContext, "");
                return false;
            }
        }

        // 检验电话号码
        if (TextUtils.isEmpty(phone)) {
            showPhoneWarning();
            return false;
        }

        if (priceInfo != null && priceInfo.data != null && TextUtils.equals(priceInfo.data.name_required, "1")) {
            if (TextUtils.isEmpty(uname.getText())) {
                ToastUtils.showToast(activityContext, "请输入您的姓氏");
                EventLogger.logEventWithValue(this, "", "");
                return false;
            }
        }

        if (ll_privacy.getVisibility() == View.VISIBLE) {
            if (!car_evaluation_checkBox.isChecked()) {
                EventLogger.logEventWithValue(this, "", "");
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // 收集经销商信息
        if (!selectDealers()) {
            if (entryType == 1000 || entryType == 1002 ||
                    entryType == 1003 || entryType == 1004) {
                dealerIds = "";
            }
            return false;
        }

        // A server confirm message puts submission behind a dialog; cancel only logs, and confirm
        // goes on to the agreement check.
        if (priceInfo != null && priceInfo.data != null && !TextUtils.isEmpty(priceInfo.data.enquiry_msg)) {
            new ConfirmDialog(this, "", priceInfo.data.enquiry_msg,
                    "<font color='#818181'>取消</font>", "<font color='#f82d2d'>确定</font>",
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {
                            EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", "");
                        }

                        @Override
                        public void onConfirm() {
                            checkProtocolAndSubmit();
                            EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", "");
                        }
                    }).show();
        } else {
            checkProtocolAndSubmit();
        }

        // 记录已询价的经销商
        carCollector.removeAskedDealer(carId, cityid);
        for (int j = 0; j < selectedDealers.size(); j++) {
            carCollector.saveAskedDealer(selectedDealers.get(j));
        }

        return true;
    }

    /**
     * Runs after each successful car-type load, so the timestamp is the load time, not the submit
     * time, and the series is the one loaded last.
     */
    private void fillRefParams() {
        if (position != 0) {
            refParams.setPos(String.valueOf(position));
        }

        if (carInfo != null) {
            refParams.setSerialId(carInfo.getSeriesId());
        }

        if (orderType == 2) {
            refParams.setSubmit("orderTrial");
        } else {
            refParams.setSubmit("orderEnquiry");
        }
        refParams.setCarId(carId);
        refParams.setRefer(refer);
        refParams.setTimestamp(System.currentTimeMillis());
    }

    /**
     * Also reads the trimmed name for submitOrder. Checked dealers become summaries serialized
     * with an exclusion-aware Gson; only car-type entries overwrite dealerIds with that JSON, and
     * the dealer entry keeps its intent value.
     */
    private boolean selectDealers() {
        userName = uname.getText().toString().trim();
        selectedDealers.clear();
        List<DealerSummary> query = new ArrayList<>();
        List<DealerQuoteInfo> dealerInfos = toDealerModels(dealers);
        for (int i = 0; i < dealerInfos.size(); i++) {
            DealerQuoteInfo dealerInfo = dealerInfos.get(i);
            if (dealerInfo.isChecked()) {
                DealerSummary summary = new DealerSummary(dealerInfo);
                query.add(summary);
                selectedDealers.add(dealerInfo);
            }
        }
        Gson gson = GsonHolder.getGsonWithExclusion();
        if (entryType == 1000 || entryType == 1002 ||
                entryType == 1003 || entryType == 1004) {
            dealerIds = gson.toJson(query);
        }
        return true;
    }

    /**
     * submit order
     */
    private void submitOrder() {
        showLoading();


        boolean isCarType = (entryType == 1000 || entryType == 1002 ||
                entryType == 1003 || entryType == 1004);
        String car_name = "";
        if (isCarType) {
            if (carInfo != null) {
                SeriesDetail series = carInfo.getSerial();
                String carYearType = carInfo.getMarket_attribute().getYear();
                car_name = series.getAliasName() + carYearType + "" + carInfo.getCar_name();
            }
        } else {
            if (carInfo != null) {
                car_name = carInfo.getCar_name();
            }
        }

        ParamMap param = new ParamMap();
        final SourceTracker sourceTracker = SourceTracker.getInstance();
        // remove takes the tracked source away, so only the first order after it was recorded
        // carries "from".
        if (sourceTracker.contains("")) {
            param.put("from", sourceTracker.remove("").getValue());
        }
        param.put("carid", carId);
        param.put("carname", car_name);
        param.put("locationid", cityid);
        param.put("location", cityname);
        param.put("name", userName);
        param.put("mobile", phone);
        param.put("dealerids", dealerIds);
        param.put("ordertypeid", String.valueOf(orderType));
        param.put("tooltype", "carprice");
        param.put("", String.valueOf(sexType));
        final Gson gson = new Gson();
        final String refParamStr = gson.toJson(refParams);
        param.put("refparams", refParamStr);

        // The SMS row becomes visible only after a 1010 reply, so sms_code is sent only on the
        // retry that follows it.
        if (ll_sms_code.getVisibility() == View.VISIBLE) {
            param.put("sms_code", uverify.getText().toString().trim());
        }

        boolean loanOn = sc_view.isChecked();
        if (loanOn) {
            param.put("loan_open_status", "1");
        } else {
            param.put("loan_open_status", "0");
        }

        if (sc_buycar_view.isChecked()) {
            param.put("is_near_buy", "1");
        } else {
            param.put("is_near_buy", "0");
        }

        if (ll_privacy.getVisibility() == View.VISIBLE) {
            // is_agree is sent only when the privacy row is shown, matching the consent check in
            // validateAndSubmit.
            param.put("is_agree", !car_evaluation_checkBox.isChecked() ? "0" : "1");
        }


        final boolean finalIsCarType = isCarType;
        apiService.postAskFloorParams(param).enqueue(new Callback<PopupResponse>() {
            @Override
            public void onResponse(Call<PopupResponse> call, Response<PopupResponse> response) {
                if (isFinishingOrDestroyed()) return;
                hideLoading();
                // Car-type replies: code 1 reports the event, posts StatusFlag and opens the
                // result screen from the popup data; 1010 shows the SMS code row; -10 opens the
                // text captcha; any other reply with a message shows it. For the dealer entry,
                // success closes the screen after 600 ms.
                if (finalIsCarType) {
                    if (response != null && response.body() != null && response.body().getCode() == 1) {
                        apiService.pushEvent(gson.toJson(refParams)).enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                            }
                        });

                        EventBus.getDefault().post(new StatusFlag(true, 1));

                        if (response.body() != null && response.body().data != null) {
                            PopupResponse.PopupData data = response.body().data;
                            String src = "", iframeData = data.from_tips, state = "", title = "";
                            if (data.iframe != null) {
                                src = data.iframe.src;
                                state = data.iframe.state;
                                title = data.iframe.title;
                            }
                            // Opens the result screen and finishes this one; iframe fields stay
                            // empty when the reply has no iframe.
                            openBaojiaContainer(state, title, src, iframeData, data.jump_type, data.content);
                        }
                    } else if (response != null && response.body() != null && response.body().getCode() == 1010) {
                        showSmsCodeInput();
                        ToastUtils.showToast(activityContext,response.body().getMsg());
                    } else if (response != null && response.body() != null && response.body().getCode() == -10) {
                        showCaptchaDialog();
                        EventBus.getDefault().post(new StatusFlag(true, 1));
                    } else if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().getMsg())){
                        EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", response.body().getMsg());
                        ToastUtils.showToast(activityContext,response.body().getMsg());
                    }
                } else if (response != null && response.body() != null && response.body().getCode() == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AskFloorPriceNewActivity.this.finish();
                        }
                    }, 600);
                } else {
                    ToastUtils.showToast(activityContext,"");
                }
            }

            @Override
            public void onFailure(Call<PopupResponse> call, Throwable throwable) {
                if (isFinishingOrDestroyed()) return;
                hideLoading();
                ToastUtils.showToast(activityContext,"");
            }
        });
    }

    /**
     * Shown only when the response carries agreement content; the checkbox starts checked when
     * is_selected is "1". Each link in the HTML is swapped for a span that opens the in-app
     * browser through the courier route with host "main" and path "browser", drawn without
     * underline.
     */
    private void bindPrivacy(CarPriceInquiryResponse.ChoiceItem carInfo) {
        if (carInfo == null) return;
        if (carInfo.content == null) return;

        ll_privacy.setVisibility(View.VISIBLE);
        divider_privacy.setVisibility(View.VISIBLE);
        if (TextUtils.equals(carInfo.is_selected, "1")) {
            car_evaluation_checkBox.setChecked(true);
        } else {
            car_evaluation_checkBox.setChecked(false);
        }

        Spannable spannable = (Spannable) Html.fromHtml(carInfo.content);

        // Each replacement keeps the original span's start, end and flags, so the link text and
        // its range stay the same.
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            URLSpan spanData = new URLSpan(span.getURL()) {
                @Override public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_type", 1);
                    bundle.putString("news_url", getURL());
                    CourierManager.getInstance().startActivity(widget.getContext(),
                            new CourierRequest.CourierRequestBuilder().setHost("main")
                                    .setPath("browser")
                                    .setBundle(bundle)
                                    .build());
                }

                @Override public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(""));
                    ds.setUnderlineText(false);
                }
            };
            spannable.setSpan(spanData, spannable.getSpanStart(span), spannable.getSpanEnd(span),
                    spannable.getSpanFlags(span)
            );
            // Removing the original span after adding the new one leaves only the in-app handler
            // on that range.
            spannable.removeSpan(span);
        }

        car_evaluation_title.setText(spannable);
        // LinkMovementMethod is what makes the spans receive clicks in a TextView.
        car_evaluation_title.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * The typed text goes to submitCaptcha; a code-1 reply closes the dialog and opens the result
     * screen like a normal success, any other reply toasts its message, and cancel does nothing.
     */
    private void showCaptchaDialog() {
        final CaptchaInputDialog dialog = new CaptchaInputDialog(this);
        dialog.setOnCaptchaListener(new CaptchaInputDialog.OnCaptchaListener() {
            @Override
            public void onCaptchaSubmit(View view, String text) {
                showLoading();
                CarApi service = ApiClient.createService(CarApi.class);
                service.submitCaptcha(text).enqueue(new Callback<PopupResponse>() {
                    @Override
                    public void onResponse(Call<PopupResponse> call, Response<PopupResponse> response) {
                        if (AskFloorPriceNewActivity.this == null) {
                            return;
                        }
                        hideLoading();
                        BaseResponse result = response.body();
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 1) {
                            dialog.close();

                            if (response.body() != null && response.body().data != null) {
                                PopupResponse.PopupData data = response.body().data;
                                String src = "", iframeData = data.from_tips, state = "", title = "";
                                if (data.iframe != null) {
                                    src = data.iframe.src;
                                    state = data.iframe.state;
                                    title = data.iframe.title;
                                }
                                openBaojiaContainer(state, title, src, iframeData, data.jump_type, data.content);
                            }

                        } else {
                            Toast.makeText(AskFloorPriceNewActivity.this,
                                    result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PopupResponse> call, Throwable throwable) {
                        if (AskFloorPriceNewActivity.this == null) {
                            return;
                        }
                        hideLoading();
                        Toast.makeText(AskFloorPriceNewActivity.this,
                                "", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCaptchaCancel(View view) {

            }
        });

        dialog.show();
    }

    /**
     * Result type is 1 for an enquiry and 3 for a test drive. Entry 1004 saves the car id here,
     * which onCreate reuses when relaunched without one. Requires carInfo to be set and finishes
     * this screen.
     */
    private void openBaojiaContainer(String status, String title, String url, String tipContents, String jumpType, String jumpUrl) {
        int type = 1;
        if (orderType == 2) type = 3;

        if (entryType == 1004) {
            AskPricePrefs.saveCarTypeId(carId);
        }

        SeriesDetail serial = carInfo.getSerial();
        carInfo.getCar_name();
        String image = serial != null ? serial.getPicture() : "";
        String title1 = serial != null && !TextUtils.isEmpty(serial.getAliasName()) ? serial.getAliasName() : "";
        MarketAttribute marketAttribute = carInfo.getMarket_attribute();
        if (marketAttribute != null) {
            marketAttribute.getYear();
        }
        BaojiaContainerActivity.startLoanAskResult(this, type, carId, price, cityid, cityname,
                userName, phone, "" + position, refer, sourceFlag, status, title, url, tipContents, jumpType, title1, image, jumpUrl);
        finish();
    }

    /**
     * Returns for test drives and when the courier app name differs from the QueryViolations
     * product name; otherwise checkInfo must be non-null because its channel id and picture are
     * read directly.
     */
    private void setChannel(CarPriceInquiryResponse.CheckInfo checkInfo) {

        if (orderType == 2) {
            // 如果是试驾，就不用传了
            return;
        }

        if (!ProductType.QueryViolations.toString().equals(BaojiaConfig.getCourier().getAppName())) {
            return;
        }

        if (TextUtils.isEmpty(BaojiaConfig.appName)) {
            BaojiaConfig.appName = "";
        }
        channelId = checkInfo.channel_id;
        channelPicture = checkInfo.channel_picture;
    }

    /**
     * The city row opens the picker with request code 10000, which onActivityResult handles.
     * Submit goes to validateAndSubmit once urlLoaded is true, otherwise it retries the session
     * start. The loan and buy-soon rows flip their switches, and the buy-soon subtitle shows only
     * when discount text exists.
     */
    @Override public void onClick(View v) {
        if (v == cityLayout) {
            EventLogger.logEventWithValue(this, "", "");
            Intent intent = new Intent(activityContext, CityListYiCheActivity.class);
            startActivityForResult(intent, 10000);
        } else if (v == mTvSubmit) {
            EventLogger.logEventWithValue(v.getContext(), "", "");
            if (urlLoaded) {
                validateAndSubmit();
            } else {
                requestSessionStart();
            }
        } else if (v == ll_loan_item || v == sc_view) {
            sc_view.setChecked(!sc_view.isChecked());
            if (sc_view.isChecked()) {
                // 监听
                EventLogger.logEventWithValue(v.getContext(), "", "");
                Toast.makeText(v.getContext(), "已为您选择低息贷款方案", Toast.LENGTH_SHORT).show();
            } else {
                EventLogger.logEventWithValue(v.getContext(), "", "");
            }
        } else if (v == ll_buycar_item) {
            sc_buycar_view.setChecked(!sc_buycar_view.isChecked());
            if (sc_buycar_view.isChecked()) {
                EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", "");
                if (priceInfo != null && priceInfo.data != null && priceInfo.data.tinyquestion != null
                        && !TextUtils.isEmpty(priceInfo.data.tinyquestion.discount_info)) {
                    tv_buycar_subtitle.setVisibility(View.VISIBLE);
                } else {
                    tv_buycar_subtitle.setVisibility(View.GONE);
                }
            } else {
                tv_buycar_subtitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Focuses the phone field and clears its hint so the warning stands out, then slides the
     * warning in from 30 px right over 800 ms; the bounce interpolator, set last, is the one used.
     */
    private void showPhoneWarning() {
        if (tv_warn_tip == null) {
            return;
        }
        EventLogger.logEventWithValue(this, "", "");
        uphone.setFocusableInTouchMode(true);
        uphone.setFocusable(true);
        uphone.requestFocus();
        uphone.setHint(null);
        showKeyboard(uphone);

        tv_warn_tip.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(30f, 0f, 0f, 0f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(800);
        animation.setInterpolator(new BounceInterpolator());
        tv_warn_tip.startAnimation(animation);
    }

    /**
     * Only a different city id with a non-empty name is accepted; car-type entries then reload
     * dealers for it, while the dealer entry, whose city row is hidden, only updates its text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && 10000 == requestCode) {
            if (data != null) {
                String id = data.getStringExtra("tag_city_id");
                String name = data.getStringExtra("tag_city_name");
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                    if (!id.equals(cityid)) {
                        ucity.setText(name);
                        this.cityid = id;
                        this.cityname = name;
                        if (entryType == 1000 ||
                                entryType == 1002 ||
                                entryType == 1003 ||
                                entryType == 1004) {
                            loadPriceInfo();
                            BaojiaConfig.isDebug = true;
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * EventBus delivery from the car type picker; a new, non-empty car id replaces carId and
     * reloads dealers, so the same id causes no reload.
     */
    @Subscribe
    public void onEventCarSelected(CarInfo event) {
        String id = event.carId;
        if (!TextUtils.isEmpty(id) && !id.equals(carId)) {
            carId = id;
            loadPriceInfo();
            BaojiaConfig.isDebug = true;
        }
    }

    /**
     * The loan row is shown when the response has loan info. The agreement tip is set and made
     * clickable only when the agreement doc and its param are both present.
     */
    private void setPriceInfo(CarPriceInquiryResponse priceInfo) {
        this.lastPriceData = priceInfo;

        if (priceInfo != null && priceInfo.data != null && priceInfo.data.loanInfo != null) {
            ll_loan_item.setVisibility(View.VISIBLE);
            CarPriceInquiryResponse.LoanInfo loanInfo = priceInfo.data.loanInfo;
            tv_loan_title.setText(loanInfo.title);
            tv_loan_subtitle.setText(Html.fromHtml(loanInfo.subTitle));
        }

        if (priceInfo != null && priceInfo.data != null && priceInfo.data.privacyagreementdoc != null) {
            if (priceInfo.data.privacyagreementdoc.param != null) {
                tv_tip.setText(Html.fromHtml(priceInfo.data.privacyagreementdoc.param));
                tv_tip.setOnClickListener(v -> openPrivacyAgreement(priceInfo, v));
            }
        }
    }

    /**
     * Needs carInfo for the series and car ids. A reply with a body sets the list and refreshes; a
     * failure or an empty body leaves typeCarList null, so the empty placeholder stays.
     */
    private void loadTypeCars() {
        if (carInfo == null) return;
        typeCarList = null;
        ApiClient.createService(CarApi.class).getFuListBySeries(carInfo.getSeriesId(), carInfo.getCar_id(), cityid)
                .enqueue(new Callback<ApiResult<List<CarModelItem>>>() {
                    @Override
                    public void onResponse(Call<ApiResult<List<CarModelItem>>> call, Response<ApiResult<List<CarModelItem>>> response) {
                        if (ActivityStateUtils.isActivityGone(AskFloorPriceNewActivity.this)) return;
                        if (response.body() == null) return;
                        typeCarList = response.body().data;
                        refreshDealerList();
                    }

                    @Override
                    public void onFailure(Call<ApiResult<List<CarModelItem>>> call, Throwable t) {

                    }
                });
    }

    /**
     * Row order: header, local dealers, nearby title and nearby dealers, then either the other
     * cars or the empty placeholder, and the logo only when dealers exist. Preselection counts
     * across both lists; with randomDealerCount 3, two local and four nearby dealers, both local
     * ones and the first nearby one are checked.
     */
    private void refreshDealerList() {
        if (priceInfo == null || priceInfo.data == null) {
            return;
        }
        CarPriceInquiryResponse.InquiryData data = priceInfo.data;
        MultiTypeList itemList = new MultiTypeList();
        itemList.add(new HeadViewProvider.HeadItem());

        // Cleared before refilling so the dealers list matches exactly the rows now shown.
        dealers.clear();
        if (data.list != null && !data.list.isEmpty()) {
            itemList.addAll(data.list);
            dealers.addAll(data.list);
        }
        if (data.nearbys != null && !data.nearbys.isEmpty()) {
            itemList.add(new NearlyDealerViewProvider.TitleItem());
            itemList.addAll(data.nearbys);
            dealers.addAll(data.nearbys);
        }

        for (int i = 0; i < dealers.size(); i++) {
            YiCheDealerList dealer = dealers.get(i);
            if (i < randomDealerCount) {
                dealer.isSelectAskPrice = true;
            }
        }

        boolean isEmpty = (data.list == null || data.list.isEmpty())
                && (data.nearbys == null || data.nearbys.isEmpty());
        if (isEmpty && typeCarList != null && !typeCarList.isEmpty()) {
            // 没有一个经销商，要推荐一堆车型出来
            itemList.add(new NoDealerViewProvider.TitleItem());
            itemList.addAll(typeCarList);
        } else if (isEmpty) {
            itemList.add(new NoDealerAndTypeProvider.EmptyItem());
        }

        if (!TextUtils.isEmpty(data.from_logo) && !isEmpty) {
            itemList.add(new BottomLogoViewProvider.LogoItem(data.from_logo));
        }

        mAdapter.replaceItems(itemList);
    }

    @Override
    protected void onDestroy() {
        hideKeyboard();
        // Drops pending countdown ticks so they do not touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     *
     * 显示短信验证码输入
     *
     */
    private void showSmsCodeInput() {
        ll_sms_code.setVisibility(View.VISIBLE);
        uverify.requestFocus();
        tv_get_sms.setText("");
        sms_divider.setVisibility(View.VISIBLE);
        tv_get_sms.setOnClickListener(v -> requestSmsCode(v));
    }


    /**
     *
     * 请求发送短信验证码
     *
     */
    private void requestSmsCode(View view) {
        if (TextUtils.equals(tv_get_sms.getText(),"") || TextUtils.equals(tv_get_sms.getText(), "") && !TextUtils.isEmpty(phone)) {
            smsViewModel.postSmsRequest(phone, null, null, null);
        }
    }

    /**
     *
     * 开始获取短信倒计时
     *
     */
    private void startSmsCountdown() {
        tv_get_sms.setText(countdown + "");
        tv_get_sms.setTextColor(Color.parseColor(""));
        handler.postDelayed(() -> {
            countdown--;
            if (countdown > 0) {
                startSmsCountdown();
            } else {
                tv_get_sms.setTextColor(Color.parseColor(""));
                countdown = 60;
                tv_get_sms.setText("");
            }
        }, 1000);
    }
    /**
     *
     * 已同意过协议的号码直接提交，否则先展示隐私协议
     *
     */
    private void checkProtocolAndSubmit() {
        // 本地存储的有号码，则不做拦截直接跳转
        if (AskPricePhonePrefs.containsPhone(AskFloorPriceNewActivity.this.phone)) {
            AskFloorPriceNewActivity.this.submitOrder();
        } else {
            CarApi carApi = ApiClient.createService(CarApi.class);
            carApi.getPrivacyAgreement().enqueue(new Callback<ApiResult<PrivacyAgreementModel>>() {
                @Override
                public void onResponse(Call<ApiResult<PrivacyAgreementModel>> call, Response<ApiResult<PrivacyAgreementModel>> response) {
                    if (ActivityStateUtils.isActivityGone(AskFloorPriceNewActivity.this)) {
                        return;
                    }
                    ApiResult<PrivacyAgreementModel> bean = response.body();
                    if (bean != null) {
                        PrivacyAgreementModel data = bean.getData();
                        if (data != null && !TextUtils.isEmpty(data.getTitle()) && !TextUtils.isEmpty(data.getContent())) {
                            showProtocolDialog(data);
                        } else {
                            submitOrder();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResult<PrivacyAgreementModel>> call, Throwable t) {
                    if (ActivityStateUtils.isActivityGone(AskFloorPriceNewActivity.this)) {
                        return;
                    }
                }
            });
        }
    }

    /**
     * Accepting stores the phone so later orders skip the dialog, then submits; declining only
     * logs, and nothing is sent.
     */
    private void showProtocolDialog(PrivacyAgreementModel data) {
        Bundle bundle = new Bundle();
        bundle.putString("protocol_title", data.getTitle());
        bundle.putString("protocol_content_text", data.getContent());
        CLPrivacyAgreementDialog.Companion.show(this, bundle, (dialog, which) -> {
            AskPricePhonePrefs.appendPhone(phone);
            AskFloorPriceNewActivity.this.submitOrder();
            EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", "");
        }, (dialog, which) -> EventLogger.logEventWithValue(AskFloorPriceNewActivity.this, "", ""));
    }
}
