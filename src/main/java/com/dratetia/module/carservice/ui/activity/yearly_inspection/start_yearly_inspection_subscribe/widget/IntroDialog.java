/*
 * Shows example pictures of the papers an inspection order needs, as a dialog with up to three
 * radio tabs; picking a tab shows that entry's title, sample image and HTML tip. The constructor
 * chooses which parallel arrays of titles, tips and images to use. setupViews then lays out the
 * tabs, and checking the first tab lets the change listener fill the content.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;

/**
 * 办理所需资料示例Dialog
 */
public class IntroDialog extends Dialog {
    private TextView titleText;
    private ImageView imageView;
    private TextView contentText;
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RadioButton thirdRadio;
    private RadioGroup radioGroup;
    /**
     * Entries at the same index in a set's titles, tips and images arrays describe one paper, so
     * the three arrays of a set must keep the same length and order.
     */
    private String[] licenseTitles = new String[]{"行驶证照片", "身份证照片"};
    private String[] licenseTips = new String[]{"提示：支付后上传照片即可，需确保照片清晰可见。",
            "提示：支付后上传照片即可，需确保照片清晰可见。"};
    private int[] licenseImages = new int[]{R.drawable.clcs_example_license_photo, R.drawable.clcs_example_idcard_photo};
    private String[] copyTitles = new String[]{"行驶证正副本", "身份证复印件", "交强险副本"};
    private String[] copyTips = new String[]{"年检站需要确认此车牌要办理年检，并扫描行驶证上条形码", "提示：复印件信息需清晰无误。",
            "请确保所拍摄上传为交强险保单及至少<font color='#FF6666'>未来3天</font>的时间都在保单的<font color='#FF6666'>有效期内</font>"};
    private int[] copyImages = new int[]{R.drawable.clcs_example_license, R.drawable.clcs_example_idcard, R.drawable.clcs_example_insurance};
    private String[] titles;
    private String[] tips;
    private int[] images;


    /**
     * Type 1 selects the photo set and any other type selects the copy set. When needDriveLicence
     * is not exactly "1", null included, entries are dropped: type 2 then keeps copy entries 0 and
     * 2 for two tabs, and type 1 keeps only photo entry 1. subscribeInfo must not be null.
     */
    public IntroDialog(Context context, int type, InspectionOrderInfo subscribeInfo) {
        super(context, R.style.clcarservice_dialogTipsTheme);
        if (type == 1) {
            if (!TextUtils.equals(subscribeInfo.needDriveLicence, "1")) {
                titles = new String[]{licenseTitles[1]};
                tips = new String[]{licenseTips[1]};
                images = new int[]{licenseImages[1]};
            } else {
                titles = licenseTitles;
                tips = licenseTips;
                images = licenseImages;
            }
        } else {
            if (!TextUtils.equals(subscribeInfo.needDriveLicence, "1")) {
                titles = new String[]{copyTitles[0], copyTitles[2]};
                tips = new String[]{copyTips[0], copyTips[2]};
                images = new int[]{copyImages[0], copyImages[2]};
            } else {
                titles = copyTitles;
                tips = copyTips;
                images = copyImages;
            }
        }

        setupViews(context);
    }

    private void setupViews(Context context) {
        setContentView(R.layout.clcs_dialog_intro_img);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {

            //设置宽度
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog takes 85% of the display width, e.g. a 1080 px display gives 918 px. The
            // context must be an Activity for the cast above.
            lp.width = (int) (d.getWidth() * 0.85);
            dialogWindow.setAttributes(lp);
        }

        titleText = findViewById(R.id.tv_title);
        imageView = findViewById(R.id.iv_img);
        contentText = findViewById(R.id.tv_content);
        firstRadio = findViewById(R.id.radio_1);
        secondRadio = findViewById(R.id.radio_2);
        thirdRadio = findViewById(R.id.radio_3);
        radioGroup = findViewById(R.id.button_group);

        // Tabs beyond the entry count are hidden, so no visible tab points past the arrays; with
        // three entries all three are shown.
        if (titles.length >= 1) {
            firstRadio.setText(titles[0]);
            firstRadio.setVisibility(View.VISIBLE);
        } else {
            firstRadio.setVisibility(View.GONE);
            secondRadio.setVisibility(View.GONE);
            thirdRadio.setVisibility(View.GONE);
        }
        if (titles.length >= 2) {
            secondRadio.setText(titles[1]);
            secondRadio.setVisibility(View.VISIBLE);
        } else {
            secondRadio.setVisibility(View.GONE);
            thirdRadio.setVisibility(View.GONE);
        }

        if (titles.length >= 3) {
            thirdRadio.setText(titles[2]);
            thirdRadio.setVisibility(View.VISIBLE);
        }

        // The outer tabs get rounded ends and a middle tab gets a square background, so the group
        // reads as one segmented bar. A single tab uses the plain background.
        switch (titles.length) {
            case 1:
                firstRadio.setBackgroundResource(R.drawable.clcs_selector_default_white_pressed_blue);
                break;
            case 2:
                firstRadio.setBackgroundResource(R.drawable.clcs_selector_default_white_pressed_blue_left_round);
                secondRadio.setBackgroundResource(R.drawable.clcs_selector_default_white_pressed_blue_right_round);
                break;
            case 3:
                firstRadio.setBackgroundResource(R.drawable.clcs_selector_default_white_pressed_blue_left_round);
                secondRadio.setBackgroundResource(R.drawable.clcs_selector_default_white_pressed_blue);
                thirdRadio.setBackgroundResource(R.drawable.clcs_selector_default_white_pressed_blue_right_round);
                break;
            default:
                break;
        }

        bindListeners();

        // This comes after bindListeners so that the change listener can fill the title, image and
        // tip for the first entry.
        firstRadio.setChecked(true);
    }

    private void bindListeners() {
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        radioGroup.setOnCheckedChangeListener(this::onRadioChanged);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Each tab id maps to the same index in the three arrays. Tips go through Html.fromHtml so
     * that their font tags render as colored text.
     */
    private void onRadioChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_1) {
            titleText.setText(titles[0]);
            imageView.setImageResource(images[0]);
            contentText.setText(Html.fromHtml(tips[0]));
        }
        if (checkedId == R.id.radio_2) {
            titleText.setText(titles[1]);
            imageView.setImageResource(images[1]);
            contentText.setText(Html.fromHtml(tips[1]));
        }
        if (checkedId == R.id.radio_3) {
            titleText.setText(titles[2]);
            imageView.setImageResource(images[2]);
            contentText.setText(Html.fromHtml(tips[2]));
        }
    }
}
