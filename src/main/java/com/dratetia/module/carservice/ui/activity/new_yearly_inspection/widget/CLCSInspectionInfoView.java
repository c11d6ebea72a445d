/*
 * Header card for an inspection query result. It inflates a layout, then fills it from an
 * InspectionOrderInfo with a masked plate number, days-remaining text, and action and status
 * labels, and it lets the user switch between plates. At construction it asks the courier's
 * AppCourierClient for the plate list, and it attaches the add-info and plate click handlers only
 * if that list is non-empty. chooseCarNumber matches a requested or saved plate against the list
 * and keeps selectedIndex on it, and the chooser dialog opens at that index. The host receives
 * taps and choices through an InspectionSelectListener.
 */
package com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dratetia.libraries.clui.PrivacyTextHelper;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.prefs.InspectionPrefs;
import cn.branonex.analytics.Analytics;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 年检查询结果，头部卡片
 */
public class CLCSInspectionInfoView extends FrameLayout {

    private TextView carNoView;
    private TextView introView;
    private TextView addButton;
    private TextView actionView;
    private TextView statusView;
    private TextView dayView;

    private InspectionSelectListener listener;

    /**
     * Stays null until the courier supplies a list; chooseCarNumber may create it or insert into
     * it.
     */
    private List<String> carNumbers = null;
    /**
     * Index into carNumbers of the current plate. The chooser preselects this row, and
     * chooseCarNumber falls back to it when no plate is requested.
     */
    private int selectedIndex = 0;

    public CLCSInspectionInfoView(Context context) {
        super(context);

        initViews();
    }

    public CLCSInspectionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public CLCSInspectionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater the method returns before any findViewById, so every view field stays
        // null.
        if (inflater == null) {
            return;
        }
        inflater.inflate(R.layout.clcs_widget_carinfo_new, this, true);
        carNoView = findViewById(R.id.tv_carn);
        introView = findViewById(R.id.tv_text_intro);
        dayView = findViewById(R.id.tv_text_day);

        addButton = findViewById(R.id.tv_add);
        actionView = findViewById(R.id.tv_action);
        statusView = findViewById(R.id.tv_status);
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (client != null) {
            carNumbers = client.getCarNumber();
        }

