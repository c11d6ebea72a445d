/*
 * Collects a count and a start and end time, then sends them with two caller-supplied strings to
 * PermissionViewModel.requestPermission. The constructor inflates the layout and wires the pickers
 * and buttons. Afterwards, openForFragment or openForActivity has to be called, because they set
 * the ViewModel, type and reason before showing the dialog. Each time is chosen through a date
 * picker followed by a time picker and stored as epoch seconds. Confirm validates both times and
 * the count before sending and closing.
 */
package com.dratetia.libraries.clcommunity.widget.permission;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.AddAdmireModel;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DateUtils;

import java.util.Calendar;

import kotlin.text.StringsKt;

public final class AddAdmireDialog extends Dialog {
    /**
     * Set only by openForFragment or openForActivity, and read by the Confirm button.
     */
    private PermissionViewModel viewModel;
    /**
     * Epoch seconds from the start pickers. The default 0 means not chosen, and Confirm rejects
     * it.
     */
    private long startTime;
    /**
     * Epoch seconds from the end pickers. The default 0 means not chosen.
     */
    private long endTime;
    /**
     * Stored by the open methods and passed as the last AddAdmireModel argument; reason is passed
     * just before it.
     */
    private String type;
    private String reason;

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long time) {
        startTime = time;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long time) {
        endTime = time;
    }


    public final String getType() {
        return type;
    }

    public final String getReason() {
        return reason;
    }


    public AddAdmireDialog(Context context) {
        super(context);

        // Views are looked up only after setContentView. The casts assume that in this layout
        // etNum is an EditText, tvStart and tvEnd are TextViews, and btCancel and btConfirm are
        // Buttons.
        setContentView(R.layout.cc_dialog_add_admire);
        View view = this.findViewById(R.id.etNum);
        final EditText etNum = (EditText) view;
        View tvStartView = this.findViewById(R.id.tvStart);
        final TextView tvStart = (TextView) tvStartView;
        View tvEndView = this.findViewById(R.id.tvEnd);
        final TextView tvEnd = (TextView) tvEndView;
        View btCancelView = findViewById(R.id.btCancel);
        Button btCancel = (Button) btCancelView;
        View btConfirmView = findViewById(R.id.btConfirm);
        Button btConfirm = (Button) btConfirmView;
        tvStart.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(View v) {
                // The Calendar captured at tap time seeds both pickers with the current date and
                // time.
                final Calendar c = Calendar.getInstance();
                (new DatePickerDialog(AddAdmireDialog.this.getContext(), AlertDialog.THEME_HOLO_LIGHT, (DatePickerDialog.OnDateSetListener) (new DatePickerDialog.OnDateSetListener() {
                    public final void onDateSet(DatePicker d, final int year, final int month, final int day) {
                        // Opened only after a date is set, so cancelling the date picker leaves
                        // startTime unchanged. The time picker uses a 24-hour clock.
                        TimePickerDialog dialog = new TimePickerDialog(AddAdmireDialog.this.getContext(), R.style.cc_custom_compatibility_dialog_style, (TimePickerDialog.OnTimeSetListener) (new TimePickerDialog.OnTimeSetListener() {
                            public final void onTimeSet(TimePicker t, int hour, int minute) {
                                // A fresh Calendar keeps the current seconds and milliseconds,
                                // because only year through minute are overwritten.
                                Calendar selected = Calendar.getInstance();
                                selected.set(Calendar.YEAR, year);
                                selected.set(Calendar.MONTH, month);
                                selected.set(Calendar.DAY_OF_MONTH, day);
                                selected.set(Calendar.HOUR_OF_DAY, hour);
                                selected.set(Calendar.MINUTE, minute);
                                TextView v = tvStart;
                                v.setText(DateUtils.format(selected.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
                                // Dividing the milliseconds by 1000 truncates to whole seconds;
                                // for example, 90,500 ms gives 90. The label shows the same
                                // instant to the minute.
                                setStartTime(selected.getTimeInMillis() / 1000);
                            }
                        }), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                        dialog.setTitle("选择时间");
                        dialog.show();
                    }
                }), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))).show();
            }
        });
        // Same two-step picker flow as tvStart, but it writes tvEnd and endTime.
        tvEnd.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                (new DatePickerDialog(AddAdmireDialog.this.getContext(), AlertDialog.THEME_HOLO_LIGHT, (DatePickerDialog.OnDateSetListener) (new DatePickerDialog.OnDateSetListener() {
                    public final void onDateSet(DatePicker d, final int year, final int month, final int day) {
                        TimePickerDialog dialog = new TimePickerDialog(AddAdmireDialog.this.getContext(), R.style.cc_custom_compatibility_dialog_style, (TimePickerDialog.OnTimeSetListener) (new TimePickerDialog.OnTimeSetListener() {
                            public final void onTimeSet(TimePicker t, int hour, int minute) {
                                Calendar selected = Calendar.getInstance();
                                selected.set(Calendar.YEAR, year);
                                selected.set(Calendar.MONTH, month);
                                selected.set(Calendar.DAY_OF_MONTH, day);
                                selected.set(Calendar.HOUR_OF_DAY, hour);
                                selected.set(Calendar.MINUTE, minute);
                                TextView v = tvEnd;
                                v.setText(DateUtils.format(selected.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
                                setEndTime(selected.getTimeInMillis() / 1000);
                            }
                        }), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                        dialog.setTitle("选择时间");
                        dialog.show();
                    }
                }), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))).show();
            }
        });
        // Closes without sending anything; the chosen times stay in the fields.
        btCancel.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View v) {
                dismiss();
            }
        }));
        btConfirm.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View v) {
                // toIntOrNull yields null for empty text, for non-digits and for values outside
                // the int range, such as 3000000000.
                Integer num = StringsKt.toIntOrNull(etNum.getText().toString());
                // The checks run in this order: start set, end set, count positive, end not before
                // start. The first failure shows a tip and keeps the dialog open.
                if (getStartTime() <= 0L) {
                    Tips.show(getContext(), "开始时间未设置");
                } else if (getEndTime() <= 0L) {
                    Tips.show(getContext(), "结束时间未设置");
                } else if (num != null && num.intValue() > 0) {
                    // Equal times pass: start 100 with end 100 is accepted, while end 99 is
                    // rejected.
                    if (getEndTime() < getStartTime()) {
                        Tips.show(getContext(), "结束时间不能小于开始时间");
                    } else {
                        // Times are sent as decimal strings of seconds. The arguments go in the
                        // order count, start, end, reason, type.
                        viewModel.requestPermission(new AddAdmireModel(num, String.valueOf(getStartTime()), String.valueOf(getEndTime()), getReason(), getType()));
                        // Dismissed only after a request has been sent; every failed check leaves
                        // the dialog showing.
                        dismiss();
                    }
                } else {
                    Tips.show(getContext(), "点赞数未设置");
                }
            }
        }));
    }


    /**
     * Resolves PermissionViewModel from the fragment's store, records type and reason, then shows
     * the dialog. It is used in place of a plain show call so that viewModel is set before Confirm
     * can run.
     */
    public final void openForFragment(String type, String reason, Fragment fragment) {
        ViewModel viewModel = ViewModelProviders.of(fragment).get(PermissionViewModel.class);
        this.viewModel = (PermissionViewModel) viewModel;
        this.reason = reason;
        this.type = type;
        this.show();
    }

    /**
     * Activity counterpart of openForFragment. The ViewModel comes from the activity's store, so
     * it is shared by every caller that uses the same activity.
     */
    public final void openForActivity(String type, String reason, FragmentActivity fragment) {
        ViewModel viewModel = ViewModelProviders.of(fragment).get(PermissionViewModel.class);
        this.viewModel = (PermissionViewModel) viewModel;
        this.reason = reason;
        this.type = type;
        this.show();
    }
}
