/*
 * Lets the user pick a car or type a price, choose whether a loan is shown, and opens the expense
 * calculator with those values. Picking a car goes through EventBus: tapping the select row
 * registers this activity and opens the brand picker, and onEventCarSelected receives the CarInfo,
 * keeps its id and fills in the name and a price derived from its reference price. The
 * subscription is dropped on the first event, and again on finish and on destroy behind
 * isRegistered checks. The calculate button demands a price only when no car has been chosen.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.event.CarInfo;
import cn.branonex.baojia.R;
import cn.branonex.baojia.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyCarCalculatorActivity extends BaseActionBarActivity {

    View selectCarView;

    EditText priceEdit;

    TextView carNameText;

    RadioGroup radioGroup;

    View calculatorButton;

    /**
     * Stays null until a car event arrives; while it is empty, the typed price is mandatory.
     */
    String carId;

    public static void start(Context context) {
        Intent intent = new Intent(context, BuyCarCalculatorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.bj_activity_bug_car_calculator);

        setupTitle();
        bindViews();
        setListeners();
    }

    private void setupTitle() {
        setTitle("购车计算器");
    }

    private void bindViews() {

        this.selectCarView = findViewById(R.id.select_car);
        this.carNameText = findViewById(R.id.car_name);
        this.priceEdit = findViewById(R.id.price);
        this.calculatorButton = findViewById(R.id.calculator);
        this.radioGroup = findViewById(R.id.radioGroup);
    }

    private void setListeners() {

        selectCarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Registering on tap means events are only received after a pick was started; the
                // check is needed because tapping the row again would otherwise register twice,
                // which EventBus rejects with an exception.
                if (!EventBus.getDefault().isRegistered(BuyCarCalculatorActivity.this)) {
                    EventBus.getDefault().register(BuyCarCalculatorActivity.this);
                }

                SelectCarBrandActivity.start(v.getContext());
            }
        });

        calculatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the button with id yes turns the loan on; no selection, reported as -1,
                // counts as no.
                int checkedRadioButtonId = BuyCarCalculatorActivity.this.radioGroup.getCheckedRadioButtonId();
                boolean showLoan = false;
                if (checkedRadioButtonId == R.id.yes) {
                    showLoan = true;
                }

                String price = BuyCarCalculatorActivity.this.priceEdit.getText().toString();


                // Example: no car and an empty price stops here; a chosen car with an empty price
                // passes and fails the parse below, which is then tolerated.
                if (TextUtils.isEmpty(BuyCarCalculatorActivity.this.carId) && TextUtils.isEmpty(price)) {
                    ToastUtils.showToast(v.getContext(), "请填写价格");
                    return;
                }

                Integer priceInt = null;

                try {
                    // A non-numeric or overflowing price leaves priceInt null, which is passed on
                    // as is when a car is chosen.
                    priceInt = Integer.valueOf(price);
                } catch (Exception e) {
                    if (TextUtils.isEmpty(BuyCarCalculatorActivity.this.carId)) {
                        ToastUtils.showToast(v.getContext(), "请填写价格");
                        return;
                    }
                }

                // At this point either carId is non-empty or priceInt holds a parsed value, since
                // the only case with neither returned above.
                CarExpenseCalculatorActivity.launch(v.getContext(), BuyCarCalculatorActivity.this.carId, priceInt, showLoan);
            }
        });
    }

    @Subscribe
    public void onEventCarSelected(CarInfo carInfo) {
        // 完成任务，取消订阅

        EventBus.getDefault().unregister(this);

        // Each new pick replaces the previous id, so the latest selection wins.
        carId = carInfo.carId;

        this.carNameText.setText(carInfo.getDisplayName());

        // Reference prices come in units of 万 (ten thousand); for example "12.58万" becomes 12.58
        // and then 125800. A value that fails to parse clears the price field.
        if (!TextUtils.isEmpty(carInfo.referPrice)) {

            String price = carInfo.referPrice.replace("万", "");

            try {

                Float priceFloat = Float.valueOf(price);
                priceFloat = priceFloat * 10000;
                // intValue drops any fraction after scaling, so a reference price of 12.345678
                // becomes 123456.
                this.priceEdit.setText(String.valueOf(priceFloat.intValue()));

            } catch (Exception e) {
                this.priceEdit.setText("");
            }

        }

    }

    @Override
    public void finish() {
        super.finish();

        // 完成任务，取消订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        // finish may not run before every destroy, so the same guarded unregister is repeated here
        // to make sure the subscription never outlives the activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
