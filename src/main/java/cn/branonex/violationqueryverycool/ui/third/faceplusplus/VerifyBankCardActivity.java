/*
 * Lets the user review and edit a recognized bank card number and submit it with updateBankcard.
 * The number and tid come from FacePlusPlusActivity as extras, and the number prefills the input.
 * A check button placed in the toolbar triggers the submission. Only server code 0 finishes the
 * screen, returning RESULT_OK with "code" and "msg"; a blank input, a null body, an error code or
 * a network failure shows a toast and keeps the screen open for another try.
 */
package cn.branonex.violationqueryverycool.ui.third.faceplusplus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;

import cn.branonex.violationqueryverycool.api.OcrApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

public class VerifyBankCardActivity extends BaseActivity {

    private EditText cardNumberInput;

    private ImageView clearButton;

    private TextView limitText;

    private TextView descText;

    private ProgressBar loadingBar;

    /**
     * Only seeds the input field; the value submitted is read back from cardNumberInput.
     */
    private String cardNumber;

    /**
     * Sent with updateBankcard.
     */
    private String faceTid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_bank_card;
    }

    @Override
    protected void init() {
        cardNumber = getIntent().getStringExtra("CONTENT_BANK_NUMBER");

        faceTid = getIntent().getStringExtra("face_tid");

        // Builds the toolbar action in code: a check image padded 10 dp by 3 dp, inside a frame
        // with 5 dp of right padding.
        FrameLayout submitLayout = new FrameLayout(this);
        ImageView submitButton = new ImageView(this);
        submitButton.setBackgroundResource(R.drawable.selector_blue_btn);
        submitButton.setClickable(true);
        submitButton.setPadding(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(3f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(3f));
        submitButton.setImageResource(R.drawable.widget_checked);
        submitLayout.addView(submitButton);
        submitLayout.setPadding(0, 0, DensityUtils.dpToPx(5f), 0);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBankCard();
            }
        });

        MenuItem item = getToolbar().getMenu().add("保存");
        // Always shown, which keeps the custom action view visible in the toolbar.
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The item shows submitLayout as its action view, so taps reach submitBankCard through the
        // button's own click listener.
        MenuItemCompat.setActionView(item, submitLayout);
        getToolbar().setTitle("确认银行卡号");
        initViews();
    }

    private void initViews() {
        cardNumberInput = (EditText) findViewById(R.id.update_text);
        clearButton = (ImageView) findViewById(R.id.update_clear_btn);
        limitText = (TextView) findViewById(R.id.limit_text);
        descText = (TextView) findViewById(R.id.update_desc);
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);

        // A missing CONTENT_BANK_NUMBER extra leaves the field empty.
        cardNumberInput.setText(cardNumber);
    }

    private void submitBankCard() {
        // Only leading and trailing whitespace is trimmed, so "  1234 5678 " is sent as "1234
        // 5678"; input that is empty after trimming stops before any request.
        String bankno = cardNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(bankno)) {
            Toast.makeText(this, "卡号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stays visible until one of the callbacks hides it.
        loadingBar.setVisibility(View.VISIBLE);

        OcrApi service = ApiClient.createService(OcrApi.class);
        service.updateBankcard(faceTid, bankno).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The activity may be gone when the response arrives, so it returns before
                // touching any views.
                if (ActivityStateUtils.isDestroyed(VerifyBankCardActivity.this)) {
                    return;
                }

                loadingBar.setVisibility(View.GONE);
                if (response.body() == null) {
                    Toast.makeText(VerifyBankCardActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Passes the server's code (0 here) and message back to FacePlusPlusActivity,
                // which reads them under request code 13.
                if (response.body().getCode() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("code", response.body().getCode());
                    intent.putExtra("msg", response.body().getMsg());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The screen stays open so the user can correct the number and submit again.
                    Toast.makeText(VerifyBankCardActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The bar is hidden here even if the activity has been destroyed, because this
                // callback has no destroyed check.
                loadingBar.setVisibility(View.GONE);

                Toast.makeText(VerifyBankCardActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
