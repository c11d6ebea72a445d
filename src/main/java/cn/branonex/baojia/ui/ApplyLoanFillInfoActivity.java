/*
 * Lets a loan applicant fill in ten choice fields and a certificate number, then hands the edited
 * LoanApplicantInfo back to the caller. onCreate reads the model from the launching Intent, or
 * starts a fresh one, and shows each stored index as its option label. Tapping a row opens a
 * single-choice dialog. Confirming writes the chosen index into the model by reflection, through a
 * setter named after the row's key, and records a string under that key in model.percent. The
 * certificate number is checked on the keyboard's Done action, on Back after the field was tapped,
 * and in finish, which returns the model with RESULT_OK.
 */
package cn.branonex.baojia.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.LoanApplicantInfo;
import cn.branonex.baojia.utils.IdCardUtils;
import cn.branonex.baojia.utils.PhoneUtils;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.widget.CustomEditText;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;

public class ApplyLoanFillInfoActivity extends BaseActionBarActivity implements View.OnClickListener {

    View mainApplyView;
    public View layoutOne;
    public TextView tvOneContent;
    public View layoutTwo;
    public TextView tvTwoContent;
    public View layoutThree;
    public TextView tvThreeContent;
    public View layoutFour;
    public ImageView ivFourGo;
    public CustomEditText etFourContent;
    public View layoutFive;
    public TextView tvFiveContent;
    public View layoutSix;
    public TextView tvSixContent;
    public View layoutSeven;
    public TextView tvSevenContent;
    public View layoutEight;
    public TextView tvEightContent;
    public View layoutNine;
    public TextView tvNineContent;
    public View layoutTen;
    public TextView tvTenContent;
    public View layoutEleven;
    public TextView tvElevenContent;

    /**
     * Option labels for each field. A model field's int value is an index into its array, so the
     * order here must match the stored values. The code treats any negative value as nothing
     * chosen.
     */
    public String[] careerOptions = new String[]{"事业单位", "上班族", "企业主", "个体户", "无固定工作"};
    public String[] incomeOptions = new String[]{"3000元以下", "3000-5000元", "5000-8000元", "8000-12000元", "12000-20000元", "20000元以上"};
    public String[] certificateTypeOptions = new String[]{"身份证", "护照", "军官证"};
    public String[] drivingLicenseOptions = new String[]{"有驾照(考取中)", "无驾照"};
    public String[] maritalStatusOptions = new String[]{"单身", "已婚"};
    public String[] creditOptions = new String[]{"信用良好", "少数预期", "长期多次逾期", "无信用记录"};
    public String[] educationOptions = new String[]{"初中及以下", "高中或技校或职业学校", "大专", "本科", "硕士及以上"};
    public String[] houseStateOptions = new String[]{"自有全款房", "自由贷款房", "租赁"};
    public String[] insuranceOptions = new String[]{"有本地社保", "无本地社保"};
    public String[] fundsOptions = new String[]{"有公积金", "无公积金"};

    /**
     * Index picked in the most recently opened dialog. showOptionDialog and both of its listeners
     * share it.
     */
    private int selectedIndex;

    LoanApplicantInfo model;
    /**
     * The same key is used to receive the model in onCreate and to return it in finish.
     */
    public static String EXTRA_MODEL = "extral_model";
    /**
     * Each key names a model property that readFieldValue and writeFieldValue turn into getter and
     * setter names. onClick picks keys by position, so reordering this array changes which
     * property each row edits.
     */
    public static String[] FORM_KEYS = new String[]{"career", "income", "certificateType", "isHaveDrivingLicense", "maritalStatus", "credit",
            "education", "houseState", "insurance", "funds", "userName", "userTel"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_apply_loan_fill_info);
        initTitle();

        // A missing extra yields a fresh model, and that model's default field values decide which
        // labels below get filled.
        model = (LoanApplicantInfo) getIntent().getSerializableExtra(EXTRA_MODEL);
        if (model == null) {
            model = new LoanApplicantInfo();
        }

        mainApplyView = findViewById(R.id.main_apply_view);
        layoutOne = findViewById(R.id.layout_one);
        tvOneContent = (TextView) findViewById(R.id.tv_one_content);
        layoutOne.setOnClickListener(this);

