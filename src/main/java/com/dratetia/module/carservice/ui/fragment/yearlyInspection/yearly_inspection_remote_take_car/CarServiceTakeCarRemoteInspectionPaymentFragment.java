/*
 * Gathers what a remote pick-up-and-inspection order needs (front and back photos of the vehicle
 * license, a pick-up region and street address, and a pick-up time), shows the server-priced fee
 * with coupon choice, and pays. When the activity is created, it requests available times and the
 * fee, then restores photos and address cached by an earlier onDestroy. Tapping pay runs
 * validateInput, then uploadPhotos, which uploads each local photo in turn and calls itself after
 * each success. Once nothing is left to upload, submitOrder builds the order map and hands it to
 * subtotalView.pay. The create and expire dates come from a sticky EventBus ActionPair. The
 * callbacks share state through localImagePaths, uploadedImageUrls, serviceCost, takeCarTime and
 * orderNumber.
 */
package com.dratetia.module.carservice.ui.fragment.yearlyInspection.yearly_inspection_remote_take_car;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.clpay.sdk.PayType;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.api.ImageUploadApi;
import com.dratetia.module.carservice.action.ActionPair;
import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.share.ShareCallbackBase;
import com.dratetia.module.carservice.prefs.GuidePrefs;
import com.dratetia.module.carservice.prefs.RemoteInspectionPaymentPrefs;
import com.dratetia.module.carservice.R;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.CarServiceRegionModel;
import com.dratetia.module.carservice.bean.PaymentSummary;
import com.dratetia.module.carservice.bean.OrderPayment;
import com.dratetia.module.carservice.bean.AvailableTime;
import com.dratetia.module.carservice.bean.CityList;
import com.dratetia.module.carservice.bean.LicenseDeliveryInfo;
import com.dratetia.module.carservice.ui.activity.CLCSPhotoFragment;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.SelectRegionActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionActivity;
import com.dratetia.module.carservice.util.ImageCompressor;
import com.dratetia.module.carservice.util.ServiceViewBinder;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.widget.CLCSPreferentialView;
import com.dratetia.module.carservice.widget.CLCSSubtotalView;
import com.dratetia.module.carservice.widget.CarServiceDoubleNumberPicker;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.support.clwebview.MembershipEvent;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierRegistrar;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.sourcetracker.SourceTracker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 上线验车服务填写信息页
 */
public class CarServiceTakeCarRemoteInspectionPaymentFragment extends CLCSPhotoFragment implements View.OnClickListener {

    //行驶证正副本
    private static final String[] licenseKeys = {
            "licenseFront", "licenseBack"
    };
    /**
     * Coupon summary last chosen in preferentialView. It starts as an empty summary, so
     * updateSubtotal and onPaySuccess have an object to read before any coupon is picked.
     */
    private PaymentSummary couponInfo = new PaymentSummary();
    private View rootView;
    private TextView carNumberView;
    private ImageView registrationFrontView, registrationBackView;
    private LinearLayout selectCityLayout;
    private TextView selectCityView;
    private EditText addressEdit;
    private LinearLayout takeTimeLayout;
    private TextView takeTimeView;
    private TextView returnTimeView;
    private TextView serviceChargeView;
    private TextView userProtocolView;
    private CLCSPreferentialView preferentialView;
    private CLCSSubtotalView subtotalView;
    private CarServiceTakeCarRemoteInspectionActivity activity;

    /**
     * -1 marks the fee as not loaded yet. onAmountChanged enables the pay button only when the
     * value is above -1, so paying stays off until getServiceCharge stores a parsed cost.
     */
    private Double serviceCost = -1d;

    /**
     * Local file path of each chosen license photo, keyed by the licenseKeys entries. It is filled
     * by onPhotoCompleted and restoreSavedInfo, and read by validateInput, uploadPhotos and
     * onDestroy.
     */
    private HashMap<String, String> localImagePaths = new HashMap<>();
    /**
     * The "temp" value returned by the upload for each key. A key with a non-empty value is
     * skipped by uploadPhotos, so a retry after a failed second upload does not send the first
     * photo again.
     */
    private HashMap<String, String> uploadedImageUrls = new HashMap<>();

