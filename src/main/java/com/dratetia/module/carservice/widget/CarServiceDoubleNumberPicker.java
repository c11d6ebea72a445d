/*
 * Shows a dialog with two linked NumberPickers: the first lists AvailableTime dates and the second
 * lists the times of the chosen date. Builder passes the listener and data through fields rather
 * than arguments, then adds the fragment. onActivityCreated fills the pickers, and changing the
 * date reloads the time list. OK reports both indexes and both display strings.
 */
package com.dratetia.module.carservice.widget;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.AvailableTime;

import java.util.ArrayList;
import java.util.List;

public class CarServiceDoubleNumberPicker extends DialogFragment {

    /**
     * Holds the date strings; its index is also the position in dates.
     */
    private NumberPicker firstPicker;
    private NumberPicker secondPicker;
    private TextView okButton;
    private TextView cancelButton;

    private OnSelectedListener listener;

    /**
     * Kept only in memory, not in arguments, so a recreated fragment has null here and dismisses
     * itself in onActivityCreated.
     */
    private List<AvailableTime> dates;

    static CarServiceDoubleNumberPicker newInstance() {
        CarServiceDoubleNumberPicker picker =
                new CarServiceDoubleNumberPicker();
        return picker;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.clcs_custom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates with the fragment's own context rather than the passed inflater.
        LayoutInflater inflater1 = LayoutInflater.from(getContext());
        View view = inflater1.inflate(R.layout.clcs_widget_double_number_picker, container, false);

        firstPicker = (NumberPicker) view.findViewById(R.id.clcs_number_picker_1);
        secondPicker = (NumberPicker) view.findViewById(R.id.clcs_number_picker_2);
        okButton = (TextView) view.findViewById(R.id.clcs_double_number_picker_ok_tv);
        cancelButton = (TextView) view.findViewById(R.id.clcs_double_number_picker_cancel_tv);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, OK neither reports nor dismisses; only cancel closes the
                // dialog.
                if (listener != null) {
                    List<Integer> selectedIndex = new ArrayList<>();
                    List<String> selectedValue = new ArrayList<>();
                    selectedIndex.add(firstPicker.getValue());
                    // Min value is always 0, so the picker value can index the displayed array
                    // directly.
                    selectedValue.add(firstPicker.getDisplayedValues()[firstPicker.getValue()]);
                    selectedIndex.add(secondPicker.getValue());
                    selectedValue.add(secondPicker.getDisplayedValues()[secondPicker.getValue()]);

                    listener.onSelected(selectedIndex, selectedValue);
                    CarServiceDoubleNumberPicker.this.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarServiceDoubleNumberPicker.this.dismiss();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An empty or missing list closes the dialog at once, because there is nothing to pick.
        if (dates == null || dates.isEmpty()) {
            this.dismiss();
            return;
        }

        List<String> days = new ArrayList<>();
        for (AvailableTime availableTime : dates) {
            days.add(availableTime.getDate());
        }

        String[] dateValues = days.toArray(new String[days.size()]);

        // Displayed values are cleared before the range changes so the old array never mismatches
        // the new min/max; NumberPicker rejects an array shorter than its range.
        firstPicker.setDisplayedValues(null);
        firstPicker.setMinValue(0);
        firstPicker.setMaxValue(dateValues.length - 1);
        firstPicker.setDisplayedValues(dateValues);
        firstPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Each date change rebuilds the time list from that date and resets the selection
                // to the first time.
                String[] times = dates.get(newVal).getTime().toArray(new String[dates.get(newVal).getTime().size()]);

                secondPicker.setDisplayedValues(null);
                secondPicker.setMinValue(0);
                secondPicker.setMaxValue(times.length - 1);
                secondPicker.setDisplayedValues(times);
                secondPicker.setValue(0);
                secondPicker.setWrapSelectorWheel(false);
            }
        });

        // The time picker starts with the times of the first date, matching the first picker's
        // initial value of 0.
        String[] times = dates.get(0).getTime().toArray(new String[dates.get(0).getTime().size()]);

        secondPicker.setDisplayedValues(null);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(times.length - 1);
        secondPicker.setDisplayedValues(times);

        firstPicker.setWrapSelectorWheel(false);
        secondPicker.setWrapSelectorWheel(false);
    }

    void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    void setData(List<AvailableTime> dates) {
        this.dates = dates;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();

            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // Width is the screen width minus 60dp. For example, 1080px at density 3 gives 1080 −
            // 180 = 900px, centered on screen.
            params.width = (int) (dm.widthPixels - (dm.density * 60));
            params.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(params);
        }
    }

    public void show(FragmentManager manager) {
        // Adds the fragment with an empty tag and allows state loss, so it can be shown after
        // state is saved but may be lost then.
        manager.beginTransaction().add(this, "").commitAllowingStateLoss();
    }

    public interface OnSelectedListener {
        /**
         * 回调
         *
         * @param selectedIndex 选中的index
         * @param selectedValue 选中对应对应的value
         */
        void onSelected(List<Integer> selectedIndex, List<String> selectedValue);
    }

    public static class Builder {

        private OnSelectedListener listener;

        private List<AvailableTime> dates;

        private FragmentManager manager;

        public Builder(FragmentManager manager) {
            this.manager = manager;
        }

        public Builder withListener(OnSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withData(List<AvailableTime> dates) {
            this.dates = dates;
            return this;
        }

        public void show() {
            // Listener and data must be set on the instance before the transaction is committed,
            // because onActivityCreated reads them.
            CarServiceDoubleNumberPicker picker = CarServiceDoubleNumberPicker.newInstance();
            picker.setListener(listener);
            picker.setData(dates);
            picker.show(manager);
        }
    }
}
