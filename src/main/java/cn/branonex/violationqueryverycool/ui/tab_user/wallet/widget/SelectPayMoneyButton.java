/*
 * Shows the given products as single-choice buttons that flow across the screen and reports the
 * chosen product through ButtonSelectedListener. setData rebuilds every button; a product whose
 * selected value is "1" starts highlighted and is reported at once, and a tap moves the highlight.
 * All sizes come from the screen width read at construction, so the context must be an Activity.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.payment.Product;

import com.dratetia.libraries.clui.flow.FlowLayout;

import java.util.List;

public class SelectPayMoneyButton extends FlowLayout {
    private int mScreenWidth = 0;
    private ButtonSelectedListener mDataSelectedListener;
    /**
     * The button that is highlighted now; the click handlers share it so that each tap can
     * unhighlight the one before.
     */
    private View selectedView;
    private List<Product> list;


    public SelectPayMoneyButton(Context context) {
        super(context);
        initView();
    }

    public SelectPayMoneyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectPayMoneyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mScreenWidth = mDisplayMetrics.widthPixels;
    }

    public void setData(List<Product> list) {
        this.list = list;
        setDataToView();
    }

    private void setDataToView() {
        // Old buttons are removed before new ones are built, so calling setData again replaces the
        // row instead of adding to it.
        removeAllViews();
        if (list == null || list.size() == 0) {
            return;

        }
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            final Product product = list.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setTextSize(16);
            button.setText(product.product_name);
            String value = product.selected;
            // TextUtils.equals accepts a null selected value, which counts as not selected. If
            // several products carry "1", each one is highlighted and reported, and the last ends
            // up in selectedView.
            if (TextUtils.equals("1", value)) {
                button.setBackgroundResource(R.drawable.img_selected_bg);
                button.setTextColor(getResources().getColor(R.color.common_blue));
                selectedView = button;
                // The listener must be set before setData to receive this first report.
                if (mDataSelectedListener != null) {
                    mDataSelectedListener.selectedButton(button, i, product);
                }
            } else {
                button.setBackgroundResource(R.drawable.img_select_bg);
                button.setTextColor(Color.parseColor("#4A4A4A"));
            }
            button.setLayoutParams(getLayout());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedView is null if no product came with selected "1", so there is
                    // nothing to unhighlight on the first tap.
                    if (selectedView != null) {
                        selectedView.setBackgroundResource(R.drawable.img_select_bg);
                        ((TextView) selectedView).setTextColor(Color.parseColor("#4A4A4A"));
                    }
                    view.setBackgroundResource(R.drawable.img_selected_bg);
                    ((TextView) view).setTextColor(getResources().getColor(R.color.common_blue));
                    selectedView = view;
                    if (mDataSelectedListener != null) {
                        mDataSelectedListener.selectedButton(view, index, product);
                    }
                }
            });
            FrameLayout frameLayout=new FrameLayout(getContext());
            // Each button sits in its own FrameLayout whose left padding spaces the buttons apart.
            // With a screen 1080 px wide, the left padding is (int)(1080*0.217/4) = 58 and the top
            // and bottom padding is 29.
            int leftRight=(int)(mScreenWidth*0.217/4);
            int t_b=leftRight/2;
            frameLayout.setPadding(leftRight,t_b,0,t_b);
            frameLayout.addView(button);
            addView(frameLayout);
        }
    }

    private LinearLayout.LayoutParams getLayout() {
        // The width is 26.1% of the screen and the height keeps a 98:38 ratio. With a screen 1080
        // px wide, the width is 281 and the height is 281*38/98 = 108.
        int width = (int) (mScreenWidth * 0.261);
        int height = width * 38 / 98;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity=Gravity.CENTER;
        return params;
    }

    public interface ButtonSelectedListener {
        void selectedButton(View view, int position, Product product);
    }

    public void setSelectedListener(ButtonSelectedListener mDataSelectedListener) {
        this.mDataSelectedListener = mDataSelectedListener;
    }
}
