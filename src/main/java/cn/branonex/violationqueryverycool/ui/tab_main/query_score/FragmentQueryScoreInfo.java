/*
 * Driving-licence score query form: the user types a licence number and a file number, can pick an
 * issue date, and can attach front and back licence photos before submitting. Starting values come
 * from the fragment arguments, then from the licence kept in LicenseStore, then from
 * QueryScorePref, and fillInputs copies licenseNo and fileNo into the two edit fields. Submitting
 * runs query, then saveDriveLicense, which may store and upload the licence before notifyQuery
 * passes the values to the host activity through QueryScoreCallback. The host must implement that
 * interface, since it runs the query and picks the images. A toggle and a delete dialog ask the
 * server to switch push alerts on or off and to remove the stored score.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_score;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.api.ViolationApi;
import cn.branonex.violationqueryverycool.database.LicenseStore;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.extra.glide.OkHttpUrlLoader;
import cn.branonex.violationqueryverycool.model.DataResponse;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.main.ScoreModels.DriverRecord;
import cn.branonex.violationqueryverycool.model.main.ScoreModels.LicenseQueryStatus;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.prefs.QueryScorePref;
import cn.branonex.violationqueryverycool.utils.TimeUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;
import cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo.DemoImageDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.DrivingCodeDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.GsonProvider;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.privacy.PrivacyAgreementHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentQueryScoreInfo extends BaseFragment implements
        View.OnClickListener {

    private static String licenseNoKey = "";
    private static String fileNoKey = "";
    static String changeKey = "";

    private View rootView;
    private EditText licenseNoEdit;
    private EditText fileNoEdit;

    protected TipDialog tipDialog;

    private String licenseNo;
    private String fileNo;
    private LicenseStore licenseStore;

    private Button queryButton;
    /**
     * Issue date in seconds since the epoch, where 0 means no date. getParams and onDateSet both
     * store seconds here, and display code multiplies by 1000 for the millisecond APIs.
     */
    private long licenseDate;
    private TextView licenseDateView;
    /**
     * Licence whose images are shown and saved. It is only assigned while null, apart from the
     * direct assignment in initView.
     */
    private LicenseModel.DriveLicense driveLicense;
    /**
     * Licence read from LicenseStore during initView. saveDriveLicense compares against it to skip
     * a save when nothing has changed.
     */
    private LicenseModel.DriveLicense savedLicense;
    private ImageView deputyImageView;
    private ImageView chiefImageView;
    private ToggleButton pushChangeToggle;
    private TextView drivingLicenseText;
    private QueryScoreCallback callback;
    private DrivingCodeDialog drivingCodeDialog;
    private int pickType;
    private DemoImageDialog demoDialog;

    /**
     * licenseDate is passed in milliseconds, and getParams turns it back into seconds.
     */
    public static FragmentQueryScoreInfo newInstance(String licenseNo, String fileNo,long licenseDate,boolean showNotificationSettings) {
        Bundle args = new Bundle();
        args.putString(licenseNoKey, licenseNo);
        args.putString(fileNoKey, fileNo);
        args.putLong(QueryScoreEditInfoActivity.licenseDateKey, licenseDate);
        args.putBoolean(changeKey,showNotificationSettings);
        FragmentQueryScoreInfo fragment = new FragmentQueryScoreInfo();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new store is made on every onCreateView call, even when the cached rootView is reused
        // below.
        licenseStore = new LicenseStore(requireContext());

        // The layout is inflated only once per fragment instance. Later calls return the same
        // view, so typed text and loaded images survive, and the arguments are read only the first
        // time.
        if (rootView == null) {
            getParams();
            rootView = inflater.inflate(R.layout.act_query_score_input_info_edit,
                    container, false);
            initView();
        }

        return rootView;
    }

    /**
     * The images come from the driveLicense field, not from lic, so lic only takes effect when the
     * field is still null. If the views are not created yet, it only records the licence.
     */
    void showDriveLicense(LicenseModel.DriveLicense lic){
        if (lic == null){
            return;
        }
        if (driveLicense == null) {
            driveLicense = lic;
        }

        if (chiefImageView == null || deputyImageView == null){
            return;
        }

        showChiefImage(lic);
        showDeputyImage(lic);

        drivingLicenseText.setVisibility(View.GONE);
    }

    void showChiefImage(LicenseModel.DriveLicense lic) {
        if (lic == null) {
            return;
        }

        if (driveLicense == null) {
            driveLicense = lic;
        }

        if (chiefImageView == null) {
            return;
        }


        // The chief image URL is loaded through OkHttpUrlLoader with the disk cache off, so a
        // replaced photo at the same URL is fetched again. The placeholder shows while it loads.
        Glide.with(getActivity())
                .asBitmap()
                .load(new OkHttpUrlLoader().load(getActivity(), driveLicense.getChiefImg()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .placeholder(R.drawable.license_driver_chief)
                .into(chiefImageView);

        // The licence date is held as a seconds string. parseLongOrZero maps text that cannot be
        // parsed to 0 before formatting.
        if (!TextUtils.isEmpty(driveLicense.getLicenseDate())) {
            licenseDateView.setText(TimeUtils.formatTimestampSeconds(StringUtils.parseLongOrZero(driveLicense.getLicenseDate()), ""));
        }

        chiefImageView.setVisibility(View.VISIBLE);
    }

    void showDeputyImage(LicenseModel.DriveLicense lic) {
        if (lic == null) {
            return;
        }

        if (driveLicense == null) {
            driveLicense = lic;
        }

        if (deputyImageView == null) {
            return;
        }

        Glide.with(getActivity())
                .asBitmap()
                .load(new OkHttpUrlLoader().load(getActivity(), driveLicense.getDeputyImg()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .placeholder(R.drawable.license_driver_deputy)
                .into(deputyImageView);

        deputyImageView.setVisibility(View.VISIBLE);

        // Taking the numbers from the licence replaces whatever the user typed, and fillInputs
        // then shows them in the edit fields.
        licenseNo = driveLicense.getLicenseNo();
        fileNo = driveLicense.getFileNo();

        fillInputs();
    }

    /**
     * Example: an argument date of 1600000000000 ms becomes 1600000000 s. When there are no
     * arguments, the fields keep their defaults: null strings and a date of 0.
     */
    private void getParams() {
        if (getArguments() != null) {
            licenseNo = getArguments().getString(licenseNoKey);
            fileNo = getArguments().getString(fileNoKey);
            licenseDate = getArguments().getLong(QueryScoreEditInfoActivity.licenseDateKey,0);
            licenseDate /= 1000; //获取到的是毫秒
        }
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // The cast throws ClassCastException if the host activity does not implement
        // QueryScoreCallback.
        callback = (QueryScoreCallback) getActivity();
        tipDialog = new TipDialog(getActivity());

        licenseNoEdit = rootView.findViewById(R.id.code_input_et);
        fileNoEdit = rootView.findViewById(R.id.text_input_et);
        queryButton = rootView.findViewById(R.id.query_score_btn);

        rootView.findViewById(R.id.code_question_icon).setOnClickListener(this);
        rootView.findViewById(R.id.text_question_icon).setOnClickListener(this);

        View licenseDateLayout = rootView.findViewById(R.id.code_time_layout);
        licenseDateView = rootView.findViewById(R.id.code_time_tv);
        View drivingLicenseLayout = rootView.findViewById(R.id.driving_permit_layout);
        deputyImageView = rootView.findViewById(R.id.driving_license_iv);
        chiefImageView = rootView.findViewById(R.id.driving_license_iv1);
        drivingLicenseText = rootView.findViewById(R.id.driving_license_et);

        pushChangeToggle = rootView.findViewById(R.id.push_change_driving);
        // The toggle state is looked up per licence number, using the value read from the
        // arguments, before any fallback below changes licenseNo.
        pushChangeToggle.setChecked(QueryScorePref.getPushChangeDriving(licenseNo));
        // licenseDate is in seconds, so it is multiplied by 1000 for the millisecond formatter.
        if (licenseDate > 0) {
            licenseDateView.setText(TimeUtils.formatTimestamp(licenseDate * 1000, ""));
        }
        licenseDateLayout.setOnClickListener(this);
        if (drivingLicenseLayout != null) {
            drivingLicenseLayout.setOnClickListener(this);
        }
        if (queryButton != null) {
            queryButton.setOnClickListener(this);
        }

        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);

        LicenseModel licenseInfo = licenseStore.getLicenseModel();

        if (licenseInfo != null) {

            savedLicense = licenseInfo.getDriverLicense();
            if (savedLicense != null){
                if (!TextUtils.isEmpty(savedLicense.getLicenseDate())) {
                    licenseDateView.setText(TimeUtils.formatTimestampSeconds(StringUtils.parseLongOrZero(savedLicense.getLicenseDate()), ""));
                }
                // The saved licence becomes the current one, so showDeputyImage copies its licence
                // and file numbers into the fields.
                showChiefImage(driveLicense = savedLicense);
                showDeputyImage(driveLicense);
            }
        }

        // Values remembered by the first successful query are used only when either number is
        // still empty after the arguments and the stored licence.
        if (TextUtils.isEmpty(licenseNo) || TextUtils.isEmpty(fileNo)) {
            licenseNo = QueryScorePref.getDrivingCode();
            fileNo = QueryScorePref.getDrivingTextCode();
        }

        pushChangeToggle.setOnClickListener(this::onPushToggleClick);

        fillInputs();
    }

    @SuppressLint("SetTextI18n")
    private void onPushToggleClick(View view) {

        // By the time this runs, the click has already flipped the toggle. Without a licence
        // number it is flipped back at once.
        if (TextUtils.isEmpty(licenseNo)){
            Tips.show(view.getContext(),"");
            pushChangeToggle.setChecked(!pushChangeToggle.isChecked());
            return;
        }

        if (NetworkUtils.isNetworkAvailable(view.getContext())) {
            // The new state is sent to the server as 1 for checked and 2 for unchecked.
            ApiClient.createService(CouponApi.class).setDrlnoAlert(licenseNo , pushChangeToggle.isChecked() ? 1 : 2).enqueue(new Callback<DataResponse<LicenseQueryStatus>>() {
                @Override
                public void onResponse(Call<DataResponse<LicenseQueryStatus>> call,
                                     Response<DataResponse<LicenseQueryStatus>> response) {
                    // The response can arrive after the activity is gone, so the views are not
                    // touched then.
                    if (ActivityStateUtils.isDestroyed(getActivity())) {
                        return;
                    }
                    DataResponse<LicenseQueryStatus> apiResponse = response.body();
                    if (apiResponse == null) {
                        return;
                    }
                    // Code 0 means success, and only then is the new state saved for this licence
                    // number. Any other code shows the server message and reverts the toggle.
                    if (apiResponse.getCode() == 0) {
                        Tips.show(getContext(), "");
                        QueryScorePref.setPushChangeDriving(licenseNo,pushChangeToggle.isChecked());
                    }else {
                        Tips.show(getContext(), apiResponse.getMsg());
                        pushChangeToggle.setChecked(!pushChangeToggle.isChecked());
                    }
                }

                @Override
                public void onFailure(Call<DataResponse<LicenseQueryStatus>> call, Throwable t) {
                    // When the request fails, the toggle is flipped back to its previous state.
                    pushChangeToggle.setChecked(!pushChangeToggle.isChecked());
                }
            });
        }else {
            Tips.show(getActivity(),"");
        }
    }


    @SuppressLint("SetTextI18n")
    private void fillInputs() {
        String showNo = StringUtils.nullToEmpty(licenseNo);
        String showFile = StringUtils.nullToEmpty(fileNo);
        licenseNoEdit.setText(showNo);
        // The cursor goes to the end of the text. nullToEmpty makes a null number give length 0.
        licenseNoEdit.setSelection(showNo.length());
        fileNoEdit.setText(showFile);
        fileNoEdit.setSelection(showFile.length());
    }

    @Override
    public void onClick(View v) {
        // The query button is matched by reference, and the other views by id.
        if (v == queryButton) {
            query();
            return;
        }

        if (v.getId() == R.id.text_question_icon || v.getId() == R.id.code_question_icon) {
            if (demoDialog == null){
                demoDialog = new DemoImageDialog(getActivity());
            }
            demoDialog.show();
        } else if (v.getId() == R.id.code_time_layout) {
            final Calendar calendar = Calendar.getInstance();
            // The picker opens on the stored date when there is one, otherwise on today.
            if (licenseDate > 0) {
                calendar.setTimeInMillis(licenseDate * 1000);
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            new DatePickerDialog(v.getContext(),
                    R.style.custom_compatibility_dialog_style,
                    (view, year1, month1, day) -> onDateSet(calendar, view, year1, month1, day), year, month, dayOfMonth).show();
        } else if (v.getId() == R.id.driving_permit_layout) {
            // With a licence present, a tap shows the two photos. Without one, it asks the host to
            // pick an image for slot 0.
            if (driveLicense != null){

                EventLogger.logEventWithKey(v.getContext(),"","");
                showLicenseImageDialog();
            }else {
                EventLogger.logEventWithKey(getActivity(),"","");
                pickType = 0;
                if (callback != null) {
                    callback.onPickImage(0);
                }
            }
        }
    }

    /**
     * month1 is zero-based, as with Calendar. The reused Calendar keeps its time of day, and the
     * result is stored in seconds to match licenseDate.
     */
    private void onDateSet(Calendar calendar, DatePicker view, int year1, int month1, int day) {
        calendar.set(Calendar.YEAR, year1);
        calendar.set(Calendar.MONTH, month1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        licenseDate = calendar.getTimeInMillis() / 1000;
        licenseDateView.setText(String.format("", year1, month1 + 1, day));
    }

    /**
     * The dialog is created once and reused. The order of the list gives positions 0 for the chief
     * image and 1 for the deputy image, which onLicenseImageClick receives.
     */
    private void showLicenseImageDialog() {
        if (drivingCodeDialog == null) {
            drivingCodeDialog = new DrivingCodeDialog(getActivity(), getString(R.string.driving_license_name));
            drivingCodeDialog.setReTakeListener((view, url, position) -> onLicenseImageClick(view, url, position));
        }
        List<String> urlList = new ArrayList<>();
        urlList.add(driveLicense.getChiefImg());
        urlList.add(driveLicense.getDeputyImg());
        drivingCodeDialog.setName("");
        drivingCodeDialog.setImages(urlList);
        drivingCodeDialog.show();
    }

    /**
     * position is the index of the tapped image in the dialog list, passed to the host with
     * replace type 1 before the dialog closes.
     */
    private void onLicenseImageClick(View view, String url, int position) {

        EventLogger.logEventWithKey(view.getContext(),"","");

        pickType = 1;
        if (callback != null) {
            callback.onReplaceImage(position, 1);
        }
        drivingCodeDialog.dismiss();
    }

    /**
     * The numbers are taken from the edit fields, not the stored fields, so a user's edits win. An
     * empty field stops the query.
     */
    public void query() {

        EventLogger.logEventWithKey(getActivity(),"","");

        licenseNo = licenseNoEdit.getText().toString();

        if (TextUtils.isEmpty(licenseNo)) {
            Tips.show(getActivity(), "");
            return;
        }

        fileNo = fileNoEdit.getText().toString();
        if (TextUtils.isEmpty(fileNo)) {
            Tips.show(getActivity(), "");
            return;
        }

        // The numbers are remembered only when nothing is stored yet, so a later query with other
        // numbers does not overwrite them.
        if (TextUtils.isEmpty(QueryScorePref.getDrivingCode()) || TextUtils.isEmpty(QueryScorePref.getDrivingTextCode())) {
            QueryScorePref.setDrivingCode(licenseNo);
            QueryScorePref.setDrivingTextCode(fileNo);
        }

        saveDriveLicense();

        // This runs straight after saveDriveLicense returns, which may be before its upload
        // callback calls notifyQuery.
        PrivacyAgreementHelper.setPrivacyAgreementAgreed(requireContext());
    }

    public void showDeleteDialog() {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment.CustomDialogBuilder()
                .setContent("")
                .setContentGravity(Gravity.CENTER)
                .setContentFontSize(16)
                .setConfirmText("")
                .setCancelText("")
                .build();
        customDialogFragment.setPositiveButtonListener(this::onDeleteConfirmed);
        customDialogFragment.show(getChildFragmentManager());
    }


    /**
     * First, push alerts for this licence are turned off with state 2, without waiting for or
     * checking the result.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {

        //删除时响应取消推送
        ApiClient.createService(CouponApi.class).setDrlnoAlert(licenseNo , 2).enqueue(new Callback<DataResponse<LicenseQueryStatus>>() {
            @Override
            public void onResponse(Call<DataResponse<LicenseQueryStatus>> call, Response<DataResponse<LicenseQueryStatus>> response) {

            }

            @Override
            public void onFailure(Call<DataResponse<LicenseQueryStatus>> call, Throwable t) {

            }
        });

        ApiClient.createService(ViolationApi.class).deleteViolationScore()
                .enqueue(new Callback<DataResponse<DriverRecord>>() {
                    @Override
                    public void onResponse(Call<DataResponse<DriverRecord>> call, Response<DataResponse<DriverRecord>> response) {
                        // The response can come after the fragment's activity has gone, so it is
                        // ignored then.
                        if (isActivityDead() || getActivity() == null) {
                            return;
                        }

                        // On code 0, the remembered numbers and the date are cleared. The host is
                        // notified with empty values and time 0, and a local broadcast goes out.
                        if (response.body() != null && response.body().getCode() == 0) {
                            Tips.show(getActivity(), "");
                            QueryScorePref.setDrivingCode("");
                            QueryScorePref.setDrivingTextCode("");
                            fileNo = licenseNo = "";
                            licenseDate = 0;
                            notifyQuery();
                            LocalBroadcastManager.getInstance(CustomApplication.getAppContext())
                                    .sendBroadcast(new Intent(""));
                        }else {
                            Tips.show(getActivity(), "");
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResponse<DriverRecord>> call, Throwable t) {

                    }
                });
    }


    /**
     * This decides whether the licence needs saving before the query. With neither a licence nor a
     * date there is nothing to store, and the host is notified at once.
     */
    private void saveDriveLicense() {

        if (driveLicense == null && licenseDate == 0){
            notifyQuery();
            return;
        }

        if (savedLicense != null){
            if (driveLicense != null){
                // Example: same image URLs, licenseDate 1600000000 and a saved date of
                // "1600000000" mean no change, so the query goes ahead without saving.
                if (    TextUtils.equals(driveLicense.getChiefImg(),savedLicense.getChiefImg()) &&
                        TextUtils.equals(driveLicense.getDeputyImg(),savedLicense.getDeputyImg())&&
                        licenseDate == StringUtils.parseLongOrZero(savedLicense.getLicenseDate())){
                    //若与之前相同，不需要更新驾驶证信息
                    notifyQuery();
                    return;
                }
            }

        }

        // Before saving, the licence takes the typed licence number, and the date only when one
        // was picked.
        if (driveLicense != null) {
            driveLicense.setLicenseNo(licenseNo);
            if (licenseDate > 0){
                driveLicense.setLicenseDate(String.valueOf(licenseDate));
            }
            licenseStore.saveDriveLicense(driveLicense);

            // For a logged-in user, the licence is wrapped in a LicenseModel and posted as JSON.
            // The host is notified whether the upload succeeds or fails.
            if (UserInfoPrefs.isLogin(getActivity())){
                LicenseModel model = new LicenseModel();
                model.setDriverLicense(driveLicense);

                String jsonPost = GsonProvider.getGson().toJson(model);
                ApiClient.createService(ServiceApi.class).loginUpdateLicense(jsonPost)
                        .enqueue(new Callback<ApiResponse<LicenseModel>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<LicenseModel>> call,
                                                 Response<ApiResponse<LicenseModel>> response) {
                                notifyQuery();
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<LicenseModel>> call, Throwable t) {
                                AdLog.logException(t);
                                notifyQuery();
                            }
                        });
            }
        }else {
            notifyQuery();
        }


    }

    /**
     * With no callback, nothing happens and licenseDate stays in seconds.
     */
    private void notifyQuery() {
        if (callback != null) {
            // the stored date is switched from seconds to milliseconds here
            licenseDate *= 1000;
            callback.onQuery(licenseNo, fileNo, licenseDate);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The host activity implements this interface. onQuery receives the time in milliseconds,
     * onPickImage gets slot 0, and onReplaceImage gets the image index together with type 1.
     */
    public interface QueryScoreCallback {
        void onQuery(String code, String file, long time);
        void onPickImage(int pos);

        void onReplaceImage(int pos,int type);
    }
}
