/*
 * Collects the details for a car-owner authentication request: car type, plate number, engine
 * number, frame number, registration date and a vehicle license photo. The form is filled in
 * several ways. When the screen is not opened to add a car, it is pre-filled from the server or
 * from a local car record, and pickers, other screens and a broadcast fill in the rest. The fields
 * carType, carno, mRegisterTime and imgPath are written by these paths and read at submit time.
 * Submitting first uploads the photo, then sends the application with the server's returned
 * reference. A success updates the stored user info and finishes with RESULT_OK.
 */
package cn.branonex.violationqueryverycool.ui.tab_user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.api.PhotoUploadApi;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.AuthResult;
import cn.branonex.violationqueryverycool.model.CarCard;
import cn.branonex.violationqueryverycool.model.RecognizeResult;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.dratetia.CarAuthenticationInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.ui.PhotoActivity;
import cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil;
import cn.branonex.violationqueryverycool.ui.tab_user.widget.ApplySuccessDialog;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.ColorDrawables;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomProgressFragment;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ParamMap;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.http.ApiClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The photo picker, title bar, tip dialog and broadcast hooks come from PhotoActivity or its
 * parents. This activity registers itself as the click listener for its views and overrides the
 * photo and broadcast callbacks.
 */
public class VIPUserAuthActivity extends PhotoActivity {

    /**
     * Request code for InputCarNOActivity. onActivityResult matches it and reads the plate from
     * the "car_no" extra.
     */
    private static final int REQ_CODE_CARNO = 1000;
    /**
     * onActivityResult matches this code and reads the plate from the "scan_no" extra.
     */
    private static final int SCAN_CAR_PLATE_REQUEST_CODE = 65534;

    /**
     * Key for the screen type read in init. When the extra is missing the type is 0, which is
     * TYPE_COMMON.
     */
    public static final String EXTRA_TYPE = "extra_type";  //判断进入审核界面类型
    private static final int TYPE_JIEBANG_CODE = 103;  //解绑提交时的typeCode

    /**
     * The value under this key becomes carType, the car type id that is sent as "carid".
     */
    public static final String EXTRA_CAR_ID = "extra_car_id";
    public static final String EXTRA_CAR_NAME = "extra_car_name";
    /**
     * The auth id goes as "auth_id" on the pre-fill request for appeals, and on the application
     * for claims and appeals.
     */
    public static final String EXTRA_AUTH_ID = "extra_auth_id";
    public static final String EXTRA_CARNO = "extra_carno";
    /**
     * When true, init skips loadData, so the form starts empty.
     */
    public static final String EXTRA_ADD = "extra_add";

    /**
     * Screen types. First-car auth falls back to stored prefs for the car. Appeal and claim change
     * the top prompt, and appeal also changes the title and gets no submit item. In applyAuthUser,
     * claim maps to apply_type "1", appeal to "2" and every other type to "0".
     */
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_FIRST_CAR_AUTH = 100;
    public static final int TYPE_APPEAL = 101;
    public static final int TYPE_CLAIM = 102;

    private DratetiaApi apiDratetiaBranonexCn;
    private FrameLayout mLicenseFrameLayout, mCarIdentityFrameLayout;
    private ImageView mCarIdentityImage, mEngineeImage, mCarFrameImage, mRegistTimeImage;
    private View cartypeBtn, licenseBtn, carnoBtn;

    private ImageView licenseIv, mLicenseExampleImage, mCarModeImageView;
    private TextView cartypeTv;
    private TextView carnoTv;
    private TextView topPromptTv;
    private CustomProgressFragment mProgressFragment;

    private CarCard model;
    /**
     * Last car category received by doReceive. It is null when the broadcast carried none.
     */
    private CarCategory bcar;
    /**
     * Car type id. checkParams treats null, an empty string or "0" as not chosen.
     */
    private String carType;
    private String authId;
    private int type;
    /**
     * Full plate number as it is sent to the server. carnoTv shows a masked copy built by
     * setCarNoTv.
     */
    private String carno;
    /**
     * Path of the license image that submitImg turns into a File. onPhotoCompleted sets it to the
     * picked image, and updateView sets it to the stored code image of a local car.
     */
    private String imgPath;
    private boolean isAdd;
    private EditText mCarEngine, mCarFrame;
    private TextView mRegisterDate;
    /**
     * Registration time in seconds since the epoch, or null until it is loaded or picked. While it
     * is null, checkParams blocks submission.
     */
    private Long mRegisterTime;
    private RelativeLayout mCarRegisterDate;
    private View clickView;