        // Handlers are attached only here. If the list was null or empty at construction, taps on
        // the plate and the add button do nothing, even if chooseCarNumber fills the list later.
        if (carNumbers != null && !carNumbers.isEmpty()) {
            addButton.setOnClickListener(this::onAddClick);
            carNoView.setOnClickListener(this::onCarNoClick);
        }

    }

    private void onAddClick(View view) {
        Analytics.trackEvent(view.getContext(),"708_nianjian3.0","顶部卡片右下角_补充车辆信息总点击");
        if (listener != null) {
            // The second argument is the button's current label, either "补充信息" or "编辑信息" as set by
            // setDataToView.
            listener.onAddInfoClick(view,addButton.getText().toString());
        }
    }

    private void onCarNoClick(View v) {
        showCarChooser();
    }

    /**
     * 设置数据到view
     */
    public void setDataToView(InspectionOrderInfo data) {
        // Null data leaves whatever the card showed before.
        if (data == null) return;

        carNoView.setText(PrivacyTextHelper.INSTANCE.maskMiddleText(data.carno));

        // An inspection_state of "0" selects the "until it can be handled" wording. Any other
        // value, including null, selects the "until expiry" wording.
        if(TextUtils.equals("0",data.inspection_state)){
            introView.setText("距年检可办理还有");
        }else {
            introView.setText("距离年检到期还有");

        }
        if(!TextUtils.isEmpty(data.day) ){
            dayView.setText(data.day);
        }else {
            dayView.setText("-");

        }

        // A registration date that is null, empty or "0" counts as missing, so the button offers
        // to add information instead of editing it.
        if(TextUtils.isEmpty(data.registdate) || TextUtils.equals("0", data.registdate)){
            //没有注册日期的 显示为补充信息
            addButton.setText("补充信息"); // 注册时间为空或者为0
        }else {
            addButton.setText("编辑信息");
        }


        // New backgrounds are built on every call, so each call overwrites any background the
        // layout set.
        GradientDrawable actDrawable = new GradientDrawable();
        actDrawable.setColor(Color.parseColor("#FCF3F2"));
        actDrawable.setCornerRadius(DensityUtils.dpToPx(4f));
        actionView.setBackground(actDrawable);

        GradientDrawable statusDrawale = new GradientDrawable();
        statusDrawale.setColor(Color.parseColor("#F2F7FC"));
        statusDrawale.setCornerRadius(DensityUtils.dpToPx(4f));
        statusView.setBackground(statusDrawale);


        // Both branches map inspection_type the same way and differ only in the status text. Type
        // "0" hides the status label, and a type other than "0", "1" or "2" leaves actionView with
        // its previous text.
        if (TextUtils.equals("1", data.is_appointment) || data.isShowEx) {
            statusView.setVisibility(VISIBLE);
            statusView.setText("未到办理日期");
            if(TextUtils.equals("0",data.inspection_type)){
                actionView.setText("缺少行驶证注册日期");
                statusView.setVisibility(GONE);
            }else if(TextUtils.equals("1",data.inspection_type)) {
                actionView.setText("免检盖章");
            }else if(TextUtils.equals("2",data.inspection_type)) {
                actionView.setText("上线验车");
            }

        } else {
            statusView.setVisibility(VISIBLE);
            statusView.setText("可办理");
            if(TextUtils.equals("0",data.inspection_type)){
                actionView.setText("缺少行驶证注册日期");
                statusView.setVisibility(GONE);
            }else if(TextUtils.equals("1",data.inspection_type)) {
                actionView.setText("免检盖章");
            }else if(TextUtils.equals("2",data.inspection_type)) {
                actionView.setText("上线验车");
            }
        }

    }

    private void showCarChooser() {
        Analytics.trackEvent(getContext(), "2020_nianjian4.0", "切换车辆点击");
        // carNumbers is non-null and non-empty here, because this method is reached only through
        // the handler attached under that condition.
        String[] items = new String[carNumbers.size()];
        items = carNumbers.toArray(items);

        AlertDialog.Builder   builder = new AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(items, selectedIndex, this::onCarChosen);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    private void onCarChosen(DialogInterface dialog, int which) {
        this.selectedIndex = which;
        // selectedIndex is updated even without a listener, so the next chooser opens on this
        // choice.
        if (listener != null) listener.onCarNumberSelected(this.carNumbers.get(which));
        dialog.dismiss();
    }

    /**
     * The plate is resolved in a fixed order: the argument, then the plate saved in
     * InspectionPrefs, then the plate at selectedIndex. A plate not in the list is inserted at the
     * front. Example: "A" with list ["B","C"] gives ["A","B","C"], index 0, and returns "A". With
     * no plate and an empty list the method returns null.
     */
    public String chooseCarNumber(String carn) {
        if (TextUtils.isEmpty(carn)) {
            carn = InspectionPrefs.getCarNumber(getContext());
        }

        if (TextUtils.isEmpty(carn)) {
            if (carNumbers != null && carNumbers.size() != 0) {
                return carNumbers.get(selectedIndex);
            } else {
                return null;
            }
        } else {
            if (carNumbers != null && carNumbers.size() != 0) {
                if (carNumbers.contains(carn)) {
                    this.selectedIndex = carNumbers.indexOf(carn);
                    return carn;
                } else {
                    carNumbers.add(0, carn);
                    this.selectedIndex = 0;
                    return carn;
                }
            } else {
                if (carNumbers == null) {
                    carNumbers = new ArrayList<>();
                }
                carNumbers.add(carn);
                this.selectedIndex = 0;
                return carn;
            }
        }
    }

    /**
     * Shows the text as given, without the masking that setDataToView applies.
     */
    public void setCarn(String carn) {
        carNoView.setText(carn);
    }

    public void setSelectListener(InspectionSelectListener listner) {
        this.listener = listner;
    }

    public interface InspectionSelectListener {
        /**
         * 添加车牌信息的回调
         */
        void onAddInfoClick(View view,String carn);

        void onCarNumberSelected(String carn);
    }

}
