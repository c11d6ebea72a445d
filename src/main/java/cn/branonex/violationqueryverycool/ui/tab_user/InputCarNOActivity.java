package cn.branonex.violationqueryverycool.ui.tab_user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.libraries.clui.tips.Tips;

import java.util.Locale;

/**
 * 输入车牌号: edits a plate (given as "car_no") and hands it back as "car_no".
 */
public class InputCarNOActivity extends BaseActivity {

    private EditText carNoEdit;

    public static void enterActivityForResult(Activity activity, String carNo, int requestCode) {
        activity.startActivityForResult(new Intent(activity, InputCarNOActivity.class).putExtra("car_no", carNo), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_car_no;
    }

    @Override
    protected void init() {
        getToolbar().setTitle("车牌号");
        carNoEdit = findViewById(R.id.car_no_edit);
        carNoEdit.setText(getIntent().getStringExtra("car_no"));
        findViewById(R.id.car_no_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String carNo = carNoEdit.getText().toString().trim().toUpperCase(Locale.ROOT);
        if (TextUtils.isEmpty(carNo)) {
            Tips.show(this, "请输入车牌号");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("car_no", carNo));
        finish();
    }
}
