/*
 * A card showing the selected vehicle's inspection countdown, letting the user switch vehicles or
 * edit vehicle details. At construction it inflates its layout and loads the car number list from
 * the AppCourierClient module; the switch and edit clicks are wired only if that list is
 * non-empty. resolveCarNumber settles the current plate against the list and stores the trial
 * flag. While that flag is set, both actions only show a toast. setDataToView fills the texts from
 * an order info, and choices go out through OnCarSelectListener.
 */
package com.dratetia.module.carservice.widget.inspection;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.dratetia.libraries.clui.PrivacyTextHelper;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.prefs.InspectionPrefs;
import cn.branonex.analytics.Analytics;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.ArrayList;
import java.util.List;

public class CLISCarInfoView extends CardView {

    private View rootView;

    private TextView carNumberView;
    private TextView introView;
    private TextView dayView;
    private TextView addButton;

    private OnCarSelectListener selectListener;

    /**
     * Either the list from the courier module or one created in resolveCarNumber; resolveCarNumber
     * adds plates to it.
     */
    private List<String> carNumbers = null;
    /**
     * Index into carNumbers of the current plate. It is preselected in the chooser dialog.
     */
    private int selectedIndex = 0;

    /**
     * Set by resolveCarNumber; while true, both click handlers only show a toast.
     */
    private boolean inTrial = false;


    public CLISCarInfoView(Context context) {
        super(context);
        initView();
    }

    public CLISCarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CLISCarInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setRadius(20.0F);
        setPreventCornerOverlap(false);
        setCardBackgroundColor(getResources().getColor(R.color.clcs_common_blue));
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.clcs_widget_carinfo, this, true);

        carNumberView = (TextView) findViewById(R.id.tv_carn);
        introView = (TextView) findViewById(R.id.tv_text_intro);
        dayView = (TextView) findViewById(R.id.tv_text_day);
        addButton = (TextView) findViewById(R.id.tv_add);
        AppCourierClient appCourierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (appCourierClient != null) {
            carNumbers = appCourierClient.getCarNumber();
        }
        // With no plates at construction, neither the edit button nor the plate text responds to
        // clicks, even if resolveCarNumber adds a plate later.
        if (carNumbers != null && !carNumbers.isEmpty()) {
            addButton.setOnClickListener(v -> onAddInfoClick(v));
            carNumberView.setOnClickListener(v -> onCarNumberClick(v));
        }
    }

    private void onAddInfoClick(View v) {
        Analytics.logEvent(v.getContext(), "708_nianjian3.0", "顶部卡片右下角_补充车辆信息总点击");
        if (inTrial) {
            Toast.makeText(v.getContext(), "正在年检体验，编辑车辆请先点击左上角返回预约", Toast.LENGTH_SHORT).show();
        } else if (selectListener != null) {
            // The button text tells the listener whether the card offered to add info or to edit
            // it.
            selectListener.onEditCar(v, addButton.getText().toString());
        }
    }

    private void onCarNumberClick(View v) {
        if (inTrial) {
            Toast.makeText(v.getContext(), "正在年检体验，切换车辆请先点击左上角返回预约", Toast.LENGTH_SHORT).show();
        } else {
            showCarChooser();
        }
    }

    public void setDataToView(InspectionOrderInfo data) {
        if (data == null) {
            return;
        }
        // The plate is shown with its middle part masked by PrivacyTextHelper.
        carNumberView.setText(PrivacyTextHelper.INSTANCE.maskMiddleText(data.carno));
        // State "0" shows the countdown to when inspection can be handled, in white. Any other
        // state, including null, shows the countdown to expiry, in yellow.
        if (TextUtils.equals("0", data.inspection_state)) {
            introView.setText("距年检可办理还有");
            dayView.setTextColor(getResources().getColor(R.color.clcs_white));
        } else {
            introView.setText("距离年检到期还有");
            dayView.setTextColor(getResources().getColor(R.color.clcs_text_yellow));
        }
        // An empty or null day value is shown as a dash.
        if (!TextUtils.isEmpty(data.day)) {
            dayView.setText(data.day);
        } else {
            dayView.setText("-");
        }
        // 根据是否已有注册日期显示补充信息或编辑信息
        if (TextUtils.isEmpty(data.registdate) || TextUtils.equals("0", data.registdate)) {
            addButton.setText("补充信息");
        } else {
            addButton.setText("编辑信息");
        }
    }

    private void showCarChooser() {
        // Relies on carNumbers being non-empty, which the click wiring in initView ensures.
        String[] cars = carNumbers.toArray(new String[carNumbers.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(cars, selectedIndex,
                (dialog, which) -> onCarChosen(dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    private void onCarChosen(DialogInterface dialog, int which) {
        // Remembered so the next chooser opens on this plate, and so resolveCarNumber can fall
        // back to it.
        selectedIndex = which;
        if (selectListener != null) {
            selectListener.onCarSelected(carNumbers.get(which));
        }
        dialog.dismiss();
    }

    // 确定当前车牌并同步到车牌列表，返回选中的车牌
    public String resolveCarNumber(String carNumber, boolean inTrial) {
        // Stored first, so the trial check applies even when no plate is found.
        this.inTrial = inTrial;

        // An empty argument falls back to the plate saved in InspectionPrefs.
        if (TextUtils.isEmpty(carNumber)) {
            carNumber = InspectionPrefs.getCarNumber(getContext());
        }

        if (!TextUtils.isEmpty(carNumber)) {
            if (carNumbers == null || carNumbers.size() == 0) {
                if (carNumbers == null) {
                    carNumbers = new ArrayList<>();
                }
                carNumbers.add(carNumber);
                selectedIndex = 0;
                return carNumber;
            } else {
                // Example: with list [A, B], plate B gives index 1. Plate C turns the list into
                // [C, A, B] with index 0.
                if (carNumbers.contains(carNumber)) {
                    selectedIndex = carNumbers.indexOf(carNumber);
                    return carNumber;
                } else {
                    carNumbers.add(0, carNumber);// 添加到列表第一项
                    selectedIndex = 0;
                    return carNumber;
                }
            }
        } else {
            // No plate from either source: return the plate at selectedIndex, or null when the
            // list is null or empty.
            return carNumbers == null || carNumbers.size() == 0 ? null : carNumbers.get(selectedIndex);
        }
    }

    public void setSelectListener(OnCarSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Implemented by the host to react to a chosen plate and to the edit button.
     */
    public interface OnCarSelectListener {
        void onCarSelected(String carNumber);

        void onEditCar(View view, String buttonText);
    }
}