        layoutTwo = findViewById(R.id.layout_two);
        tvTwoContent = (TextView) findViewById(R.id.tv_two_content);
        layoutTwo.setOnClickListener(this);

        layoutThree = findViewById(R.id.layout_three);
        tvThreeContent = (TextView) findViewById(R.id.tv_three_content);
        layoutThree.setOnClickListener(this);

        layoutFour = findViewById(R.id.layout_four);
        etFourContent = (CustomEditText) findViewById(R.id.et_four_content);
        ivFourGo = (ImageView) findViewById(R.id.iv_four_go);
        layoutFour.setOnClickListener(this);

        // The field starts unfocused with no cursor. Its click listener turns the cursor on once
        // the user taps it.
        etFourContent.clearFocus();
        etFourContent.setCursorVisible(false);

        layoutFive = findViewById(R.id.layout_five);
        tvFiveContent = (TextView) findViewById(R.id.tv_five_content);
        layoutFive.setOnClickListener(this);

        layoutSix = findViewById(R.id.layout_six);
        tvSixContent = (TextView) findViewById(R.id.tv_six_content);
        layoutSix.setOnClickListener(this);

        layoutSeven = findViewById(R.id.layout_seven);
        tvSevenContent = (TextView) findViewById(R.id.tv_seven_content);
        layoutSeven.setOnClickListener(this);

        layoutEight = findViewById(R.id.layout_eight);
        tvEightContent = (TextView) findViewById(R.id.tv_eight_content);
        layoutEight.setOnClickListener(this);

        layoutNine = findViewById(R.id.layout_nine);
        tvNineContent = (TextView) findViewById(R.id.tv_nine_content);
        layoutNine.setOnClickListener(this);

        layoutTen = findViewById(R.id.layout_ten);
        tvTenContent = (TextView) findViewById(R.id.tv_ten_content);
        layoutTen.setOnClickListener(this);

        layoutEleven = findViewById(R.id.layout_eleven);
        tvElevenContent = (TextView) findViewById(R.id.tv_eleven_content);
        layoutEleven.setOnClickListener(this);

