/*
 * Collects a phone number and submits a recharge request for an item whose id and amount arrive in
 * the intent. init shows the amount from the "money" extra and fills the number field with the
 * account's phone. submit checks the field and asks for confirmation in a dialog. On confirmation,
 * requestRecharge sends the id, payType and number. A successful reply's orderId goes to
 * SuccessActivity with type 1, the value SuccessActivity needs before it moves on to
 * AwardActivity.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.api.WelfareApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.DisplayUtils;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    /**
     * Sent as the second argument of applyForRecharge. selectWayOne sets it to 1.
     */
    private int payType = 1;
    private EditText numberEdit;
    private RadioButton wayOneButton;
    private RadioButton wayTwoButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_rebate_way;
    }

    @Override
    protected void init() {
        // The amount defaults to 0.0 when the extra is missing.
        double money = getIntent().getDoubleExtra("money", 0.0D);
        setupToolbar();
        ((TextView) findViewById(R.id.textView)).setText(R.string.recharge_money);
        ((TextView) findViewById(R.id.moneyView)).setText(MessageFormat.format("", new Object[]{
                Double.valueOf(money)}));
        wayOneButton = (RadioButton) findViewById(R.id.radioButton1);
        wayTwoButton = (RadioButton) findViewById(R.id.radioButton2);
        numberEdit = (EditText) findViewById(R.id.numberEditView);
        // Fills the field with the account phone so the user can usually confirm without typing.
        String phoneNumber = AccountManager.getPhone(this);
        numberEdit.setText(phoneNumber);
    }

    private void setupToolbar() {
        getToolbar().setTitle(getString(R.string.recharge_way));
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Has the public, single-View signature that android:onClick handlers in layouts use. It
     * checks the first radio button and clears the second explicitly.
     */
    public void selectWayOne(View view) {
        payType = 1;
        wayOneButton.setChecked(true);
        wayTwoButton.setChecked(false);
    }

    public void submit(View view) {
        String phoneNumber = numberEdit.getText().toString();
        // Only emptiness is checked, so any non-empty text goes on to the confirmation dialog.
        if (TextUtils.isEmpty(phoneNumber)) {
            Tips.show(RechargeActivity.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684" + (payType == 0 ? "" : ""));
            return;
        }

        // Inflated with a null parent because the dialog provides the container the view is placed
        // in.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_delivery_confirm, null, false);
        String message = "\u4f60\u8981\u5145\u503c\u7684\u53f7\u7801\uff1a" + phoneNumber;
        ((TextView) contentView.findViewById(R.id.messageView)).setText(message);
        // The request is sent only from the positive button. Cancel closes the dialog and sends
        // nothing.
        DisplayUtils.createAlertDialogBuilder(this)
                .setView(contentView)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    onConfirmClick(phoneNumber, dialog, which);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void onConfirmClick(String phoneNumber, DialogInterface dialog, int which) {
        requestRecharge(phoneNumber);
    }

    private void requestRecharge(String phoneNumber) {
        // The item id comes from the "data" extra and is 0 when the extra is absent.
        long id = getIntent().getLongExtra("data", 0L);
        ApiClient.createService(WelfareApi.class).applyForRecharge(id, payType, phoneNumber)
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        // Skips handling the reply once the activity is finishing or gone.
                        if (isActivityDead()) {
                            return;
                        }
                        try {
                            // getJSONObject throws JSONException when "data" is missing, which
                            // leads to the catch block and a toast. A missing orderId inside data
                            // becomes 0 instead.
                            JSONObject data = response.body().getJSONObject("data");
                            long dataId = data.optLong("orderId", 0L);
                            Intent intent = new Intent(RechargeActivity.this, SuccessActivity.class);
                            intent.putExtra("data", dataId);
                            // Type 1 is the value SuccessActivity.iSee checks before it opens
                            // AwardActivity.
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RechargeActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        // A failed request leaves this screen open, so the user can submit again.
                        Toast.makeText(RechargeActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
