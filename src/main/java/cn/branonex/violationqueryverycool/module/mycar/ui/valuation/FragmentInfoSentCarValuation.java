package cn.branonex.violationqueryverycool.module.mycar.ui.valuation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import java.util.Calendar;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.module.mycar.MyCarActivity;
import cn.branonex.violationqueryverycool.module.mycar.ValuationCarTypeListActivity;
import cn.branonex.violationqueryverycool.module.mycar.model.ValuationData;
import cn.branonex.violationqueryverycool.module.mycar.ui.selectcity.CityListActivity;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.viewModel.mycar.CarValuationViewModel;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DateUtils;

/**
 * The car valuation's form (MyCarActivity): the car's model (ValuationCarTypeListActivity), first
 * registration month, mileage and city (CityListActivity's "city_selected" broadcast), prefilled
 * from the last valuation's ModifyInfoBean; sent through CarValuationViewModel.submitInput, its
 * valuation opens the result page. The view type is not read;
 * extra is the car's category name, shown over the model until one is picked.
 */
public class FragmentInfoSentCarValuation extends BaseFragment {

    public static final Factory factory = new Factory();

    public static final class Factory {
        public FragmentInfoSentCarValuation newInstance(int viewType, String carNumber, long carId, ValuationData.ModifyInfoBean info) {
            return newInstance(viewType, carNumber, carId, null, info);
        }

        public FragmentInfoSentCarValuation newInstance(int viewType, String carNumber, long carId, String extra, ValuationData.ModifyInfoBean info) {
            FragmentInfoSentCarValuation fragment = new FragmentInfoSentCarValuation();
            Bundle args = new Bundle();
            args.putString("extra_car_number", carNumber);
            args.putLong("extra_car_id", carId);
            args.putString("extra", extra);
            args.putParcelable("extra_modify_info", info);
            fragment.setArguments(args);
            return fragment;
        }
    }

    private String carNumber;
    private long carId;
    private String modelId;
    private String cityCode;
    private long regDate;
    private TextView modelView;
    private TextView regDateView;
    private TextView cityView;
    private EditText mileView;
    private CarValuationViewModel viewModel;

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("city_selected");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        cityCode = intent.getStringExtra("city_code");
        cityView.setText(intent.getStringExtra("city_name"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mycar_info_sent, container, false);
        modelView = root.findViewById(R.id.valuation_model);
        regDateView = root.findViewById(R.id.valuation_reg_date);
        cityView = root.findViewById(R.id.valuation_city);
        mileView = root.findViewById(R.id.valuation_mile);
        Bundle args = requireArguments();
        carNumber = args.getString("extra_car_number");
        carId = args.getLong("extra_car_id");
        ValuationData.ModifyInfoBean info = args.getParcelable("extra_modify_info");
        if (info != null) {
            modelId = info.getModelId();
            modelView.setText(info.getModelName());
            regDate = info.getRegDate();
            regDateView.setText(regDate > 0 ? DateUtils.format(regDate, "yyyy/MM") : "");
            mileView.setText(info.getMile());
            cityCode = info.getZone();
            cityView.setText(info.getZone_name());
        }
        if (!TextUtils.isEmpty(args.getString("extra"))) {
            modelView.setText(args.getString("extra"));
        }
        modelView.setOnClickListener(v -> ValuationCarTypeListActivity.start(this, 1));
        cityView.setOnClickListener(v -> CityListActivity.start(v.getContext()));
        regDateView.setOnClickListener(this::pickRegDate);
        root.findViewById(R.id.valuation_submit).setOnClickListener(v -> submit());
        viewModel = ViewModelProviders.of(this).get(CarValuationViewModel.class);
        viewModel.getValuationLiveData().observe(getViewLifecycleOwner(), pair -> {
            if (pair.getFirst().status == LoadState.Status.SUCCESS) {
                ((MyCarActivity) requireActivity()).showValuationFragment(pair.getSecond(), carNumber, carId);
            } else if (pair.getFirst().status == LoadState.Status.FAILED) {
                Tips.show(getContext(), "估值失败，请稍后再试");
            }
        });
        return root;
    }

    private void pickRegDate(View view) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(view.getContext(), (picker, year, month, day) -> {
            calendar.set(year, month, 1, 0, 0, 0);
            regDate = calendar.getTimeInMillis() / 1000;
            regDateView.setText(DateUtils.format(regDate, "yyyy/MM"));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1).show();
    }

    private void submit() {
        String mile = mileView.getText().toString().trim();
        if (TextUtils.isEmpty(modelId) || regDate == 0 || TextUtils.isEmpty(mile) || TextUtils.isEmpty(cityCode)) {
            Tips.show(getContext(), "请填写完整的车辆信息");
            return;
        }
        viewModel.submitInput(modelId, String.valueOf(regDate), mile, cityCode, carNumber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            modelId = data.getStringExtra("seriesId");
            modelView.setText(data.getStringExtra("seriesName"));
        }
    }
}
