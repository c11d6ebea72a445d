/*
 * Lets the signed-in user edit their profile: avatar, nickname, sex, signature, driving years, car
 * type and city. Every field starts from the UserInfo stored in UserInfoPrefs, which onResume
 * rereads and writes into the views. Sex and driving years are chosen in dialogs, and car type and
 * city arrive as broadcasts handled by doReceive. Each of these goes through updateProfile, which
 * stores the edited UserInfo locally, posts the one changed field to DratetiaApi.saveUserInfo and,
 * on code 1, refreshes the stored copy from getLoginInfo. Nickname and signature are edited in
 * UpdateUserInfoActivity, while avatar photos are uploaded first and the returned name is then
 * saved by updateAvatar.
 */
package cn.branonex.violationqueryverycool.ui.profile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.api.PhotoUploadApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.model.RecognizeResult;
import cn.branonex.violationqueryverycool.ui.PhotoActivity;
import cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity;
import cn.branonex.violationqueryverycool.ui.setting.CityListActivity;
import cn.branonex.violationqueryverycool.ui.setting.DefaultAvatarActivity;
import cn.branonex.violationqueryverycool.ui.setting.UpdateUserInfoActivity;
import cn.branonex.violationqueryverycool.widget.customdialog.ProgressBarDialog;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.clutils.prefs.ViewFinder;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProfileActivity extends PhotoActivity {

    private View nickNameLayout, sexLayout, signLayout, avatarLayout;
    private TextView nickNameText, sexText, signText, drivingYearsText, carTypeText, cityText;
    private RoundedImageView avatarImage;

    /**
     * Built once in initListeners and shown from onClick each time the driving-years row is
     * tapped.
     */
    private AlertDialog drivingYearsDialog;
    /**
     * Working copy of the profile, loaded from UserInfoPrefs in init and again in onResume; the
     * edit handlers change it before sending their requests.
     */
    private UserInfo userInfo;
    /**
     * Last value picked in the driving-years dialog; it starts at -2, outside the -1 to 10 range
     * the dialog produces.
     */
    private int drivingYears = -2;
    /**
     * Dismissed in each callback branch of updateAvatar.
     */
    private ProgressBarDialog uploadDialog;

    private DratetiaApi userService;
    /**
     * Shown while uploadAvatar sends the photo and dismissed in its callbacks.
     */
    private ProgressDialog progressDialog;
    private ProgressBar loadingBar;
    /**
     * Same object as this, kept so anonymous callbacks can pass it to Tips, AccountManager and
     * ImageLoader.
     */
    private Context context;
    private TextView privacyEntrance;

    /**
     * Set by onPhotoCompleted and read by uploadAvatar, so it must be assigned before each upload.
     */
    private String photoPath;

    /**
     * Opens this screen from a fragment for a result; because finish always sets result -1, which
     * is Activity.RESULT_OK, the fragment receives RESULT_OK with the given requestCode whenever
     * the screen closes through finish.
     */
    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), ProfileActivity.class), requestCode);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_profile;
    }

    @Override
    public void init() {
        userService = ApiClient.createService(DratetiaApi.class);

        context = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setOwnerActivity(this);
        uploadDialog = new ProgressBarDialog(this);
        getToolbar().setTitle("编辑资料");
        ViewFinder finder = new ViewFinder(this);
        avatarImage = (RoundedImageView) finder.findView(R.id.profile_avatar_image);
        nickNameLayout = finder.findView(R.id.profile_nick_name_ll);
        nickNameText = (TextView) finder.findView(R.id.profile_nick_name_tv);
        sexLayout = finder.findView(R.id.profile_sex_ll);
        sexText = (TextView) finder.findView(R.id.profile_sex_tv);
        signLayout = finder.findView(R.id.profile_sign_ll);
        signText = (TextView) finder.findView(R.id.profile_sign_tv);
        loadingBar = (ProgressBar) finder.findView(R.id.loading_bar);
        avatarLayout = finder.findView(R.id.profile_avatar_ll);
        drivingYearsText = (TextView) findViewById(R.id.filluser_jialing_tv);
        carTypeText = (TextView) findViewById(R.id.filluser_cartype_tv);
        cityText = (TextView) findViewById(R.id.filluser_city_tv);
        privacyEntrance = (TextView) findViewById(R.id.privacy_entrance);

        // initListeners needs the views found above, since it attaches click handlers to them and
        // builds the driving-years dialog.
        initListeners();
        // These rows and the privacy link go to this activity's onClick, which switches on the
        // view id.
        findViewById(R.id.filluser_jialing_layout).setOnClickListener(this);
        findViewById(R.id.filluser_cartype_layout).setOnClickListener(this);
        findViewById(R.id.filluser_city_layout).setOnClickListener(this);
        privacyEntrance.setOnClickListener(this);
        // Loaded here so the click handlers have a UserInfo before the first onResume, which
        // reloads it.
        userInfo = UserInfoPrefs.getUserInfo(this);

    }

    /**
     * Sends only the fields in params. Callers have already written the new value into userInfo,
     * and that copy is saved to UserInfoPrefs before the request, so the stored copy holds the
     * edit whatever the server answers. A null params returns at once, without saving or sending
     * anything.
     */
    private void updateProfile(Map<String, String> params, final Runnable onSuccess) {
        if (params == null) {
            return;
        }
        UserInfoPrefs.saveUserInfo(this, userInfo);
        loadingBar.setVisibility(View.VISIBLE);
        userService.saveUserInfo(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                loadingBar.setVisibility(View.GONE);
                BaseResponse result = response.body();
                // Retrofit leaves body() null for non-2xx responses, so those also end here with
                // the network-error toast.
                if (result == null) {
                    showToast("网络错误，稍后重试");
                    return;
                }
                // Code 1 means the change was accepted. onSuccess runs first, for UI that should
                // change only then, and loadUserInfo then replaces the stored copy with the
                // server's version.
                if (result.getCode() == 1) {
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                    loadUserInfo();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showToast("网络错误，稍后重试");
                loadingBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the logged-in user's profile and overwrites UserInfoPrefs with it. It touches
     * neither the views nor the userInfo field, so the refreshed values appear on the next
     * onResume.
     */
    private void loadUserInfo() {
        userService.getLoginInfo().enqueue(
                new Callback<UserInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                        UserInfoResponse result = response.body();
                        if (result == null) {
                            showToast("网络错误，请重试");
                            return;
                        }
                        if (result.getCode() == 1) {
                            UserInfo info = result.getData();
                            UserInfoPrefs.saveUserInfo(getBaseContext(), info);
                        } else {
                            Tips.show(getBaseContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                        showToast("网络错误，请重试");
                    }
                }
        );
    }

    /**
     * Wires the avatar, nickname, sex and signature rows and builds the driving-years dialog; the
     * handlers read userInfo when tapped, not when wired.
     */
    private void initListeners() {
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarDialog();

            }
        });
        nickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname row sends type 1 and the signature row type 3; info carries the
                // stored value and content the text currently shown.
                Intent it = new Intent(v.getContext(), UpdateUserInfoActivity.class);
                it.putExtra("userid", userInfo.getUid());
                it.putExtra("type", 1);
                it.putExtra("info", userInfo.getNick());
                it.putExtra("content", nickNameText.getText().toString().trim());
                startActivity(it);
            }
        });
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ProfileActivity.this)
                        .setTitle("选择性别")
                        .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 (男) is sent as "1" and item 1 (女) as "0", the same codes
                                // onResume turns back into labels.
                                String selected = null;
                                switch (which) {
                                    case 0:
                                        selected = "1";
                                        sexText.setText("男");
                                        userInfo.setSex(selected);
                                        break;
                                    case 1:
                                        selected = "0";
                                        sexText.setText("女");
                                        userInfo.setSex(selected);

                                }

                                // Only the sex field is posted, with no success callback; the
                                // label was already set above.
                                Map<String, String> params = new HashMap<>();
                                params.put("sex", selected);
                                updateProfile(params, null);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();

            }
        });
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(v.getContext(), UpdateUserInfoActivity.class);
                it.putExtra("userid", userInfo.getUid());
                it.putExtra("type", 3);
                it.putExtra("info", userInfo.getSign());
                it.putExtra("content", signText.getText().toString().trim());
                startActivity(it);
                // Slides the editor in from the right; only the signature row sets this
                // transition.
                overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);

            }
        });

        // Dialog rows whose index, minus one, is the stored driving-years value.
        final String[] items = {"无驾照", "未满一年", "1年", "2年", "3年", "4年", "5年", "6年", "7年", "8年", "9年", "10年及以上"};
        drivingYearsDialog = new AlertDialog.Builder(this)
                .setTitle("选择驾龄")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        drivingYearsText.setText(items[which]);
                        // the first item (no licence) is stored as -1
                        drivingYears = which - 1;
                        // Each later index also shifts down by one: index 1 gives 0 (under a
                        // year), index 2 gives 1, and index 11 gives 10, which onResume shows as
                        // 10年及以上.
                        userInfo.setDriving_years(drivingYears);

                        Map<String, String> params = new HashMap<>();
                        params.put("driving_years", String.valueOf(drivingYears));
                        updateProfile(params, null);

                    }
                })
                .setNegativeButton("取消", null).create();
    }

    /**
     * Adds the two actions that doReceive branches on; the strings here and there must match for a
     * broadcast to be handled.
     */
    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("action_update_city");
        filter.addAction("receiver_tag_car_model");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (TextUtils.equals(intent.getAction(), "receiver_tag_car_model")) {
            // The picked category arrives as a Serializable extra; when it is missing, nothing is
            // changed or sent.
            final CarCategory carCategory = (CarCategory) intent.getSerializableExtra("tag_car_model");
            if (carCategory != null) {
                final String categoryId = carCategory.getCategory_id();
                final String categoryName = carCategory.getCategory_name();

                userInfo.setCartype(categoryId);
                userInfo.setCar_name(categoryName);

                Map<String, String> params = new HashMap<>();
                params.put("cartype", categoryId);
                // The label changes only after the server returns code 1, and category id "0" is
                // shown as 准车主 instead of its name, matching onResume.
                updateProfile(params, new Runnable() {
                    @Override
                    public void run() {
                        if ("0".equals(categoryId)) {
                            carTypeText.setText("准车主");
                        } else {
                            carTypeText.setText(categoryName);
                        }
                    }
                });
            }
        } else if (TextUtils.equals(intent.getAction(), "action_update_city")) {
            // City id and display name come as two string extras; only the id is posted to the
            // server.
            String cityId = intent.getStringExtra("tag_city_id");
            String cityName = intent.getStringExtra("tag_address");

            userInfo.setCityid(cityId);
            userInfo.setCity_name(cityName);

            Map<String, String> params = new HashMap<>();
            params.put("cityid", cityId);
            updateProfile(params, null);

            // Unlike the car type, the city label is set right away, before the server answers.
            cityText.setText(cityName);
        }
    }

    /**
     * The camera and album choices both ask the PhotoActivity photo builder for one cropped photo,
     * and the album path also calls compress with maxSize(200). Both paths end in
     * onPhotoCompleted. The third choice opens DefaultAvatarActivity with request code 61002,
     * which onActivityResult handles.
     */
    public void showAvatarDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(new String[]{"立即拍照", "相册导入", "设计师作品"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                takePhoto().camera().count(1)
                                        .done().crop().start();

                                break;
                            case 1:
                                takePhoto().album().count(1)
                                        .done().compress().maxSize(200)
                                        .done().crop().start();

                                break;
                            case 2:
                                Intent defaultAvatar = new Intent(ProfileActivity.this, DefaultAvatarActivity.class);
                                startActivityForResult(defaultAvatar, 61002);

                                break;
                        }
                        // Dismisses the chooser after any choice, since the photo flow or the new
                        // activity takes over from here.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rereads the stored UserInfo on every resume, so values saved to UserInfoPrefs by
        // updateProfile or loadUserInfo while the screen was covered are shown on return.
        userInfo = UserInfoPrefs.getUserInfo(this);

        nickNameText.setText(userInfo.getNick());
        // Sex code "1" shows 男, "0" shows 女, and any other code shows an empty label.
        String sex = userInfo.getSex().equals("1") ? "男" : (userInfo.getSex().equals("0") ? "女" : "");
        sexText.setText(sex);
        signText.setText(userInfo.getSign());
        ImageLoader.display(this, new ImageRequest.Builder()
                .circle()
                .url(userInfo.getAvatar())
                .into(avatarImage)
                .build());

        String dy;

        // Reverses the dialog's index-minus-one mapping: -1 gives 无驾照, 0 gives 未满一年, 1 to 9 give
        // for example 3年, 10 or more give 10年及以上, and anything below -1 gives an empty label.
        if (userInfo.getDriving_years() == -1) {
            dy = "无驾照";
        } else if (userInfo.getDriving_years() == 0) {
            dy = "未满一年";
        } else if (userInfo.getDriving_years() > 0 && userInfo.getDriving_years() < 10) {
            dy = userInfo.getDriving_years() + "年";
        } else if (userInfo.getDriving_years() >= 10) {
            dy = "10年及以上";
        } else {
            dy = "";
        }
        drivingYearsText.setText(dy);
        cityText.setText(userInfo.getCity_name());

        // Car type "0" is shown as 准车主; any other id shows the stored car name.
        if (userInfo.getCartype().equals("0")) {
            carTypeText.setText("准车主");
        } else {
            carTypeText.setText(userInfo.getCar_name());
        }

    }


    /**
     * Sends the file at photoPath as a multipart/form-data body to PhotoUploadApi, with 1 as the
     * first argument. A successful upload answers with code 0, unlike saveUserInfo's 1. The temp
     * name in its data goes to updateAvatar with a fixed host prefix, and that second request
     * stores the avatar on the profile.
     */
    private void uploadAvatar() {
        progressDialog.setMessage("提交中...");
        progressDialog.show();
        File file = new File(photoPath);
        ApiClient.createService(PhotoUploadApi.class)
                .uploadPhoto(1, RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file
                ))
                .enqueue(new Callback<ApiResponse<RecognizeResult>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<RecognizeResult>> call, Response<ApiResponse<RecognizeResult>> response) {
                        // Returns early when isActivityDead reports true, so no dialog or toast is
                        // touched after the screen is gone.
                        if (isActivityDead()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            ApiResponse<RecognizeResult> result = response.body();
                            // Only a 2xx response with code 0 and non-null data counts as success;
                            // every other outcome falls through to the failure toast.
                            if (result != null && result.getCode() == 0 && result.getData() != null) {
                                String file = result.getData().getTemp();
                                updateAvatar("https://picture.host.example/", file);
                                progressDialog.dismiss();
                                return;
                            }
                        }
                        progressDialog.dismiss();
                        showToast("上传失败，请重试");
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<RecognizeResult>> call, Throwable t) {
                        if (isActivityDead()) {
                            return;
                        }
                        showToast("网络错误，请重试");
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Saves the avatar name for user_id through saveUserInfo; domain is used only locally. It is
     * called from uploadAvatar and, with the default avatar's extras, from onActivityResult.
     */
    public void updateAvatar(final String domain, final String avatar) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userInfo.getUid());
        params.put("avatar", avatar);
        userService.saveUserInfo(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (result == null) {
                    Tips.show(context, "网络错误，请重试");
                    uploadDialog.dismiss();
                    return;
                }

                if (result.getCode() == 1) {
                    // The full URL is plain concatenation, so domain must end where avatar begins:
                    // domain "d/" and avatar "a.png" give "d/a.png".
                    String avatarUrl = domain + avatar;

                    // The full URL is stored through AccountManager and drawn as a circle into
                    // avatarImage; UserInfoPrefs is not written here.
                    AccountManager.saveAvatar(context, avatarUrl);

                    ImageLoader.display(context, new ImageRequest.Builder().circle().url(avatarUrl).into(avatarImage).build());

                    Tips.show(context, "上传头像成功");
                } else {
                    Tips.show(context, result.getMsg(), 0);
                }
                uploadDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Tips.show(context, "网络错误，请重试");
                uploadDialog.dismiss();
            }
        });
    }


    /**
     * Short toast used by the profile callbacks; the avatar path uses Tips instead.
     */
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        // -1 is Activity.RESULT_OK, so every close through finish reports success to the fragment
        // that used start.
        setResult(-1);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 61002 is the request code showAvatarDialog uses for DefaultAvatarActivity. Its result
        // carries domain and pic extras, which go straight to updateAvatar.
        if (requestCode == 61002) {
            if (resultCode == RESULT_OK && data != null) {
                updateAvatar(data.getStringExtra("domain"), data.getStringExtra("pic"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the rows registered in init; the avatar, nickname, sex and signature rows have
        // their own listeners from initListeners.
        switch (v.getId()) {
            case R.id.filluser_jialing_layout:
                drivingYearsDialog.show();
                break;
            case R.id.filluser_cartype_layout:
                Intent carTypeIntent = new Intent(this, CarTypeListActivity.class);
                // The car-type list is opened with extra_type true; doReceive handles the
                // receiver_tag_car_model broadcast that carries a chosen category.
                carTypeIntent.putExtra("extra_type", true);
                startActivity(carTypeIntent);
                break;
            case R.id.filluser_city_layout:
                startActivity(new Intent(this, 
                        CityListActivity.class));
                break;
            case R.id.privacy_entrance:
                startActivity(new Intent(this, PersonalPrivacyActivity.class));
                break;
        }
    }

    @Override
    public void onPhotoCompleted(List<String> photoList) {
        // Both photo paths ask for one photo, so only the first path is used; an empty list would
        // throw IndexOutOfBoundsException here.
        photoPath = photoList.get(0);
        uploadAvatar();
    }

    /**
     * A cancelled pick leaves the profile unchanged and shows nothing.
     */
    @Override
    public void onPhotoCanceled() {

    }

    /**
     * A failed pick is ignored the same way: no upload starts and photoPath keeps its previous
     * value.
     */
    @Override
    public void onPhotoFailed(Throwable throwable) {

    }
}
