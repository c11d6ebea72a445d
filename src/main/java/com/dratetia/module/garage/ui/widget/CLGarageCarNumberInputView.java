/*
 * A Compose-free Android input widget for vehicle plate numbers, built from three child views: a
 * tappable province abbreviation label, a plate number EditText, and a suffix label that shows
 * only for some plate types. Each constructor inflates the layout, wires the views and then tries
 * to pre-fill the province from the device's current city. Picking a region in a lazily built
 * dialog writes it into the label and can move focus and the keyboard to the number field. The
 * chosen CarNumberType drives three things: the suffix text, the tint colors set in
 * applyColorTheme, and which rules checkInput applies. getInputCarNumber then joins the parts into
 * one string.
 */
package com.dratetia.module.garage.ui.widget;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dratetia.module.garage.R;
import com.dratetia.module.garage.model.CarNumberType;
import com.dratetia.module.garage.plate.PlateValidator;
import com.dratetia.module.garage.plate.ProvinceConfigReader;
import com.dratetia.module.garage.ui.CarBelongDialog;
import com.dratetia.support.location.LocalCityHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Horizontal plate entry view; the type, the text typed and the chosen region together decide both
 * the colors shown and the outcome of validation.
 */
public final class CLGarageCarNumberInputView extends LinearLayout {
    /**
     * Holds a single reflected property entry, filled in the static block, that
     * getSelectCarProvinceDialog reads at index 0 alongside the lazy dialog.
     */
    static final KProperty[] delegatedProperties;

    /**
     * Label for the region abbreviation; tapping it opens the region dialog, and autoFillProvince
     * or a dialog selection sets its text.
     */
    private TextView provinceAbbreviationTextView;
    /**
     * Suffix label; setCarNumberType sets its text and visibility, and getInputCarNumber appends
     * it only for Training, HongKong and Macao.
     */
    private final TextView carPlateExtraTextView;
    /**
     * Plate number field, limited by its input filters to at most 7 upper-cased characters.
     */
    private EditText carPlateNumberEditText;
    /**
     * Current plate type; it starts as Small, but applyColorTheme does not run at construction, so
     * colors stay as the layout defines them until the first type change or non-blank edit.
     */
    private CarNumberType carNumberType = CarNumberType.Small;
    /**
     * Gate for setCarNumberType; while false, type changes are ignored. Nothing shown here changes
     * it from true.
     */
    private boolean typeSwitchEnabled = true;

