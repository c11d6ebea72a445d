/*
 * Builds a horizontal row of text-only radio buttons, one per non-empty title, over a coloured
 * indicator view placed under the checked tab. Each button's id is its index in titles, so radio
 * ids, checkedIndex and the listener argument share one number. User taps reach OnTabCheckListener
 * through onCheckedChanged, while setCurrentIndex changes the selection without notifying it.
 */
package cn.branonex.violationqueryverycool.widget.dratetia;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 简单的切换tab视图
 */

public class SegmentedTabView extends FrameLayout implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private OnTabCheckListener checkListener;
    private ColorStateList textColors;
    private View indicator;
    private String[] titles;
    /**
     * Left inset of the radio group in pixels, also added to the indicator's x because tab
     * positions are relative to the group.
     */
    private int margin;
    /**
     * Stays -1 until a tab is checked by a tap or by setCurrentIndex.
     */
    private int checkedIndex = -1;

    public SegmentedTabView(Context context, String[] tabTitles) {
        super(context);
        this.titles = tabTitles;
        initTabs();
    }

    private void initTabs() {
        if (titles == null) {
            return;
        }
        textColors = getResources().getColorStateList(R.color.m_ct_default_blue_pressed_gray);
        // The local margin (10dp in px) shadows the field, which gets a fifth of it; at 3x density
        // 30px gives a field value of 60 / 10 = 6px.
        int margin = DensityUtils.dpToPx(10.0F);
        this.margin = margin * 2 / 10;

        indicator = new View(getContext());
        indicator.setBackgroundResource(R.color.title_bar_bg);
        // Added before the radio group, so the frame draws it underneath the tab labels.
        addView(indicator);

        radioGroup = new RadioGroup(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.navigation_bar_item_height));
        params.leftMargin = this.margin;
        // Uses the local value, so the right inset is the full 10dp while the left is only the
        // fifth.
        params.rightMargin = margin;
        radioGroup.setLayoutParams(params);
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        addView(radioGroup);
        for (int i = 0; i < titles.length; i++) {
            addTab(titles[i], i);
        }
        // Tab widths and positions are only known after layout, so the indicator is sized just
        // before the first draw.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                checkedIndex = checkedIndex == -1 ? 0 : checkedIndex;
                int width = getTabView(checkedIndex).getWidth();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        width,
                        getResources().getDimensionPixelSize(R.dimen.navigation_bar_item_height));
                indicator.setLayoutParams(params);
                ViewCompat.setX(indicator, getTabView(checkedIndex).getLeft() + SegmentedTabView.this.margin);
                // Removing the listener makes this setup run only once; returning true lets the
                // draw go ahead.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Cleared by setCurrentIndex while it checks a button, so programmatic changes do not reach
     * checkListener.
     */
    private boolean listening = true;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!listening) {
            return;
        }
        onIndexChanged(checkedId);
        // checkedId is the tab index, because addTab sets each button's id to its index.
        checkedIndex = checkedId;
        if (checkListener != null) {
            checkListener.check(checkedId);
        }
    }

    private void addTab(String title, int tabIndex) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        int padding = DensityUtils.dpToPx(10.0F);
        RadioButton button = new RadioButton(getContext());
        button.setText(title);
        button.setPadding(0, 0, padding, 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.g_text_size_18sp));
        button.setTextColor(textColors);
        button.setCompoundDrawables(null, null, null, null);
        // A transparent button drawable hides the radio circle, leaving only the coloured text as
        // the tab.
        button.setButtonDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        button.setId(tabIndex);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        button.setLayoutParams(params);
        radioGroup.addView(button);
    }

    /**
     * Throws if no titles were given or the index is outside titles; picking the already checked
     * index does nothing.
     */
    public synchronized void setCurrentIndex(int index) {
        if (titles == null) {
            throw new NullPointerException("传入的选择项为空");
        }
        if (index < 0 || index >= titles.length) {
            throw new IndexOutOfBoundsException("数组越界");
        }
        if (index == checkedIndex) {
            return;
        }
        listening = false;
        radioGroup.check(index);
        // Restored straight after the check, so later user taps are reported again.
        listening = true;
        if (checkedIndex != -1) {
            onIndexChanged(index);
        }
        checkedIndex = index;
    }

    private void onIndexChanged(int index) {
    }

    public void setCheckListener(OnTabCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Returns null for an index that has no tab (an empty title adds none); a tab's id is its
     * index, so the lookup goes by id, not by child position.
     */
    public View getTabView(int index) {
        if (index >= 0 && index < titles.length) {
            return radioGroup.findViewById(index);
        }
        return null;
    }

    public interface OnTabCheckListener {
        void check(int checkId);
    }
}
