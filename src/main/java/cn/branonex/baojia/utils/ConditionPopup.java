/*
 * Shows a drop-down of four mutually exclusive options under an anchor view and reports which one
 * the user picks. init inflates the layout and collects the option views, so it must run before
 * show. show marks the remembered choice, wires one click listener per option and displays the
 * window. The chosen index lives in selectedIndex on the singleton, so it starts at 0 and carries
 * over between shows. Every dismissal clears the anchor's selected state through the dismiss
 * listener.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.branonex.baojia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide singleton bound to the application context of its first caller. Later
 * getInstance contexts are ignored.
 */
public class ConditionPopup {

    private static ConditionPopup instance;
    private PopupWindow popupWindow;
    private View popupView;
    private View anchorView;
    private List<View> options;
    private int currentIndex;
    private LayoutInflater inflater;
    private int selectedIndex = 0;


    private ConditionPopup(Context context) {
        inflater = LayoutInflater.from(context.getApplicationContext());
        // popupView is still null at this point because init has not run yet, so show supplies the
        // real content with setContentView.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The width stretches to the parent while the height wraps the content.
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Translucent black backdrop behind the options.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (anchorView != null) {
                    anchorView.setSelected(false);
                }
            }
        });
    }

    public static ConditionPopup getInstance(Context context) {
        if (instance == null) {
            synchronized (ConditionPopup.class) {
                if (instance == null) {
                    instance = new ConditionPopup(context);
                }
            }
        }
        return instance;
    }

    /**
     * Clears every option, then selects the one at sIndex, which must lie within 0 to
     * options.size() - 1.
     */
    private void selectOption(int sIndex) {
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setSelected(false);
        }
        options.get(sIndex).setSelected(true);
    }

    public void init() {
        popupView = inflater.inflate(R.layout.bj_popup_pick_price_best_condition, null);
        options = new ArrayList<>();
        View o1 = popupView.findViewById(R.id.series1);
        options.add(o1);

        View o2 = popupView.findViewById(R.id.series2);
        options.add(o2);

        View o3 = popupView.findViewById(R.id.series3);
        options.add(o3);

        View o4 = popupView.findViewById(R.id.series4);
        options.add(o4);

        // Tapping the holder area outside the options dismisses the popup without changing the
        // selection.
        View holder = popupView.findViewById(R.id.bj_holder);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    if (anchorView != null) {
                        anchorView.setSelected(false);
                    }
                }
            }
        });
    }

    public void show(View anchor, final OnConditionSelectedListener listener) {
        anchorView = anchor;
        selectOption(selectedIndex);
        for (int i = 0; i < options.size(); i++) {
            currentIndex = i;
            options.get(currentIndex).setOnClickListener(new View.OnClickListener() {
                // Copies currentIndex when each listener is created, so every listener keeps its
                // own option index. For example, the third listener keeps 2 after the loop moves
                // on.
                int position = currentIndex;

                @Override
                public void onClick(View v) {
                    // Tapping the option that is already selected does nothing and leaves the
                    // popup open.
                    if (options.get(position).isSelected()) return;
                    selectOption(position);
                    popupWindow.dismiss();
                    listener.onSelected(position);
                    // Stored so that the next show marks this option again.
                    selectedIndex = position;
                }

            });
        }
        popupWindow.setContentView(popupView);
        // Drops the popup 1 pixel below the anchor, with no horizontal offset.
        popupWindow.showAsDropDown(anchor, 0, 1);
    }

    public interface OnConditionSelectedListener {
        void onSelected(int index);

    }

}