    /**
     * Code-only constructor; all four constructors run the same setup steps after their matching
     * LinearLayout super call.
     */
    public CLGarageCarNumberInputView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the findViewById lookups below can resolve against it.
        inflate(getContext(), R.layout.clgarage_widget_car_number_input, this);
        View findViewById = findViewById(R.id.clgarage_car_input_province_abbreviation);
        // Throws if the layout has no view with this id, so a renamed id fails at construction and
        // not later on first use.
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.clgara…ut_province_abbreviation)");
        this.provinceAbbreviationTextView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.clgarage_car_input_car_number);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.clgarage_car_input_car_number)");
        this.carPlateNumberEditText = (EditText) findViewById2;
        View findViewById3 = findViewById(R.id.clgarage_edit_car_car_number_extra);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.clgara…dit_car_car_number_extra)");
        this.carPlateExtraTextView = (TextView) findViewById3;
        // The arrow drawable is required; a null result stops construction through throwNpe before
        // the color filter is applied.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.clgarage_svg_triangle_down, null);
        if (drawable == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(drawable, "ResourcesCompat.getDrawa…vg_triangle_down, null)!!");
        drawable.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
        TextView textView = this.provinceAbbreviationTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
        }
        // Puts the tinted arrow at the end side of the region label, which marks the label as a
        // selector.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, drawable, (Drawable) null);
        TextView textView2 = this.provinceAbbreviationTextView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
        }
        // Each tap shows the same lazily created dialog instance rather than a new one.
        textView2.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                CLGarageCarNumberInputView.getSelectCarProvinceDialogStatic(CLGarageCarNumberInputView.this).show();
            }
        });
        EditText editText = this.carPlateNumberEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        // AllCaps upper-cases input as it is typed, and LengthFilter caps it at 7 characters,
        // which matches the longest form the default regex in checkInput accepts.
        editText.setFilters(new InputFilter[]{(InputFilter) new InputFilter.AllCaps(), (InputFilter) new InputFilter.LengthFilter(7)});
        EditText editText2 = this.carPlateNumberEditText;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        editText2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                CharSequence sequence = editable;
                // Recoloring runs only for non-blank text, since the Small type's color depends on
                // whether the length has reached 7.
                if (sequence != null && !StringsKt.isBlank(sequence)) {
                    CLGarageCarNumberInputView.refreshColors(CLGarageCarNumberInputView.this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.clgarage_shape_input_car_number_bg);
        // Runs last, once the region label has been assigned, because autoFillProvince writes into
        // that label.
        autoFillProvince();
    }

    /**
     * XML inflation constructor; it repeats the setup of the code-only constructor.
     */
    public CLGarageCarNumberInputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(getContext(), R.layout.clgarage_widget_car_number_input, this);
        View findViewById = findViewById(R.id.clgarage_car_input_province_abbreviation);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.clgara…ut_province_abbreviation)");
        this.provinceAbbreviationTextView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.clgarage_car_input_car_number);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.clgarage_car_input_car_number)");
        this.carPlateNumberEditText = (EditText) findViewById2;
        View findViewById3 = findViewById(R.id.clgarage_edit_car_car_number_extra);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.clgara…dit_car_car_number_extra)");
        this.carPlateExtraTextView = (TextView) findViewById3;
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.clgarage_svg_triangle_down, null);
        if (drawable == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(drawable, "ResourcesCompat.getDrawa…vg_triangle_down, null)!!");
        drawable.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
        TextView textView = this.provinceAbbreviationTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
        }
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, drawable, (Drawable) null);
        TextView textView2 = this.provinceAbbreviationTextView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
        }
        textView2.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                CLGarageCarNumberInputView.getSelectCarProvinceDialogStatic(CLGarageCarNumberInputView.this).show();
            }
        });
        EditText editText = this.carPlateNumberEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        editText.setFilters(new InputFilter[]{(InputFilter) new InputFilter.AllCaps(), (InputFilter) new InputFilter.LengthFilter(7)});
        EditText editText2 = this.carPlateNumberEditText;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        editText2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                CharSequence sequence = editable;
                if (sequence != null && !StringsKt.isBlank(sequence)) {
                    CLGarageCarNumberInputView.refreshColors(CLGarageCarNumberInputView.this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.clgarage_shape_input_car_number_bg);
        autoFillProvince();
    }

    /**
     * Constructor with a default style attribute; the setup is the same as in the other
     * constructors.
     */
    public CLGarageCarNumberInputView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflate(getContext(), R.layout.clgarage_widget_car_number_input, this);
        View findViewById = findViewById(R.id.clgarage_car_input_province_abbreviation);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.clgara…ut_province_abbreviation)");
        this.provinceAbbreviationTextView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.clgarage_car_input_car_number);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.clgarage_car_input_car_number)");
        this.carPlateNumberEditText = (EditText) findViewById2;
        View findViewById3 = findViewById(R.id.clgarage_edit_car_car_number_extra);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.clgara…dit_car_car_number_extra)");
        this.carPlateExtraTextView = (TextView) findViewById3;
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.clgarage_svg_triangle_down, null);
        if (drawable == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(drawable, "ResourcesCompat.getDrawa…vg_triangle_down, null)!!");
        drawable.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
        TextView textView = this.provinceAbbreviationTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
        }
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, drawable, (Drawable) null);
        TextView textView2 = this.provinceAbbreviationTextView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
        }
        textView2.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                CLGarageCarNumberInputView.getSelectCarProvinceDialogStatic(CLGarageCarNumberInputView.this).show();
            }
        });
        EditText editText = this.carPlateNumberEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        editText.setFilters(new InputFilter[]{(InputFilter) new InputFilter.AllCaps(), (InputFilter) new InputFilter.LengthFilter(7)});
        EditText editText2 = this.carPlateNumberEditText;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        editText2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                CharSequence sequence = editable;
                if (sequence != null && !StringsKt.isBlank(sequence)) {
                    CLGarageCarNumberInputView.refreshColors(CLGarageCarNumberInputView.this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.clgarage_shape_input_car_number_bg);
        autoFillProvince();
    }

    /**
     * Four-argument constructor that also takes a default style resource; the setup is the same as
     * in the other constructors.
     */
    public CLGarageCarNumberInputView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.clgarage_widget_car_number_input, this);
        View findViewById = findViewById(R.id.clgarage_car_input_province_abbreviation);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.clgara…ut_province_abbreviation)");
        this.provinceAbbreviationTextView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.clgarage_car_input_car_number);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.clgarage_car_input_car_number)");
        this.carPlateNumberEditText = (EditText) findViewById2;
        View findViewById3 = findViewById(R.id.clgarage_edit_car_car_number_extra);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.clgara…dit_car_car_number_extra)");
        this.carPlateExtraTextView = (TextView) findViewById3;
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.clgarage_svg_triangle_down, null);
        if (drawable == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(drawable, "ResourcesCompat.getDrawa…vg_triangle_down, null)!!");
        drawable.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
        TextView textView = this.provinceAbbreviationTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
        }
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, drawable, (Drawable) null);
        TextView textView2 = this.provinceAbbreviationTextView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
        }
        textView2.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                CLGarageCarNumberInputView.getSelectCarProvinceDialogStatic(CLGarageCarNumberInputView.this).show();
            }
        });
        EditText editText = this.carPlateNumberEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        editText.setFilters(new InputFilter[]{(InputFilter) new InputFilter.AllCaps(), (InputFilter) new InputFilter.LengthFilter(7)});
        EditText editText2 = this.carPlateNumberEditText;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        editText2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                CharSequence sequence = editable;
                if (sequence != null && !StringsKt.isBlank(sequence)) {
                    CLGarageCarNumberInputView.refreshColors(CLGarageCarNumberInputView.this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.clgarage_shape_input_car_number_bg);
        autoFillProvince();
    }

    /**
     * Joins region label text, plate text and, for three types only, the suffix text. For example,
     * region "X", plate "AB123" and type HongKong give "XAB123港", while the same input as Small
     * gives "XAB123". No validation is done here, so callers should run checkInput first.
     */
    public final String getInputCarNumber() {
        StringBuilder sb = new StringBuilder();
        TextView textView = this.provinceAbbreviationTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
        }
        sb.append(textView.getText());
        // Only these three types carry a visible suffix (set in setCarNumberType), so the suffix
        // is appended only for them; for the others it is hidden and left out.
        if (this.carNumberType == CarNumberType.Training || this.carNumberType == CarNumberType.HongKong || this.carNumberType == CarNumberType.Macao) {
            StringBuilder sb2 = new StringBuilder();
            EditText editText = this.carPlateNumberEditText;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
            }
            sb2.append(editText.getText().toString());
            sb2.append(this.carPlateExtraTextView.getText());
            return sb.append(sb2.toString()).toString();
        }
        EditText editText2 = this.carPlateNumberEditText;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        return sb.append(editText2.getText().toString()).toString();
    }

    /**
     * Switches plate type: it stores the type, shows or hides the suffix label with its character,
     * and then recolors the whole view.
     */
    public final void setCarNumberType(CarNumberType type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        // A disabled switch skips everything, including the recolor, so the stored type and the
        // visuals stay in step.
        if (this.typeSwitchEnabled) {
            this.carNumberType = type;
            // Small and Large, and any other value, hide the suffix label. Hidden suffix text is
            // left as it was and is never read for those types.
            switch (type) {
                case Small:
                    this.carPlateExtraTextView.setVisibility(GONE);
                    break;
                case HongKong:
                    this.carPlateExtraTextView.setVisibility(VISIBLE);
                    this.carPlateExtraTextView.setText("港");
                    break;
                case Macao:
                    this.carPlateExtraTextView.setVisibility(VISIBLE);
                    this.carPlateExtraTextView.setText("澳");
                    break;
                case Training:
                    this.carPlateExtraTextView.setVisibility(VISIBLE);
                    this.carPlateExtraTextView.setText("学");
                    break;
                case Large:
                    this.carPlateExtraTextView.setVisibility(GONE);
                    break;
                default:
                    this.carPlateExtraTextView.setVisibility(GONE);
                    break;
            }
            // Recolors right away so the tint matches the new type without waiting for a text
            // edit.
            applyColorTheme();
        }
    }

    /**
     * Checks the region first and then the plate text using rules chosen by carNumberType; it
     * returns at the first failure with a message and a false flag. A blank region also opens the
     * region dialog as a side effect, so calling this can show UI.
     */
    public final CheckInputResult checkInput() {
        TextView textView = this.provinceAbbreviationTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
        }
        CharSequence provinceText = textView.getText();
        Intrinsics.checkExpressionValueIsNotNull(provinceText, "provinceAbbreviationTextView.text");
        // A region made only of whitespace counts as missing, the same as an empty one.
        if (StringsKt.isBlank(provinceText)) {
            getSelectCarProvinceDialog().show();
            return new CheckInputResult(false, "请选择正确的车牌归属地");
        }
        EditText editText = this.carPlateNumberEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        String plateNumber = editText.getText().toString();
        // HongKong and Macao share one branch; Training and the default each have their own, so
        // Small and Large both use the regex rule.
        switch (this.carNumberType) {
            case Macao:
            case HongKong:
                // Passes only when the plate is at most 5 characters and PlateValidator accepts
                // the region and plate pair; reaching the next return means one of the two failed.
                if (plateNumber.length() <= 5) {
                    PlateValidator plateValidator = PlateValidator.instance;
                    TextView textView2 = this.provinceAbbreviationTextView;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
                    }
                    if (plateValidator.isValidPlate(textView2.getText().toString(), plateNumber)) {
                        break;
                    }
                }
                return new CheckInputResult(false, "请输入正确的车牌号码");
            case Training:
                // Training only rejects input longer than 5 characters, so any shorter text,
                // including an empty one, passes.
                if (plateNumber.length() > 5) {
                    return new CheckInputResult(false, "请输入正确的车牌号码");
                }
                break;
            default:
                // The pattern must match the whole text: one letter, then 5 or 6 letters or
                // digits. "A12345" (6 characters) passes, "A1234" (5) fails, and "1A2345" fails on
                // its first character.
                if (!new Regex("[a-zA-Z][0-9A-Za-z]{5,6}").matches(plateNumber)) {
                    return new CheckInputResult(false, "请输入正确的车牌号码");
                }
                break;
        }
        // A passing result always carries an empty message here.
        return new CheckInputResult(true, "");
    }

    /**
     * Picks one color per type and applies it to the text, hint and suffix colors and, through a
     * SRC_IN filter, to the backgrounds of the region label, this view and the suffix label. The
     * value -1 is used as a marker for "default": the blue color resource for text and cleared
     * filters instead of a tint.
     */
    private final void applyColorTheme() {
        int colorInt;
        switch (this.carNumberType) {
            case Small:
                EditText editText = this.carPlateNumberEditText;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
                }
                // For Small, only a full 7-character plate gets the special tint; any shorter text
                // falls back to the default path.
                if (editText.length() == 7) {
                    colorInt = -9322683;
                    break;
                }
                colorInt = -1;
                break;
            case HongKong:
            case Macao:
                colorInt = -16777216;
                break;
            case Training:
                colorInt = -1332181;
                break;
            case Large:
                colorInt = -22528;
                break;
            default:
                colorInt = -1;
                break;
        }
        // The default path clears the color filters rather than setting a new one, so earlier
        // tints from another type are removed.
        if (colorInt == -1) {
            int color2 = ResourcesCompat.getColor(getResources(), R.color.cl_blue, null);
            TextView textView = this.provinceAbbreviationTextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
            }
            // getBackground() is not null-checked on this path, unlike the tinted path below,
            // which asserts each background first.
            textView.getBackground().clearColorFilter();
            getBackground().clearColorFilter();
            EditText editText2 = this.carPlateNumberEditText;
            if (editText2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
            }
            editText2.setTextColor(color2);
            EditText editText3 = this.carPlateNumberEditText;
            if (editText3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
            }
            editText3.setHintTextColor(color2);
            this.carPlateExtraTextView.setTextColor(color2);
            this.carPlateExtraTextView.getBackground().clearColorFilter();
            return;
        }
        // One filter instance is shared by all three backgrounds; SRC_IN replaces the drawable's
        // color while keeping its alpha shape.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
        TextView textView2 = this.provinceAbbreviationTextView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
        }
        Drawable background = textView2.getBackground();
        Intrinsics.checkExpressionValueIsNotNull(background, "provinceAbbreviationTextView.background");
        background.setColorFilter(porterDuffColorFilter);
        Drawable background2 = getBackground();
        Intrinsics.checkExpressionValueIsNotNull(background2, "background");
        background2.setColorFilter(porterDuffColorFilter);
        EditText editText4 = this.carPlateNumberEditText;
        if (editText4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        editText4.setTextColor(colorInt);
        EditText editText5 = this.carPlateNumberEditText;
        if (editText5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        editText5.setHintTextColor(colorInt);
        this.carPlateExtraTextView.setTextColor(colorInt);
        Drawable background3 = this.carPlateExtraTextView.getBackground();
        Intrinsics.checkExpressionValueIsNotNull(background3, "carPlateExtraTextView.background");
        background3.setColorFilter(porterDuffColorFilter);
    }

    /**
     * Builds the region dialog on first use and keeps it for the view's lifetime. NONE mode does
     * no locking, which holds only while it is first reached from a single thread; the
     * constructors' click listeners and checkInput are the callers shown.
     */
    private final Lazy<CarBelongDialog> selectCarProvinceDialogLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<CarBelongDialog>() {
        @Override
        public CarBelongDialog invoke() {
            CarBelongDialog dialog = new CarBelongDialog(getContext());
            dialog.setOnBelongSelectListener(new CarBelongDialog.OnBelongSelectListener() {
                @Override
                public final void onBelongSelected(String abbreviation) {
                    // A selection always overwrites the region label, including any value
                    // autoFillProvince put there.
                    CLGarageCarNumberInputView.getProvinceAbbreviationTextView(CLGarageCarNumberInputView.this).setText(abbreviation);
                    Editable text = CLGarageCarNumberInputView.getCarPlateNumberEditText(CLGarageCarNumberInputView.this).getText();
                    Intrinsics.checkExpressionValueIsNotNull(text, "carPlateNumberEditText.text");
                    // Focus and the keyboard move to the number field only when it is still blank,
                    // so existing input is left in place.
                    if (StringsKt.isBlank(text)) {
                        CLGarageCarNumberInputView.getCarPlateNumberEditText(CLGarageCarNumberInputView.this).requestFocus();
                        Handler handler = CLGarageCarNumberInputView.this.getHandler();
                        // getHandler() is null while the view is not attached to a window; in that
                        // case the keyboard request is skipped, but focus has already been
                        // requested.
                        if (handler != null) {
                            // open the keyboard once the plate number field has taken focus
                            handler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    CLGarageCarNumberInputView.showSoftInput(CLGarageCarNumberInputView.this,
                                            CLGarageCarNumberInputView.getCarPlateNumberEditText(CLGarageCarNumberInputView.this));
                                }
                            }, 100L);
                        }
                    }
                }
            });
            return dialog;
        }
    });

    /**
     * Returns the cached dialog, creating it on the first call through the lazy initializer.
     */
    private final CarBelongDialog getSelectCarProvinceDialog() {
        Lazy lazy = this.selectCarProvinceDialogLazy;
        KProperty kProperty = delegatedProperties[0];
        return (CarBelongDialog) lazy.getValue();
    }

    /**
     * Asks the input method service to show the keyboard for the given view. Flag 1 is
     * InputMethodManager.SHOW_IMPLICIT, and a missing or wrong-type service is treated as a silent
     * no-op.
     */
    private final void showSoftInput(View view) {
        Object systemService = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!(systemService instanceof InputMethodManager)) {
            systemService = null;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) systemService;
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 1);
        }
    }

    /**
     * Pre-fills the region label from the device's current city. It strips every '省' and '市'
     * character, trims control characters, then finds the first loaded province entry whose
     * getProvince() equals the result and shows that entry's getCity() value. Nothing changes if
     * the list is empty, the city is null or blank, or no entry matches.
     */
    private final void autoFillProvince() {
        String province;
        String seeCity;
        Context context = getContext();
        ArrayList loadProvinces = ProvinceConfigReader.loadProvinces(context);
        Intrinsics.checkExpressionValueIsNotNull(loadProvinces, "list");
        Collection collection = loadProvinces;
        boolean blank = true;
        // The assignment inside the condition means the city lookup runs only when the province
        // list is non-empty.
        if ((!collection.isEmpty()) && (seeCity = LocalCityHelper.getCity(getContext())) != null) {
            if (!StringsKt.isBlank(seeCity)) {
                blank = false;
            }
            if (!blank) {
                // The regex removes each occurrence of either character anywhere in the string,
                // not only at the end, so "AB市" becomes "AB" and "A市B" becomes "AB".
                CharSequence withoutSuffix = new Regex("[省市]").replace(seeCity, "");
                // trims control characters from both ends
                int start = 0;
                int end = withoutSuffix.length() - 1;
                boolean startFound = false;
                while (start <= end) {
                    boolean match = withoutSuffix.charAt(!startFound ? start : end) < ' ';
                    if (!startFound) {
                        if (!match) {
                            startFound = true;
                        } else {
                            start++;
                        }
                        continue;
                    }
                    if (!match) {
                        break;
                    }
                    end--;
                }
                // The end index is inclusive, hence end + 1. For a 4-character string whose first
                // and last characters are control characters, start ends at 1 and end at 2, giving
                // subSequence(1, 3); if every character is a control character, start passes end
                // and the result is empty.
                province = withoutSuffix.subSequence(start, end + 1).toString();
                Iterator it = loadProvinces.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ProvinceConfigReader.Province province2 = (ProvinceConfigReader.Province) it.next();
                    Intrinsics.checkExpressionValueIsNotNull(province2, "info");
                    // Matching is exact string equality after the stripping above, and the first
                    // match wins because the method returns immediately.
                    if (Intrinsics.areEqual(province2.getProvince(), province)) {
                        TextView textView = this.provinceAbbreviationTextView;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
                        }
                        textView.setText(province2.getCity());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Static accessor that lets the anonymous listener classes reach the private EditText, and
     * throws if it was never assigned.
     */
    public static final EditText getCarPlateNumberEditText(CLGarageCarNumberInputView clGarageCarNumberInputView) {
        EditText editText = clGarageCarNumberInputView.carPlateNumberEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carPlateNumberEditText");
        }
        return editText;
    }

    /**
     * Static bridge used by the text watcher to run the private applyColorTheme.
     */
    public static final void refreshColors(CLGarageCarNumberInputView clGarageCarNumberInputView) {
        clGarageCarNumberInputView.applyColorTheme();
    }

    /**
     * Static bridge used by the click listeners to reach the lazily created dialog.
     */
    public static final CarBelongDialog getSelectCarProvinceDialogStatic(CLGarageCarNumberInputView clGarageCarNumberInputView) {
        return clGarageCarNumberInputView.getSelectCarProvinceDialog();
    }

    /**
     * Static accessor used by the dialog's selection listener to write the chosen abbreviation
     * into the label.
     */
    public static final TextView getProvinceAbbreviationTextView(CLGarageCarNumberInputView clGarageCarNumberInputView) {
        TextView textView = clGarageCarNumberInputView.provinceAbbreviationTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAbbreviationTextView");
        }
        return textView;
    }

    /**
     * Static bridge used by the delayed Runnable to call the private showSoftInput.
     */
    public static final void showSoftInput(CLGarageCarNumberInputView clGarageCarNumberInputView, View view) {
        clGarageCarNumberInputView.showSoftInput(view);
    }

    static {
        // Builds the reflected property entry once per class load; creating it does not touch the
        // dialog itself.
        KProperty[] kPropertyArr = new KProperty[1];
        kPropertyArr[0] = (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLGarageCarNumberInputView.class), "selectCarProvinceDialog", "getSelectCarProvinceDialog()Lcom/dratetia/module/garage/ui/CLGarageAddCarBelongDialog;"));
        delegatedProperties = kPropertyArr;
    }

    /**
     * Immutable validation outcome with value equality over both fields; checkInput returns an
     * empty message on success and a user-facing message on failure.
     */
    public static final class CheckInputResult {
        private final boolean isPassed;
        private final String errorMessage;

        /**
         * A null message is rejected at construction, so getErrorMessage never returns null.
         */
        public CheckInputResult(boolean isPassed, String errorMessage) {
            Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
            this.isPassed = isPassed;
            this.errorMessage = errorMessage;
        }

        public final boolean isPassed() {
            return this.isPassed;
        }

        public final String getErrorMessage() {
            return this.errorMessage;
        }

        /**
         * Two results are equal only when both the flag and the message are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof CheckInputResult) {
                    CheckInputResult checkInputResult = (CheckInputResult) obj;
                    if (this.isPassed != checkInputResult.isPassed || !Intrinsics.areEqual(this.errorMessage, checkInputResult.errorMessage)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        /**
         * Combines (1 or 0) times 31 with the message hash; for example, a failed result with
         * message m hashes to m.hashCode(), and a passed one to 31 plus m.hashCode().
         */
        public int hashCode() {
            int i = (this.isPassed ? 1 : 0) * 31;
            String str = this.errorMessage;
            return i + (str != null ? str.hashCode() : 0);
        }

        /**
         * Prints both fields in a data-class style form, intended for logging and debugging.
         */
        public String toString() {
            return "CheckInputResult(isPassed=" + this.isPassed + ", errorMessage=" + this.errorMessage + ")";
        }
    }
}
