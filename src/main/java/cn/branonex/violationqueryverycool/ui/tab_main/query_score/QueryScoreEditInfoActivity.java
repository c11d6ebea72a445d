package cn.branonex.violationqueryverycool.ui.tab_main.query_score;

import android.app.Activity;
import android.content.Intent;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.license.LicenseTakePhoto;

/**
 * Edits the driving licence that the points are queried with (FragmentQueryScoreInfo); its query
 * hands the licence number, file number and first date (milliseconds) back to the result page.
 */
public class QueryScoreEditInfoActivity extends BaseActivity implements FragmentQueryScoreInfo.QueryScoreCallback {

    public static final String licenseDateKey = "extra_driving_register_time";

    public static void start(Activity activity, String drivingCode, String drivingTxtCode, long registerTime,
                             int joinType, int requestCode, boolean showNotificationSettings) {
        Intent intent = new Intent(activity, QueryScoreEditInfoActivity.class)
                .putExtra("extra_driving_code", drivingCode)
                .putExtra("extra_driving_txt_code", drivingTxtCode)
                .putExtra(licenseDateKey, registerTime)
                .putExtra("extra_join_type", joinType)
                .putExtra("extra_show_notification", showNotificationSettings);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_query_score_edit_info;
    }

    @Override
    protected void init() {
        setTitle("编辑驾驶证");
        Intent intent = getIntent();
        FragmentQueryScoreInfo fragment = FragmentQueryScoreInfo.newInstance(intent.getStringExtra("extra_driving_code"),
                intent.getStringExtra("extra_driving_txt_code"), intent.getLongExtra(licenseDateKey, 0),
                intent.getBooleanExtra("extra_show_notification", false));
        if (getSupportFragmentManager().findFragmentById(R.id.query_score_edit_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.query_score_edit_container, fragment).commit();
        }
    }

    @Override
    public void onQuery(String code, String file, long time) {
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("extra_driving_code", code)
                .putExtra("extra_driving_txt_code", file)
                .putExtra(licenseDateKey, time));
        finish();
    }

    @Override
    public void onPickImage(int pos) {
        LicenseTakePhoto.start(this, 1, 2, 3003);
    }

    @Override
    public void onReplaceImage(int pos, int type) {
        LicenseTakePhoto.start(this, 1, pos == 0 ? 0 : 1, pos == 0 ? 3001 : 3002);
    }
}