    /**
     * Starts the screen in first-car-auth mode for a result. The car id and name may be empty, in
     * which case init falls back to stored prefs.
     */
    public static void enterForFirstAuthForResult(Activity activity, String carId, String carName, int requestCode) {
        Intent intent = new Intent(activity, VIPUserAuthActivity.class);
        intent.putExtra(VIPUserAuthActivity.EXTRA_TYPE, TYPE_FIRST_CAR_AUTH);
        intent.putExtra(VIPUserAuthActivity.EXTRA_CAR_ID, carId);
        intent.putExtra(VIPUserAuthActivity.EXTRA_CAR_NAME, carName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_user_auth;
    }

    @Override
    protected void init() {
        EventLogger.logEventWithKey(this, "571_auth", "认证页面到达");
        apiDratetiaBranonexCn = ApiClient.createService(DratetiaApi.class);
        // The extras are read before initNavigationBar and initView, because both of them branch
        // on type.
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        authId = getIntent().getStringExtra(EXTRA_AUTH_ID);
        carType = getIntent().getStringExtra(EXTRA_CAR_ID);
        carno = getIntent().getStringExtra(EXTRA_CARNO);
        isAdd = getIntent().getBooleanExtra(EXTRA_ADD, false);
        String carName = getIntent().getStringExtra(EXTRA_CAR_NAME);
        initNavigationBar();
        initView();
        initEvent();
        // In first-car-auth mode, if either extra is empty, both the id and the name are replaced
        // from prefs together. An empty id or "0" then shows the fixed label and hides the model
        // image.
        if (type == TYPE_FIRST_CAR_AUTH) {
            if (TextUtils.isEmpty(carType) || TextUtils.isEmpty(carName)) {
                carType = UserInfoPrefs.getStringValue(this, UserInfoPrefs.PREFS_CARTYPE);
                carName = UserInfoPrefs.getStringValue(this, UserInfoPrefs.PREFS_CAR_NAME);
            }

            if (TextUtils.isEmpty(carType) || "0".equals(carType)) {
                cartypeTv.setText("准车主");
                mCarModeImageView.setVisibility(View.GONE);
            } else {
                cartypeTv.setText(carName);
            }
        } else {
            cartypeTv.setText(carName);
        }

        // A new-car form is not pre-filled. Every other mode asks the server first, in loadData.
        if (!isAdd) loadData();
    }

    /**
     * Shows the progress fragment, creating it once and adding it only if it is not already
     * attached. It then requests the car info and parses the raw string body as JSON by hand.
     */
    private void loadData() {
        if (mProgressFragment == null) {
            mProgressFragment = new CustomProgressFragment();
        }
        if (!mProgressFragment.isAdded()) {
            mProgressFragment.showFragment(getSupportFragmentManager());
        }
        HashMap<String, String> map = new HashMap<>();
        // Only an appeal with a known auth id sends "auth_id". Every other request goes with an
        // empty map.
        if (type == TYPE_APPEAL && !TextUtils.isEmpty(authId)) {
            map.put("auth_id", authId);
        }
        apiDratetiaBranonexCn.getCwzCarInfo(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The response can arrive after the screen is destroyed. The check keeps the code
                // from touching views that are gone.
                if (ActivityStateUtils.isDestroyed(VIPUserAuthActivity.this)) {
                    return;
                }

                String value = response.body();
                // The progress fragment is dismissed first, so a null or empty body returns with
                // the spinner gone.
                if (mProgressFragment != null) {
                    mProgressFragment.dismiss();
                }
                if (value == null) {
                    return;
                }
                if (TextUtils.isEmpty(value)) {
                    return;
                }

                try {
                    JSONObject object = new JSONObject(value);
                    int code = object.getInt("code");
                    // Code 1 means success. With a "data" object, the server's fields are shown.
                    // Without one, the local car record is used instead.
                    if (code == 1) {
                        JSONObject data_obj = object.optJSONObject("data");
                        if (data_obj != null) {
                            // getString throws when a key is absent. The catch below then ends the
                            // parse, so any field after a missing key is left unset.
                            if (!TextUtils.isEmpty(data_obj.getString("carno"))) {
                                setCarNoTv(data_obj.getString("carno"));
                            }
                            if (!TextUtils.isEmpty(data_obj.getString("carname"))) {
                                cartypeTv.setText(data_obj.getString("carname"));
                            }
                            String time = data_obj.getString("inspection_regist_time");
                            // The server sends seconds as text. It is multiplied by 1000 only to
                            // build the Date, while mRegisterTime keeps the raw seconds to match
                            // the picker. For example, "1000" is formatted from 1000000 ms and
                            // stores 1000. Text that is not a number throws and is caught below.
                            if (!TextUtils.isEmpty(time) && Long.parseLong(time) > 0) {
                                mRegisterDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time) * 1000)));
                                mRegisterTime = Long.parseLong(time);
                            }
                        } else {
                            //本地车辆信息
                            BisCarInfo info = DBAccessor.getInstance().findCarWithCodeImage();
                            updateView(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable error) {
                if (ActivityStateUtils.isDestroyed(VIPUserAuthActivity.this)) {
                    return;
                }
                if (mProgressFragment != null) {
                    mProgressFragment.dismiss();
                }
            }
        });
    }

    /**
     * Fills the form from a local car record. The plate is the belong key joined directly to the
     * number. carType becomes the record's photo id. The model image is hidden when there is no
     * photo URL.
     */
    void updateView(BisCarInfo model) {
        if (model == null) {
            return;
        }
        setCarNoTv(model.getCarBelongKey() + model.getCarNum());
        carType = model.getPhotoId();
        cartypeTv.setText(StringUtils.formatName(model.getPhotoName()));
        if (TextUtils.isEmpty(model.getPhoto())) {
            mCarModeImageView.setVisibility(View.GONE);
        } else {
            mCarModeImageView.setVisibility(View.VISIBLE);
            ImageLoader.display(this, new ImageRequest.ImageRequestBuilder().url(model.getPhoto()).into(mCarModeImageView).build());
        }
        // The stored code image becomes imgPath, and a copy of it is displayed through
        // ValidateUtil.handleImgUrl with a placeholder.
        imgPath = model.getCarCodeImg();
        if (!TextUtils.isEmpty(imgPath)) {
            String url = ValidateUtil.handleImgUrl(imgPath);
            ImageLoader.display(this, new ImageRequest.ImageRequestBuilder().url(url).into(licenseIv).placeholder(ColorDrawables.placeholder).build());
        }
    }

    /**
     * These four views, and the ones wired in initView, all route to onClick, which tells them
     * apart by identity.
     */
    private void initEvent() {
        cartypeBtn.setOnClickListener(this);
        licenseBtn.setOnClickListener(this);
        carnoBtn.setOnClickListener(this);
        licenseIv.setOnClickListener(this);
    }

    /**
     * This must run after type is set, because the top prompt text depends on it.
     */
    private void initView() {
        cartypeBtn = findViewById(R.id.cartype_layout);
        licenseBtn = findViewById(R.id.license_layout);
        carnoBtn = findViewById(R.id.carno_layout);
        mCarEngine = (EditText) findViewById(R.id.edittext_engine);
        mCarFrame = (EditText) findViewById(R.id.edittext_car_frame);
        mCarRegisterDate = (RelativeLayout) findViewById(R.id.linearlayout_register);
        mCarRegisterDate.setOnClickListener(this);
        mRegisterDate = (TextView) findViewById(R.id.textview_register);
        mRegisterDate.setOnClickListener(this);
        topPromptTv = (TextView) findViewById(R.id.top_prompt_tv);
        // Claim and appeal screens both get the same prompt text.
        if (type == TYPE_APPEAL || type == TYPE_CLAIM) {
            topPromptTv.setText("如果是自己的车牌，可以通过申诉取回");
        }

        cartypeTv = (TextView) findViewById(R.id.cartype_et);
        mCarModeImageView = (ImageView) findViewById(R.id.imageview_car_model);
        licenseIv = (ImageView) findViewById(R.id.license_img);
        carnoTv = (TextView) findViewById(R.id.carno_et);

        mLicenseExampleImage = (ImageView) findViewById(R.id.imageview_license_example);
        mLicenseExampleImage.setOnClickListener(this);
        mLicenseFrameLayout = (FrameLayout) findViewById(R.id.framelayout_license_example);
        mLicenseFrameLayout.setOnClickListener(this);

        mCarIdentityFrameLayout = (FrameLayout) findViewById(R.id.framelayout_car_valid_identity_example);
        mCarIdentityFrameLayout.setOnClickListener(this);
        mCarIdentityImage = (ImageView) findViewById(R.id.imageview_car_identity);
        mCarIdentityImage.setOnClickListener(this);

        mEngineeImage = (ImageView) findViewById(R.id.imageview_engine_question);
        mEngineeImage.setOnClickListener(this);
        mCarFrameImage = (ImageView) findViewById(R.id.imageview_car_frame_question);
        mCarFrameImage.setOnClickListener(this);
        mRegistTimeImage = (ImageView) findViewById(R.id.imageview_register_question);
        mRegistTimeImage.setOnClickListener(this);
    }

    /**
     * An appeal screen only gets its title. The other types also get a submit item in menu group
     * 0.
     */
    private void initNavigationBar() {
        if (type == TYPE_APPEAL) {
            getToolbar().setTitle("申诉车牌");
        } else {
            getToolbar().setTitle("申请车主认证");
            titleBar.addMenuItem(0, 0, 0, "提交").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // After validation passes, group 0 is disabled so a second tap cannot start
                    // another upload while one is running. Every failure path in submitImg and
                    // applyAuthUser enables it again.
                    if (checkParams()) {
                        titleBar.getMenu().setGroupEnabled(0, false);
                        tipDialog.showLoading("申请中..");
                        submitImg(imgPath);
                    }
                    // Returning false leaves the menu item event unconsumed, so the default
                    // handling still runs.
                    return false;
                }
            });
        }
    }

    /**
     * Bottom dialog offering camera, album or cancel. Each choice dismisses it. Both sources ask
     * for one image, and the result arrives in onPhotoCompleted.
     */
    private void showSelectCarLicenseSourceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_select_picture_dialog);
        dialog.findViewById(R.id.textview_take_photo).setOnClickListener(view -> {
            takePhoto().camera().count(1).bottomDesc(getString(R.string.camera_bottom_desc, "行驶证")).frameBackgrounds(new int[]{R.drawable.camera_frame_bg}).done().options().start();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.textview_select_picture).setOnClickListener(view -> {
            takePhoto().album().count(1).enableCamera().cameraOptions().frameBackgrounds(new int[]{R.drawable.camera_frame_bg}).back().options().maxSize(300).start();
            dialog
                    .dismiss();
        });
        dialog.findViewById(R.id.textview_cancel).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.setOwnerActivity(this);
        dialog.show();

        // Once shown, the window is stretched to the full screen width and parent height, over a
        // translucent black background with alpha 80 of 255.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(80, 0, 0, 0)));
    }

    /**
     * Several views share an action. The license row and the license image both open the source
     * dialog. The date row and its text both open the date picker. The three question icons open
     * the license example overlay, and the overlay or its image closes it. The identity overlay
     * and its image only close that overlay.
     */
    @Override
    public void onClick(View v) {
        this.clickView = v;
        if (v == cartypeBtn) {
            CarTypeListActivity.startFromContext(v.getContext(), 2);
        } else if (v == licenseBtn) {
            showSelectCarLicenseSourceDialog();
        } else if (v == licenseIv) {
            showSelectCarLicenseSourceDialog();
        } else if (v == carnoBtn) {
            // Passes the current full plate. The entered plate comes back in onActivityResult
            // under REQ_CODE_CARNO.
            InputCarNOActivity.enterActivityForResult(this, carno, REQ_CODE_CARNO);
        } else if (v == mCarRegisterDate) {
            showDataSelectDialog();
        } else if (v == mRegisterDate) {
            showDataSelectDialog();
        } else if (v == mLicenseExampleImage) {
            animatorClose(mLicenseFrameLayout);
        } else if (v == mLicenseFrameLayout) {
            animatorClose(mLicenseFrameLayout);
        } else if (v == mEngineeImage) {
            animatorOpen(mLicenseFrameLayout);
        } else if (v == mCarFrameImage) {
            animatorOpen(mLicenseFrameLayout);
        } else if (v == mRegistTimeImage) {
            animatorOpen(mLicenseFrameLayout);
        } else if (v == mCarIdentityFrameLayout) {
            animatorClose(mCarIdentityFrameLayout);
        } else if (v == mCarIdentityImage) {
            animatorClose(mCarIdentityFrameLayout);
        }
    }

    /**
     * Opens the picker on the earlier chosen date, or on today if none is set yet. Future dates
     * are blocked. The chosen date is stored as seconds in mRegisterTime and shown in the date
     * text.
     */
    private void showDataSelectDialog() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, so 1 is added for display. For example, month
                // 0 is shown as 1.
                mRegisterDate.setText(getString(R.string.date, year, month + 1, day));
                Calendar calendar = Calendar.getInstance();
                // calendar.set only changes the year, month and day, so the current time of day
                // stays in the value before it is divided down to seconds.
                calendar.set(year, month, day);
                mRegisterTime = calendar.getTimeInMillis() / 1000;
            }
        };


        DatePickerDialog dlg;
        if (mRegisterTime == null) {
            dlg = new DatePickerDialog(this, R.style.custom_compatibility_dialog_style, listener, currentYear, currentMonth, currentDay);
        } else {
            Calendar old = Calendar.getInstance();
            // Seconds are turned back into milliseconds to seed the picker with the earlier
            // choice.
            old.setTime(new Date(mRegisterTime * 1000));
            dlg = new DatePickerDialog(this, R.style.custom_compatibility_dialog_style, listener, old.get(Calendar.YEAR), old.get(Calendar.MONTH), old.get(Calendar.DAY_OF_MONTH));
        }

        // The upper bound is now, so no later day can be chosen.
        dlg.getDatePicker().setMaxDate(System.currentTimeMillis());
        dlg.setTitle(R.string.select_date);
        dlg.show();
    }

    /**
     * 上传行驶证图片，成功后提交认证申请
     */
    void submitImg(String url) {
        // checkParams already rejects an empty imgPath before this is called from the submit item.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            // Any exception thrown while building or sending the upload is caught below. The catch
            // enables the menu again, closes the dialog and asks for the image again.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(url));
            PhotoUploadApi apiService = ApiClient.createService(PhotoUploadApi.class);
            // This endpoint counts code 0 with non-null data as success, while loadData and
            // applyAuthUser expect code 1. On success the loading dialog stays open and the menu
            // stays disabled while applyAuthUser runs.
            apiService.uploadId(5, body).enqueue(new Callback<ApiResponse<RecognizeResult>>() {
                @Override
                public void onResponse(Call<ApiResponse<RecognizeResult>> call, Response<ApiResponse<RecognizeResult>> response) {
                    if (isActivityDead()) {
                        return;
                    }

                    if (response.isSuccessful()) {
                        ApiResponse<RecognizeResult> resp = response.body();
                        // A reply without success or data ends the attempt with the server's
                        // message. If that message is empty, a fixed text is shown instead.
                        if (resp.getCode() != 0 || resp.getData() == null) {
                            titleBar.getMenu().setGroupEnabled(0, true);
                            tipDialog.dismiss();
                            Tips.show(VIPUserAuthActivity.this, TextUtils.isEmpty(resp.getMsg()) ? "服务器打瞌睡" : resp.getMsg());
                        } else {
                            applyAuthUser(resp.getData().getTemp());
                        }
                    } else {
                        // An HTTP error status enables the submit again and shows the generic
                        // server tip.
                        titleBar.getMenu().setGroupEnabled(0, true);
                        tipDialog.dismiss();
                        Tips.show(VIPUserAuthActivity.this, "服务器打瞌睡");
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<RecognizeResult>> call, Throwable e) {
                    // A transport failure ends the attempt the same way as an HTTP error.
                    titleBar.getMenu().setGroupEnabled(0, true);
                    tipDialog.dismiss();
                    Tips.show(VIPUserAuthActivity.this, "服务器打瞌睡");
                }
            });
        } catch (Exception e) {
            titleBar.getMenu().setGroupEnabled(0, true);
            Tips.show(this, "图片文件未找到，请重新设置");
            tipDialog.dismiss();
        }
    }


    /**
     * Builds the application from the form state and the uploaded image reference. The plate is
     * sent unmasked, and the engine and frame numbers are taken as typed.
     */
    private void applyAuthUser(String img) {
        Map<String, String> map = new ParamMap();
        map.put("carid", carType);
        map.put("paper", img);
        map.put("ecode", mCarEngine.getText().toString());
        map.put("vcode", mCarFrame.getText().toString());
        // checkParams has already ensured a value, so this is the seconds count as decimal text.
        map.put("inspection_regist_time", String.valueOf(mRegisterTime));

        // Claim and appeal also send auth_id, but only when one was passed in. Every other type
        // sends apply_type "0" and no auth id.
        if (type == TYPE_CLAIM) {
            map.put("apply_type", "1");
            if (!TextUtils.isEmpty(authId)) {
                map.put("auth_id", authId);
            }
        } else if (type == TYPE_APPEAL) {
            map.put("apply_type", "2");
            if (!TextUtils.isEmpty(authId)) {
                map.put("auth_id", authId);
            }
        } else {
            map.put("apply_type", "0");
        }
        map.put("carno", carno);

        apiDratetiaBranonexCn.applyAuth(map)
                .enqueue(new Callback<ApiResponse<AuthResult>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<AuthResult>> call, Response<ApiResponse<AuthResult>> response) {
                        if (isActivityDead()) {
                            return;
                        }

                        // Dismisses the loading dialog and enables the submit item before any
                        // branch, so every reply leaves the screen usable. The success path then
                        // shows its own success message.
                        restoreState();
                        ApiResponse<AuthResult> resp = response.body();
                        if (resp == null) {
                            Tips.show(VIPUserAuthActivity.this, "服务器打瞌睡");
                        } else if (resp.getCode() != 1) {
                            Tips.show(VIPUserAuthActivity.this, resp.getMsg());
                        } else {
                            AuthResult result = resp.getData();
                            EventLogger.logEventWithKey(VIPUserAuthActivity.this, "571_auth", "提交成功");
                            // Without result data, a success tip is shown and the screen finishes
                            // 300 ms later. With data, a dialog shows the returned time and the
                            // screen finishes when that dialog is dismissed. Both routes update
                            // local state and set RESULT_OK first.
                            if (result == null) {
                                if (!TextUtils.isEmpty(resp.getMsg())) {
                                    tipDialog.showSuccess(resp.getMsg());
                                } else {
                                    tipDialog.showSuccess("申请已提交，请耐心等待审核");
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The car name stored locally is whatever the car type
                                        // label shows at that moment.
                                        modifyLocalAuthState(cartypeTv.getText().toString());
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                }, 300);
                            } else {
                                if (!isActivityDead()) {
                                    String time = result.getTime();
                                    ApplySuccessDialog mSuccessDialog = new ApplySuccessDialog(VIPUserAuthActivity.this, time);
                                    mSuccessDialog.show();
                                    mSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            modifyLocalAuthState(cartypeTv.getText().toString());
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<AuthResult>> call, Throwable e) {
                        // The tip tells a server failure apart from having no network connection.
                        if (NetworkUtils.isNetworkAvailable(VIPUserAuthActivity.this)) {
                            Tips.show(VIPUserAuthActivity.this, "服务器打瞌睡");
                        } else {
                            Tips.show(VIPUserAuthActivity.this, "网络连接异常");
                        }
                        restoreState();
                    }

                    // Shared by both callbacks so that success, rejection and failure all undo the
                    // same two changes.
                    public void restoreState() {
                        tipDialog.dismiss();
                        titleBar.getMenu().setGroupEnabled(0, true);
                    }
                });
    }

    /**
     * Checks run in a fixed order: type, plate, engine, frame, date, then image. The first one
     * that fails shows its tip and stops the rest, and true is returned only when all of them
     * pass.
     */
    private boolean checkParams() {
        if (TextUtils.isEmpty(carType) || "0".equals(carType)) {
            Tips.show(this, "请选择车型");
            return false;
        }
        // Validates the full stored plate, not the masked text on screen.
        if (!ValidateUtil.isCarno(carno)) {
            Tips.show(this, "请输入正确的车牌号");
            return false;
        }

        // The engine and frame numbers are only checked for being non-empty, not for their format.
        if (TextUtils.isEmpty(mCarEngine.getText().toString())) {
            Tips.show(this, "请输入正确的发动机号");
            return false;
        }
        if (TextUtils.isEmpty(mCarFrame.getText().toString())) {
            Tips.show(this, "请输入正确的机架号");
            return false;
        }
        if (mRegisterTime == null) {
            Tips.show(this, "请选择注册日期");
            return false;
        }

        if (TextUtils.isEmpty(imgPath)) {
            Tips.show(this, "请先上传行驶证后再提交");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. Both plate sources go through setCarNoTv, so the stored
        // plate and the masked display stay in step.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_CARNO) {
                if (data != null) {
                    setCarNoTv(data.getStringExtra("car_no"));
                }
            } else if (requestCode == SCAN_CAR_PLATE_REQUEST_CODE) {
                String no = data.getStringExtra("scan_no");
                if (!TextUtils.isEmpty(no)) {
                    setCarNoTv(no);
                }
            }
        }
    }

    /**
     * Keeps the full plate in carno and shows a masked copy.
     */
    private void setCarNoTv(String carNo) {
        carno = carNo;
        String temp = carNo;
        // Plates longer than six characters have the characters at index 3 and 4 replaced. For
        // example, "A1B2C3D" becomes "A1B" + "**" + "3D" = "A1B**3D". Shorter plates are shown as
        // they are, and null is passed straight to setText.
        if (temp != null && temp.length() > 6) {
            temp = temp.substring(0, 3) + "**" + temp.substring(5);
        }
        carnoTv.setText(temp);
    }


    /**
     * Marks the stored auth info with status 1, the given car name and an applied count of 1, then
     * saves the user info back to prefs.
     */
    private void modifyLocalAuthState(String carName) {
        UserInfo info = UserInfoPrefs.getUserInfo(this);
        if (info != null) {
            CarAuthenticationInfo authInfo = info.getCarAuthenticationInfo();
            if (authInfo != null) {
                authInfo.setStatus(1);
                authInfo.setCarname(carName);
                authInfo.setApplyed_num(1);
            }
        }
        UserInfoPrefs.saveUserInfo(this, info);
    }

    /**
     * The view is made visible before the animation so that the fade-in can be seen. Alpha goes
     * from 0 to 1 while the scale overshoots 0 → 1.1 → 1 over 300 ms with a decelerate curve.
     */
    private void animatorOpen(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.1f, 1.0f)
                , PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.1f, 1.0f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, animator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator(2.0f));
        animatorSet.start();
    }

    /**
     * The reverse of animatorOpen, with scale going 1 → 1.1 → 0. The view is set to GONE only when
     * the animation ends, so it stays in the layout while it fades out.
     */
    private void animatorClose(final View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 0.0f)
                , PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 0.0f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, animator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator(2.0f));
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles the car model broadcast named in registerReceiver. carType becomes the category id,
     * or null when no category came. The label joins the category name extra and the category name
     * with a space between them.
     */
    @Override
    protected void doReceive(Intent intent) {
        if (intent.getAction() == "receiver_tag_car_model") {
            bcar = (CarCategory) intent.getSerializableExtra("tag_car_model");
            carType = bcar != null ? bcar.getCategory_id() : null;
            String name = intent.getStringExtra("tag_car_category_name");
            if (bcar != null) {
                cartypeTv.setText(name + " " + bcar.getCategory_name());
                if (!TextUtils.isEmpty(bcar.getPic2())) {
                    // The custom target keeps the model image hidden until the picture has
                    // actually loaded, then shows it.
                    ImageLoader.display(this, new ImageRequest.ImageRequestBuilder().url(bcar.getPic2()).target(new ImageViewTarget<Drawable>(mCarModeImageView) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            mCarModeImageView.setVisibility(View.VISIBLE);
                            super.onResourceReady(resource, transition);
                        }

                        @Override
                        protected void setResource(Drawable resource) {
                            mCarModeImageView.setImageDrawable(resource);
                        }
                    }).build());

                }
            } else {
                // With no category, the fixed label is shown and the model image is hidden, just
                // as init does for an empty or "0" car type.
                cartypeTv.setText("准车主");
                mCarModeImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both pickers ask for one image, so only the first entry is used. Its path becomes imgPath,
     * which submitImg uploads.
     */
    @Override
    public void onPhotoCompleted(List<String> images) {
        ImageLoader.display(this, new ImageRequest.ImageRequestBuilder().url(images.get(0)).into(licenseIv).build());
        licenseIv.setVisibility(View.VISIBLE);
        imgPath = images.get(0);
        EventLogger.logEventWithKey(this, "571_auth", "上传行驶证成功");
    }

    @Override
    public void onPhotoCanceled() {

    }

    @Override
    public void onPhotoFailed(Throwable e) {

    }

    @Override
    protected boolean registerReceiver(IntentFilter intentFilter) {
        // Adds the action that doReceive checks for.
        intentFilter.addAction("receiver_tag_car_model");
        return true;
    }

}