    private String carNumber;
    private String cityId;
    private String takeCarTime;
    /**
     * Key of the photo whose upload is in flight. The upload callback stores the server value
     * under this key and picks its error message from it.
     */
    private String pendingLicenseKey;
    /**
     * Set by showPhotoDialog and used as the album screen title in pickFromAlbum.
     */
    private String documentType;
    /**
     * Slot the photo dialog was last opened for. onPhotoCompleted reads it to pick the target
     * image view and map key.
     */
    private String photoKey;
    /**
     * Stays null until getTakeCarTimeLimit gets a code-0 response with data. It is handed to the
     * time picker as-is.
     */
    private List<AvailableTime> timeLimitList;
    private CustomProgressFragment progressFragment;
    /**
     * createDate and expireDate are filled only by onEvent and sent unchanged by submitOrder.
     */
    private String createDate;
    private String expireDate;
    /**
     * Set by onOrderCreated and passed to activity.reloadOrder after a successful payment.
     */
    private String orderNumber;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here means a sticky ActionPair posted earlier is delivered to onEvent right
        // away, before the order can be built.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        // Adds the action to the filter the base class supplies. handleBroadcast below reacts only
        // to this same action string.
        intentFilter.addAction("com.android.action.EXCHANGE_WELFARE_USER_ID");
        return true;
    }

    @Override
    protected void handleBroadcast(Intent intent) {
        // The coupon list is refreshed only while the host is not finishing, so no view is updated
        // on a closing screen.
        if (TextUtils.equals(intent.getAction(), "com.android.action.EXCHANGE_WELFARE_USER_ID") && !isHostFinishing()) {
            if (preferentialView != null) {
                preferentialView.refreshCouponList();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first; the views read below were bound in onCreateView and are
        // still referenced by the fields.
        super.onDestroy();
        //暂存行驶证信息
        LicenseDeliveryInfo info = new LicenseDeliveryInfo();
        // Caches the two local photo paths and both address texts as JSON, so restoreSavedInfo can
        // refill the form on the next visit. The pick-up time is not part of the cache.
        info.licenseFront = localImagePaths.get(licenseKeys[0]);
        info.licenseBack = localImagePaths.get(licenseKeys[1]);
        info.address = selectCityView.getText().toString();
        info.addressDetail = addressEdit.getText().toString();
        RemoteInspectionPaymentPrefs.setCache(
                activity,
                new Gson().toJson(
                        info
                )
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the inner container that getServiceCharge makes visible once a city list
        // with a fee arrives.
        View contentView = inflater.inflate(R.layout.clcs_fragment_take_car_remote_inspection_payment, container, false);
        rootView = contentView.findViewById(R.id.clcs_take_car_remote_inspection_root);
        carNumberView = contentView.findViewById(R.id.clcs_take_car_remote_inspection_car_number_tv);
        registrationFrontView = contentView.findViewById(R.id.clcs_take_car_remote_inspection_registration_front_iv);
        registrationBackView = contentView.findViewById(R.id.clcs_take_car_remote_inspection_registration_back_iv);
        selectCityLayout = contentView.findViewById(R.id.clcs_take_car_remote_inspection_select_city_ll);
        selectCityView = contentView.findViewById(R.id.clcs_take_car_remote_inspection_select_city_tv);
        addressEdit = contentView.findViewById(R.id.clcs_take_car_remote_inspection_address_et);
        takeTimeLayout = contentView.findViewById(R.id.clcs_take_car_remote_inspection_take_time_ll);
        takeTimeView = contentView.findViewById(R.id.clcs_take_car_remote_inspection_take_time_tv);
        returnTimeView = contentView.findViewById(R.id.clcs_take_car_remote_inspection_return_time_tv);
        serviceChargeView = contentView.findViewById(R.id.clcs_take_car_remote_inspection_service_charge_tv);
        userProtocolView = contentView.findViewById(R.id.clcs_take_car_remote_inspection_user_protocol_tv);
        preferentialView = contentView.findViewById(R.id.clcs_take_car_remote_inspection_preferential);
        subtotalView =  contentView.findViewById(R.id.clcs_take_car_remote_inspection_subtotal);
        registrationFrontView.setOnClickListener(this);
        registrationBackView.setOnClickListener(this);
        selectCityLayout.setOnClickListener(this);
        takeTimeLayout.setOnClickListener(this);
        userProtocolView.setOnClickListener(this);
        // A new coupon choice replaces couponInfo and rebinds the subtotal with it.
        preferentialView.setOnPreferentialSelectedListener(summary -> setCouponInfo(summary));
        subtotalView.setListener(new CLCSSubtotalView.SubtotalListener() {
            @Override
            public void onPayClick() {

                // Logs the pay tap before validation, so taps that fail validation are counted
                // too.
                Analytics.logEvent(getContext(), "2020_nianjian4.0","有注册日期_上线验车_可办理_立即支付点击");

                // Orders are submitted only through uploadPhotos, which calls submitOrder after
                // every photo has an upload result.
                if (validateInput()) {
                    uploadPhotos();
                }
            }

            @Override
            public void onOrderCreated(OrderPayment orderPayment) {
                // Keeps the order number so onPaySuccess can ask the activity to reload that
                // order.
                if (orderPayment != null && orderPayment.getOrderInfo() != null) {
                    CarServiceTakeCarRemoteInspectionPaymentFragment.this.orderNumber = orderPayment.getOrderInfo().getOrderNumber();
                }
            }

            @Override
            public void onAmountChanged() {
                // The pay button follows the fee: it is enabled only after a cost above -1 has
                // been stored.
                if (serviceCost > -1) {
                    subtotalView.setPayEnabled(true);
                } else {
                    subtotalView.setPayEnabled(false);
                }
            }
        });
        return contentView;
    }

    private void setCouponInfo(PaymentSummary summary) {
        couponInfo = summary;
        updateSubtotal();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Analytics.logEvent(getContext(), "630_nianjianfuwu", "取车验车首页面曝光");
        Analytics.logEvent(getContext(), "data_need", "city_qcyc");
        Analytics.logEvent(getContext(), "data_need", "clpic_qcyc");
        Analytics.logEvent(getContext(), "data_page", "qcyc");
        Analytics.logEvent(getContext(), "630_nianjianfuwu", "所有支付页面曝光");
        // The host must be CarServiceTakeCarRemoteInspectionActivity, or this cast throws
        // ClassCastException.
        activity = (CarServiceTakeCarRemoteInspectionActivity) getActivity();
        // The intro dialog is shown until showEntryDialog has stored the "isEntered" flag once.
        if (!GuidePrefs.getBoolean(getContext(), "isEntered")) {
            showEntryDialog();
        }
        ServiceViewBinder.bindButtonDefault(activity.getAssistantButton(), ServiceType.CheWu, TextUtils.isEmpty(carNumber) ? "" : carNumber, "取车验车_客服");
        carNumber = activity.getCarNumber();
        carNumberView.setText(carNumber);
        // First bind uses a zero amount because the fee is not known yet. getServiceCharge binds
        // again with the real cost.
        preferentialView.bind(48, 13, 0.0, carNumber, 1);
        // Must run after carNumber is set, because getServiceCharge looks up the car and requests
        // its fee by that number.
        loadTakeCarData();
        // Runs after the views exist, so cached paths and addresses can be written straight into
        // them.
        restoreSavedInfo();
    }

    //从本地恢复行驶证信息
    private void restoreSavedInfo() {
        // Nothing is restored when the cache is empty. Otherwise each field is restored only if it
        // is non-empty.
        String cache = RemoteInspectionPaymentPrefs.getCache(activity);
        if (!TextUtils.isEmpty(cache)) {
            LicenseDeliveryInfo info = new Gson().fromJson(cache, LicenseDeliveryInfo.class);
            // A photo path is restored only if the file still exists. This keeps validateInput
            // from accepting a path whose file is gone.
            if (!TextUtils.isEmpty(info.licenseFront) && new File(info.licenseFront).exists()) {
                ImageRequest request = new ImageRequest.ImageRequestBuilder()
                        .url(info.licenseFront)
                        .into(registrationFrontView)
                        .build();
                ImageLoader.displayImage(getContext(), request);
                localImagePaths.put(licenseKeys[0], info.licenseFront);
            }
            if (!TextUtils.isEmpty(info.licenseBack) && new File(info.licenseBack).exists()) {
                ImageRequest request = new ImageRequest.ImageRequestBuilder()
                        .url(info.licenseBack)
                        .into(registrationBackView)
                        .build();
                ImageLoader.displayImage(getContext(), request);
                localImagePaths.put(licenseKeys[1], info.licenseBack);
            }
            // The address is restored only if non-empty, so an empty cached value leaves any
            // current text in place.
            if (!TextUtils.isEmpty(info.address)) {
                selectCityView.setText(info.address);
            }
            if (!TextUtils.isEmpty(info.addressDetail)) {
                addressEdit.setText(info.addressDetail);
            }
        }
    }

    private void updateSubtotal() {
        // Rebinds the subtotal from the current coupon summary; called after each coupon change.
        subtotalView.bindOrder(couponInfo,null);
    }

    @Override
    public void onClick(View v) {
        if (v == registrationFrontView) {
            showPhotoDialog(licenseKeys[0]);
        } else if (v == registrationBackView) {
            showPhotoDialog(licenseKeys[1]);
        } else if (v == selectCityLayout) {
            // 0xfe is the request code that onActivityResult matches to read the chosen region.
            SelectRegionActivity.start(this, 2, 2, 0xfe);
        } else if (v == takeTimeLayout) {
            showTimePicker();
        } else if (v == userProtocolView) {
            AppCourierClient module = CourierManager.getInstance().getModule(AppCourierClient.class);
            // The protocol page opens only when the courier module is available; otherwise the tap
            // does nothing.
            if (module != null) {
                module.openUrl(getContext(), "http://portal.example/url/CiqXtR", "");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful region-picker result is handled. The names are joined with commas, for
        // example province P, city C and county D give "P,C,D". With no county the result is
        // "P,C".
        if (resultCode == Activity.RESULT_OK && requestCode == 0xfe) {
            CarServiceRegionModel selectedProvince = data.getParcelableExtra("selectedProvince");
            CarServiceRegionModel selectedCity = data.getParcelableExtra("selectedCity");
            CarServiceRegionModel selectedCounty = data.getParcelableExtra("selectedCounty");
            StringBuilder sb = new StringBuilder();
            if (selectedProvince != null) {
                sb.append(selectedProvince.getName());
            }
            if (selectedCity != null) {
                sb.append(",");
                sb.append(selectedCity.getName());
            }
            if (selectedCounty != null) {
                sb.append(",");
                sb.append(selectedCounty.getName());
            }
            String selectedRegion = sb.toString();
            // An empty join, meaning no region came back, leaves the previously shown region
            // unchanged.
            if (!TextUtils.isEmpty(selectedRegion)) {
                selectCityView.setText(selectedRegion);
            }
        }
    }

    @Override
    public void onPhotoCompleted(List<String> bitmaps) {
        // Only the first path is used, since both capture calls ask for one image. A valid path
        // for a known photoKey updates the view and the map and returns early. Every other case
        // falls through to the toast.
        if (!bitmaps.isEmpty() && !TextUtils.isEmpty(bitmaps.get(0))) {
            ImageView targetView = null;
            if (TextUtils.equals(photoKey, licenseKeys[0])) {
                targetView = registrationFrontView;
            } else if (TextUtils.equals(photoKey, licenseKeys[1])) {
                targetView = registrationBackView;
            }
            if (targetView != null) {
                //保存图片
                ImageRequest request = new ImageRequest.ImageRequestBuilder()
                        .url(bitmaps.get(0))
                        .into(targetView)
                        .build();
                ImageLoader.displayImage(getContext(), request);
                // Stores the path under the slot chosen when the dialog opened. A later upload
                // reads it from here.
                localImagePaths.put(photoKey, bitmaps.get(0));
                return;
            }
        }
        Toast.makeText(activity, "选择了无效的图片，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPhotoFailed(Throwable e) {
        // A capture error gets the same "invalid picture" toast as an empty result.
        Toast.makeText(activity, "选择了无效的图片，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPhotoCanceled() {
        //do nothing
    }

    //字段校验
    private boolean validateInput() {
        // Login comes first: if the user is logged out, a login flow starts and false is returned,
        // so the user taps pay again afterward.
        if (!AccountManager.isLogin(getContext())) {
            CourierManager.getInstance().getModule(AppCourierClient.class).doLogin(getContext(), "驱车验车", true, null);
            return false;
        }
        // The checks run in form order (front photo, back photo, region, address, time), and only
        // the first missing item is reported.
        if (TextUtils.isEmpty(localImagePaths.get(licenseKeys[0]))) {
            Toast.makeText(activity, "请选择行驶证正本", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(localImagePaths.get(licenseKeys[1]))) {
            Toast.makeText(activity, "请选择行驶证副本", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(selectCityView.getText())) {
            Toast.makeText(activity, "请选择取车省市", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            Toast.makeText(activity, "请填写具体取车地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        // takeCarTime is set only by onTimeSelected and is not cached, so a restored form still
        // needs a time picked.
        if (TextUtils.isEmpty(takeCarTime)) {
            Toast.makeText(activity, "请选择取车时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    private void showTimePicker() {
        CarServiceDoubleNumberPicker.Builder builder = new CarServiceDoubleNumberPicker.Builder(getFragmentManager());

        // Passes whatever time list has loaded so far; the selection is handled by onTimeSelected.
        builder.withData(
                timeLimitList
        ).withListener((list, list1) -> {
            onTimeSelected(list, list1);
        }).show();
    }


    private void onTimeSelected(List list, List list1) {
        // The second list must hold at least two items, a day and a time, which are joined with a
        // space. For example "day" and "slot" become "day slot". A shorter list leaves the current
        // time unchanged.
        if (list1.size() > 1) {
            takeCarTime = (String) list1.get(0) + " " + list1.get(1);
            takeTimeView.setText(takeCarTime);
            // The return note appears only after a time has been chosen.
            returnTimeView.setVisibility(View.VISIBLE);
            returnTimeView.setText(Html.fromHtml("车辆归还：将会在<font color='#FF4B4B'>当天17点</font>前归还到您指定的地点"));
        }
    }


    private void showEntryDialog() {
        AlertDialogFactory.create(getContext())
                .setTitle("取车验车服务").
                setMessage("代驾师傅将您的车开去年检站，上线验车通过后送还车辆").
                setPositiveButton("确定",
                        (dialog, which) -> {
                            dialog.dismiss();
                        }
                ).show();
        // The flag is saved as soon as the dialog shows, not when it is dismissed, so it appears
        // only once even if the user leaves without tapping OK.
        GuidePrefs.putBoolean(getContext(), "isEntered", true);
    }

    private void showPhotoDialog(String key) {
        final Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.clcs_layout_select_picture_dialog);
        // photoKey is set before the dialog shows, so onPhotoCompleted knows which slot the
        // capture fills.
        photoKey = key;
        int imgResId = 0;
        String[] desc = {};
        int[] frames = {};
        // The front slot uses the normal guide frame and description. The back slot uses the
        // inverse variants. Any other key leaves the example image id at zero, and the example
        // image is then hidden.
        if (key.equals(licenseKeys[0])) {
            imgResId = R.drawable.clcs_license_front;
            documentType = "行驶证";
            desc = new String[]{getString(R.string.clcs_camera_bottom_desc, documentType)};
            frames = new int[]{R.drawable.clcs_camera_frame_bg};
        } else if (key.equals(licenseKeys[1])) {
            imgResId = R.drawable.clcs_license_back;
            documentType = "行驶证";
            desc = new String[]{getString(R.string.clcs_camera_bottom_inverse_desc, documentType)};
            frames = new int[]{R.drawable.clcs_camera_frame_inverse_bg};
        }
        if (imgResId != 0) {
            ((ImageView) dialog.findViewById(R.id.imageview_example)).setImageResource(imgResId);
        } else {
            dialog.findViewById(R.id.imageview_example).setVisibility(View.GONE);
        }
        // The lambdas capture final copies, because desc and frames are reassigned above and so
        // cannot be captured directly.
        String[] finalDesc = desc;
        int[] finalFrames = frames;
        dialog.findViewById(R.id.textview_take_photo)
                .setOnClickListener(v -> takePhoto(finalDesc, finalFrames, dialog, v));
        dialog.findViewById(R.id.textview_select_picture)
                .setOnClickListener(v -> pickFromAlbum(finalFrames, dialog, v));
        dialog.findViewById(R.id.textview_cancel).setOnClickListener(v -> {
            cancelDialog(dialog, v);
        });
        dialog.setOwnerActivity(activity);
        dialog.show();
        // After show, the window is stretched to full screen width and full height with a
        // translucent black background (alpha 80 of 255).
        if (dialog.getWindow() != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            dialog.getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(80, 0, 0, 0)));
        }
    }


    private void takePhoto(String[] desc, int[] frames, Dialog dialog, View v) {
        // Single camera shot with the slot's tip text and frame overlay, compressed. The chooser
        // dialog closes once capture starts.
        takePhoto().camera().count(1).tips(desc).frames(frames).done().compress().start();
        dialog.dismiss();
    }

    private void pickFromAlbum(int[] frames, Dialog dialog, View v) {
        // Single album pick with the document type as title, the slot's frames, a crop step and
        // compression.
        takePhoto().album().count(1).title(documentType).frames(frames).done().crop().done().compress().start();
        dialog.dismiss();
    }

    /**
     * Only closes the chooser; the view argument is not read.
     */
    private static void cancelDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }


    private void loadTakeCarData() {
        // One progress fragment is reused. Here it is dismissed only by the fee callbacks, not by
        // the time-list request.
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
        }
        progressFragment.showSafely(getFragmentManager());
        //预约时间
        getTakeCarTimeLimit();
        //服务价格
        getServiceCharge();
    }

    private void getServiceCharge() {
        //服务城市和服务清单
        AppCourierClient module = CourierManager.getInstance().getModule(AppCourierClient.class);
        // Per-car information from the courier module, keyed by car number. It stays null when the
        // module is missing.
        Map<String, Map<String, String>> allInfo = null;
        if (module != null) {
            allInfo = module.getBisCarInfo();
        }

        String carType = null;
        if (allInfo != null && !allInfo.isEmpty() && allInfo.get(carNumber) != null) {
            // Every "0" character is removed from the car's "type" value, for example "02" becomes
            // "2" and "10" becomes "1". With no entry for this car, carType stays null.
            carType = allInfo.get(carNumber).get("type").replace("0", "");
        }

        ApiClient.createService(CarServiceApi.class)
                .getCityList(
                        3,
                        carNumber,
                        carType)
                .enqueue(
                        new Callback<ApiResponse<CityList>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<CityList>> call, Response<ApiResponse<CityList>> response) {
                                // Responses that arrive after the host starts finishing are
                                // dropped, along with the progress dismissal.
                                if (isHostFinishing()) {
                                    return;
                                }
                                progressFragment.dismissAllowingStateLoss();
                                ApiResponse<CityList> city = response.body();

                                // A null body leaves the fee and page state unchanged, apart from
                                // dismissing the progress shown above.
                                if (city != null) {
                                    if (city.getCode() == 0) {

                                        CityList cityList = city.getData();
                                        if (cityList != null) {
                                            rootView.setVisibility(View.VISIBLE);
                                            // The cost string is parsed, for example "99" gives
                                            // 99.0, which is shown as "99.0" through the money
                                            // format. The coupons are then rebound with that
                                            // amount.
                                            serviceCost = Double.parseDouble(cityList.getCost());
                                            cityId = cityList.getId();
                                            serviceChargeView.setText(getString(R.string.clcs_money_unit, String.valueOf(serviceCost)));
                                            // Rebinding with the real cost lets the coupon view
                                            // recompute discounts for this price.
                                            preferentialView.bind(48, 13, serviceCost, carNumber, 1);
                                        } else {
                                            serviceCost = null;
                                            serviceChargeView.setText("");
                                        }
                                    } else {
                                        // A non-zero code clears the shown fee and toasts the
                                        // server message when one is given.
                                        serviceCost = null;
                                        serviceChargeView.setText("");
                                        if (!TextUtils.isEmpty(city.getMsg())) {
                                            Toast.makeText(activity, city.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<CityList>> call, Throwable t) {
                                if (isHostFinishing()) {
                                    return;
                                }
                                progressFragment.dismissAllowingStateLoss();
                            }
                        }
                );
    }

    private void getTakeCarTimeLimit() {
        ApiClient.createService(CarServiceApi.class)
                .getOnlineAvailableTimes()
                .enqueue(new Callback<ApiResponse<List<AvailableTime>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<List<AvailableTime>>> call, Response<ApiResponse<List<AvailableTime>>> response) {
                        // Only a successful HTTP response with code 0 and non-null data replaces
                        // the time list. Failures keep the previous value, which is null on first
                        // load.
                        if (!response.isSuccessful() || response.body().getCode() != 0 || response.body().getData() == null) {
                            return;
                        }
                        timeLimitList = response.body().getData();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<List<AvailableTime>>> call, Throwable t) {

                    }
                });
    }


    /**
     * 逐一上传图片
     */
    private void uploadPhotos() {
        // Picks the first key that has no upload result yet, always front before back. For
        // example, the first call uploads the front, its success calls this method again to upload
        // the back, and a third call finds nothing left and submits.
        String photoPath = null;
        if (TextUtils.isEmpty(uploadedImageUrls.get(licenseKeys[0]))) {
            pendingLicenseKey = licenseKeys[0];
            photoPath = localImagePaths.get(pendingLicenseKey);
        } else if (TextUtils.isEmpty(uploadedImageUrls.get(licenseKeys[1]))) {
            pendingLicenseKey = licenseKeys[1];
            photoPath = localImagePaths.get(pendingLicenseKey);
        }
        // An empty path means both photos already have upload results, so the progress is closed
        // and the order is submitted.
        if (TextUtils.isEmpty(photoPath)) {
            if (null != progressFragment) {
                progressFragment.dismiss();
            }
            submitOrder();
            return;
        }

        try {
            if (progressFragment == null) {
                progressFragment = new CustomProgressFragment();
            }
            progressFragment.setMessage("上传图片");
            // The shared progress fragment is shown only if it is not already added, so it is
            // never added twice.
            if (!progressFragment.isAdded()) {
                progressFragment.showSafely(activity.getSupportFragmentManager());
            }

            // The body is the compressed bytes of the local file, sent with media type
            // multipart/form-data.
            RequestBody body = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    ImageCompressor.compressToBytes(photoPath)
            );
            ApiClient.createService(ImageUploadApi.class)
                    .uploadImageWithId(1, body)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject result = response.body();
                            if (result != null) {
                                // A successful upload has the form {"code":0,"data":{"temp":...}}.
                                // The temp string is what submitOrder later sends for that photo.
                                if (result.get("code").getAsInt() == 0) {
                                    JsonObject data = result.get("data").getAsJsonObject();
                                    String temp = data.get("temp").getAsString();
                                    uploadedImageUrls.put(pendingLicenseKey, temp);
                                    // The recursive call moves on to the next photo, or to
                                    // submitOrder when none is left.
                                    uploadPhotos();
                                } else {
                                    // The front and back keys each get their own failure message.
                                    // Any other key falls back to the generic text.
                                    String message = pendingLicenseKey.equalsIgnoreCase(licenseKeys[0]) ? "上传行驶证正本照片失败" : (pendingLicenseKey.equalsIgnoreCase(licenseKeys[1]) ? "上传行驶证副本照片失败" :
                                            (pendingLicenseKey.equalsIgnoreCase(licenseKeys[2]) ? "上传车主身份证正面失败" : null));
                                    Toast.makeText(
                                            getContext(),
                                            TextUtils.isEmpty(message) ? "上传图片失败,请重新尝试" : message,
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // After a transport failure on a live screen, the progress is closed
                            // and a retry toast is shown. Already uploaded photos keep their
                            // results for the next tap.
                            if (isHostFinishing()) {
                                return;
                            }
                            progressFragment.dismiss();
                            Toast.makeText(
                                    getContext(),
                                    "上传图片失败,请重新尝试",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    });
        } catch (Exception e) {
        }
    }

    private void submitOrder() {
        // Starts from the courier's per-car map for this number, without its "type" entry and
        // without empty values. The fixed order fields are put afterward, so they win on any
        // shared key. For example, {"type":"02","a":"","b":"x"} contributes only b=x.
        Map<String, String> params = new HashMap<>();
        AppCourierClient module = CourierManager.getInstance().getModule(AppCourierClient.class);
        Map<String, Map<String, String>> maps = null;
        if (module != null) {
            maps = module.getBisCarInfo();
        }
        Map<String, String> customParam = null;
        if (maps != null && !maps.isEmpty()) {
            customParam = maps.get(carNumber);
        }
        if (customParam != null) {
            if (customParam.containsKey("type")) {
                customParam.remove("type");
            }
            // Empty entries are removed through the iterator, because removing from a HashMap
            // while looping over it any other way throws ConcurrentModificationException.
            for (Iterator<Map.Entry<String, String>> iterator = customParam.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> next = iterator.next();
                String value = next.getValue();
                if (TextUtils.isEmpty(value)) {
                    iterator.remove();
                }
            }
        }
        if (customParam != null) {
            params.putAll(customParam);
        }
        params.put("carno", carNumber);
        // The fee is sent through String.valueOf, so 99.0 is sent as "99.0".
        params.put("money", String.valueOf(serviceCost));
        params.put("cityid", cityId);
        params.put("createdate", createDate);
        params.put("expiredate", expireDate);
        // The photos are sent as the upload temp values, not as local paths.
        params.put("licensefront", uploadedImageUrls.get(licenseKeys[0]));
        params.put("licenseback", uploadedImageUrls.get(licenseKeys[1]));
        params.put("pick_car_city_location", selectCityView.getText().toString());
        params.put("pick_car_city_address", addressEdit.getText().toString());
        params.put("pick_car_time", takeCarTime);

        subtotalView.pay(
                48,
                params,
                getFragmentManager(),
                new ShareCallbackBase() {
                    @Override
                    public void onPayTypeSelected(PayType payType) {
                        // Only logs the chosen payment channel; other types are ignored.
                        switch (payType) {
                            case ALIPAY:
                                Analytics.logEvent(getContext(), "585_nianjian", "异地年检_支付宝");
                                break;
                            case WECHAT:
                                Analytics.logEvent(getContext(), "585_nianjian", "异地年检_微信");
                                break;
                            case YWT:
                                Analytics.logEvent(getContext(), "585_nianjian", "异地年检_一网通");
                                break;
                            case WALLET:
                                Analytics.logEvent(getContext(), "585_nianjian", "异地年检_钱包");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPaySuccess() {
                        Analytics.logEvent(getContext(),"2020_nianjian4.0", "有注册日期_上线验车_可办理_立即支付支付成功");
                        // Clears the cached form after payment.
                        RemoteInspectionPaymentPrefs.clearCache(activity);
                        // Removing the tracker entry consumes the order source, so it is logged
                        // once. When it is absent, "unknown" is logged instead.
                        if (SourceTracker.getInstance().contains("order_type_yearly_inspection")) {
                            Analytics.logEvent(
                                    getContext(),
                                    "612_dingdanlaiyuan",
                                    "年检代办_" + SourceTracker.getInstance().remove("order_type_yearly_inspection").getValue()
                            );
                        } else {
                            Analytics.logEvent(getContext(), "612_dingdanlaiyuan", "年检代办_unknown");
                        }
                        // orderNumber was recorded by onOrderCreated during this payment.
                        activity.reloadOrder(orderNumber);
                        // A paid order with a VIP coupon also posts a membership success event.
                        if (couponInfo.getCoupon() != null && couponInfo.getCoupon().getIsVip() == 1) {
                            MembershipEvent event = new MembershipEvent();
                            event.action = "action_pay_membership_success";
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onNeedBind() {
                        AppCourierClient module = CourierManager.getInstance().getModule(AppCourierClient.class);
                        if (module != null) {
                            module.doBind(getContext(), true, new CourierRegistrar() {
                                @Override
                                public void register(CourierData courierData) {
                                    // After a successful bind, submitOrder runs again and rebuilds
                                    // the parameters. The uploaded photo values are reused, so
                                    // nothing is uploaded again.
                                    if (TextUtils.equals(courierData.get("state"), "success")) {
                                        submitOrder();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onPayCancel() {
                        // noop
                    }

                    @Override
                    public void onPayFailed(int errCode, String msg) {
                    }
                });
    }


    /**
     * Sticky delivery hands over the last posted ActionPair even if it was posted before this
     * fragment registered. Its first value becomes createDate and its second expireDate.
     */
    @Subscribe(sticky = true)
    public void onEvent(ActionPair pair) {
        if (pair != null) {
            createDate = pair.getFirst();
            expireDate = pair.getSecond();
        }
    }
}