        // Labels are shown only for non-negative indexes. An index at or beyond its array's length
        // would throw here, so stored values must stay within their option arrays.
        if (model.career >= 0) {
            tvOneContent.setText(PhoneUtils.nullToEmpty(careerOptions[model.career]));
        }
        if (model.income >= 0) {
            tvTwoContent.setText(PhoneUtils.nullToEmpty(incomeOptions[model.income]));
        }
        if (model.certificateType >= 0) {
            tvThreeContent.setText(PhoneUtils.nullToEmpty(certificateTypeOptions[model.certificateType]));
        }
        etFourContent.setText(PhoneUtils.nullToEmpty(model.certificateNumber));
        // An empty number hides the arrow. A non-empty number changes it only while the input
        // method accepts text: with no type chosen the arrow shows, with type 0 it follows
        // IdCardUtils validity, and other types leave it as laid out.
        String string = etFourContent.getText().toString();
        if (!TextUtils.isEmpty(string)) {
            if (isKeyboardShowing()) {
                if (this.model.certificateType < 0) {
                    ivFourGo.setVisibility(View.VISIBLE);
                } else {
                    if (this.model.certificateType == 0) {
                        if (!IdCardUtils.isValidIdCard(string)) {
                            ivFourGo.setVisibility(View.VISIBLE);
                        } else {
                            ivFourGo.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            ivFourGo.setVisibility(View.GONE);
        }
        if (model.isHaveDrivingLicense >= 0) {
            tvFiveContent.setText(PhoneUtils.nullToEmpty(drivingLicenseOptions[model.isHaveDrivingLicense]));
        }
        if (model.maritalStatus >= 0) {
            tvSixContent.setText(PhoneUtils.nullToEmpty(maritalStatusOptions[model.maritalStatus]));
        }
        if (model.credit >= 0) {
            tvSevenContent.setText(PhoneUtils.nullToEmpty(creditOptions[model.credit]));

        }
        if (model.education >= 0) {
            tvEightContent.setText(PhoneUtils.nullToEmpty(educationOptions[model.education]));
        }
        if (model.houseState >= 0) {
            tvNineContent.setText(PhoneUtils.nullToEmpty(houseStateOptions[model.houseState]));
        }
        if (model.insurance >= 0) {
            tvTenContent.setText(PhoneUtils.nullToEmpty(insuranceOptions[model.insurance]));
        }
        if (model.funds >= 0) {
            tvElevenContent.setText(PhoneUtils.nullToEmpty(fundsOptions[model.funds]));
        }

        // Marks the number as edited, which the Back-key listener below requires before it
        // validates.
        etFourContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardNumberEdited = true;
                etFourContent.setCursorVisible(true);
            }
        });
        etFourContent.setListener(new CustomEditText.KeyEventListener() {
            @Override
            public void onKeyEvent(KeyEvent e) {
                // Validation on Back runs only after the field has been tapped and while the input
                // method still accepts text.
                if (e.getKeyCode() == KeyEvent.KEYCODE_BACK && cardNumberEdited && isKeyboardShowing()) {
                    checkCertificateNumber();
                }
            }
        });
        etFourContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkCertificateNumber();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    /**
     * Set on the first tap of the number field and not cleared anywhere in this class.
     */
    boolean cardNumberEdited = false;

    private void initTitle() {
        setTitle("完善资料");
    }

    @Override
    public void onClick(View v) {
        // Each branch must pair a key with its own options array. For example, layoutFive uses
        // FORM_KEYS[3], isHaveDrivingLicense, with drivingLicenseOptions. The fourth argument is
        // the string later stored in model.percent.
        if (layoutOne == v) {
            showOptionDialog(tvOneContent, FORM_KEYS[0], careerOptions, "0.07", "选择职业");
        } else if (layoutTwo == v) {
            showOptionDialog(tvTwoContent, FORM_KEYS[1], incomeOptions, "0.1", "选择工资收入");
        } else if (layoutThree == v) {
            showOptionDialog(tvThreeContent, FORM_KEYS[2], certificateTypeOptions, "0.12", "选择证件类型");
        } else if (layoutFive == v) {
            showOptionDialog(tvFiveContent, FORM_KEYS[3], drivingLicenseOptions, "0.07", "选择驾照状态");
        } else if (layoutSix == v) {
            showOptionDialog(tvSixContent, FORM_KEYS[4], maritalStatusOptions, "0.05", "选择婚姻状态");
        } else if (layoutSeven == v) {
            showOptionDialog(tvSevenContent, FORM_KEYS[5], creditOptions, "0.07", "选择信用记录");
        } else if (layoutEight == v) {
            showOptionDialog(tvEightContent, FORM_KEYS[6], educationOptions, "0.07", "选择学历");
        } else if (layoutNine == v) {
            showOptionDialog(tvNineContent, FORM_KEYS[7], houseStateOptions, "0.07", "选择住房状况");
        } else if (layoutTen == v) {
            showOptionDialog(tvTenContent, FORM_KEYS[8], insuranceOptions, "0.07", "选择社保状况");
        } else if (layoutEleven == v) {
            showOptionDialog(tvElevenContent, FORM_KEYS[9], fundsOptions, "0.07", "选择公积金状况");
        }
    }

    /**
     * Preselects the model's current index. Tapping an item only updates selectedIndex, so the
     * model and the label change only when the positive button is pressed. The negative button
     * leaves both untouched.
     */
    public void showOptionDialog(final TextView v, final String key, final String[] options, final String value, String title) {
        selectedIndex = readFieldValue(key);
        AlertDialogFactory.create(this)
                .setTitle(title)
                .setSingleChoiceItems(options, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A negative index means nothing was preselected and no item was tapped,
                        // so nothing is saved.
                        if (selectedIndex < 0) {
                            return;
                        }
                        v.setText(options[selectedIndex]);
                        // For the certificate type, the percent entry is stored only if
                        // model.certificateNumber is non-empty. That value is set from the field
                        // only in finish, so while the screen is open it holds the number passed
                        // in. Every other key always stores its value.
                        if ("certificateType".equals(key)) {
                            if (!TextUtils.isEmpty(model.certificateNumber)) {
                                model.percent.put(key, value);
                            }
                        } else {
                            model.percent.put(key, value);
                        }
                        if ("certificateType".equals(key)) {
                            // This reads the live field text, unlike the check above.
                            if (TextUtils.isEmpty(etFourContent.getText().toString())) {
                                ToastUtils.showToast(ApplyLoanFillInfoActivity.this, "请输入证件号");
                            }
                        }
                        // Writing the index lets checkCertificateNumber, which reads
                        // model.certificateType, see the newly chosen type.
                        writeFieldValue(key, selectedIndex);
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    /**
     * Upper-cases the first letter of the key to build the getter name, so "career" becomes
     * getCareer and "isHaveDrivingLicense" becomes getIsHaveDrivingLicense. An empty key, a
     * missing getter, a null or non-Integer result, or a failed call all return 0, which
     * preselects the first option.
     */
    public int readFieldValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }

        Class<?> cls = model.getClass();
        // Assumes a key of at least one character, which the empty check above guarantees.
        String methodPostfix = key.substring(0, 1).toUpperCase() + key.substring(1, key.length());
        String method = "get" + methodPostfix;
        try {
            Method m = cls.getMethod(method);
            return (Integer) m.invoke(model);
        } catch (Exception e) {
            // no matching getter: fall back to the first option
        }
        return 0;
    }

    /**
     * Mirrors readFieldValue by calling set plus the capitalised key. The lookup matches only a
     * setter taking a primitive int. If none is found or the call fails, the stack trace is
     * printed and the model stays unchanged.
     */
    public void writeFieldValue(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Class<?> cls = model.getClass();
        String methodPostfix = key.substring(0, 1).toUpperCase() + key.substring(1, key.length());
        String method = "set" + methodPostfix;
        Class<?>[] classes = new Class<?>[1];
        classes[0] = int.class;
        try {
            Method m = cls.getMethod(method, classes);
            m.invoke(model, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Validation runs first so the percent entry matches the final text. The text is copied
        // into the model whatever the check finds.
        if (isKeyboardShowing()) {
            checkCertificateNumber();
        }
        Intent intent = new Intent();
        String cardNumber = etFourContent.getText().toString();
        model.certificateNumber = cardNumber;
        intent.putExtra(EXTRA_MODEL, model);
        // The result code is RESULT_OK on every path through finish.
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    /**
     * Resolves the certificateType percent entry from the live text and the model's chosen type.
     * An empty number, no chosen type, or a type-0 number that fails IdCardUtils.isValidIdCard
     * each shows a toast, shows the arrow and stores null. Otherwise the arrow hides and "0.12" is
     * stored. For example, type 1 with the text "X" stores "0.12".
     */
    public void checkCertificateNumber() {
        String cardNumber = etFourContent.getText().toString();
        if (!TextUtils.isEmpty(cardNumber)) {
            if (this.model.certificateType < 0) {
                ToastUtils.showToast(this, "请选择证件");
                ivFourGo.setVisibility(View.VISIBLE);
                this.model.percent.put("certificateType", null);
            } else {
                if (this.model.certificateType == 0) {//身份证
                    if (!IdCardUtils.isValidIdCard(cardNumber)) {
                        ToastUtils.showToast(this, "请输入正确的证件号码");
                        ivFourGo.setVisibility(View.VISIBLE);
                        this.model.percent.put("certificateType", null);
                    } else {
                        ivFourGo.setVisibility(View.GONE);
                        this.model.percent.put("certificateType", "0.12");
                    }
                } else if (this.model.certificateType == 1) {//护照
                    ivFourGo.setVisibility(View.GONE);
                    this.model.percent.put("certificateType", "0.12");
                } else {//军官证
                    ivFourGo.setVisibility(View.GONE);
                    this.model.percent.put("certificateType", "0.12");
                }
            }
        } else {
            ToastUtils.showToast(this, "请输入证件号码");
            ivFourGo.setVisibility(View.VISIBLE);
            this.model.percent.put("certificateType", null);
        }
    }

    /**
     * Uses InputMethodManager.isAcceptingText, which reports whether the view served by the input
     * method accepts text edits. That can differ from whether the soft keyboard is actually on
     * screen.
     */
    public boolean isKeyboardShowing() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            return true;
        }
        return false;
    }
}
