/*
 * Shows a prize passed under the "PRIZE" argument: a title, subtitle and button text in server
 * colors, a scratch-off layer over the content, and a rounded background in the prize color.
 * onCreateView inflates and looks up the views, and onActivityCreated then fills them, so the
 * views exist before the prize is applied. The button opens the prize URL through the courier
 * module and dismisses; the close icon only dismisses.
 */
package com.dratetia.module.carservice.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CLCSPrizeModel;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public class CLCSPrizeDialogFragment extends DialogFragment {

    private View rootView;
    private ImageView closeIcon;
    private TextView titleView;
    private TextView subTitleView;
    private ConstraintLayout prizeLayout;
    private TextView contentView;
    private TextView buttonView;
    private CLCSScratchOutView scratchOutView;
    private TextView openView;

    private CLCSPrizeModel prize;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touches outside the dialog do not cancel it.
        getDialog().setCanceledOnTouchOutside(false);

        CLCSPrizeModel clcsPrizeModel = getArguments().getParcelable("PRIZE");
        prize = clcsPrizeModel;

        // With no prize nothing is bound. dismissAllowingStateLoss does not throw if the state has
        // already been saved.
        if (prize == null) {
            dismissAllowingStateLoss();
            return;
        }

        titleView.setText(prize.getTitle());
        // Color.parseColor throws IllegalArgumentException on a color string it cannot parse.
        titleView.setTextColor(Color.parseColor(prize.getTitleColor()));

        subTitleView.setText(prize.getSubTitle());
        subTitleView.setTextColor(Color.parseColor(prize.getSubTitleColor()));

        buttonView.setText(prize.getButtonName());

        // Starting to scratch hides the open hint, and when erasing completes the view passed to
        // onEraseComplete is hidden. Percent progress is ignored.
        scratchOutView.setEraseStatusListener(new CLCSScratchOutView.EraseStatusListener() {
            @Override
            public void onEraseStart() {
                openView.setVisibility(View.GONE);
            }

            @Override
            public void onPercentChanged(int percent) {

            }

            @Override
            public void onEraseComplete(View v) {
                v.setVisibility(View.GONE);
            }
        });

        // 8dp is converted to pixels. RoundRectShape takes x and y radius pairs for four corners,
        // hence eight equal values.
        float rounds = DensityUtils.dpToPx(8.0f);
        float roundsArray[] = new float[]{rounds, rounds, rounds, rounds, rounds, rounds, rounds, rounds};
        RoundRectShape roundRectShape = new RoundRectShape(roundsArray, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(Color.parseColor(prize.getBackgroundColor()));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

        rootView.setBackground(shapeDrawable);

        buttonView.setOnClickListener(this::onButtonClicked);
        closeIcon.setOnClickListener(this::onCloseClicked);

        // Uses the first occurrence of the price; if the content does not contain it, the plain
        // content is shown.
        int startIndex = prize.getContent().indexOf(prize.getPrice());
        if (startIndex >= 0) {
            // The +1 accounts for the newline inserted before the price. Example: content "Win 10
            // off" with price "10" gives startIndex 4, text "Win \n10 off" and endIndex 7. The
            // color span covers "\n10", and the 26sp span runs from 5 to 7.
            int endIndex = startIndex + prize.getPrice().length() + 1;
            SpannableString spannableString =
                    new SpannableString(prize.getContent().substring(0, startIndex) + "\n" + prize.getContent().substring(startIndex));
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.clcs_new_version_orange_red)),
                    startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Passing true makes 26 a dip size. Starting one past the color span leaves the
            // newline at normal size.
            spannableString.setSpan(new AbsoluteSizeSpan(26, true),
                    startIndex + 1, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            contentView.setText(spannableString);
        } else {
            contentView.setText(prize.getContent());
        }
    }

    /**
     * Opens the prize URL and then dismisses.
     */
    private void onButtonClicked(View v) {
        CourierManager.getInstance()
                .getModule(AppCourierClient.class)
                .openUrl(getContext(), prize.getUrl(), "");

        dismissAllowingStateLoss();
    }

    private void onCloseClicked(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the module's own dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.clcs_custom_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and looked up only once; a later call returns the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clcs_widget_prize_dialog, container, false);

            closeIcon = rootView.findViewById(R.id.clcs_prize_dialog_close_icon);

            titleView = rootView.findViewById(R.id.clcs_prize_dialog_title);
            subTitleView = rootView.findViewById(R.id.clcs_prize_dialog_sub_title);

            prizeLayout = rootView.findViewById(R.id.clcs_prize_dialog_layout);

            contentView = rootView.findViewById(R.id.clcs_prize_dialog_content);
            buttonView = rootView.findViewById(R.id.clcs_prize_dialog_button);

            scratchOutView = rootView.findViewById(R.id.clcs_prize_dialog_scratch_out);
            openView = rootView.findViewById(R.id.clcs_prize_dialog_open);
        }

        return rootView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // show commits a fragment transaction, which can throw, for example after the state is
        // saved. Any exception is swallowed, so the dialog is simply not shown.
        try {
            super.show(manager, tag);
        } catch (Exception ignored) {
        }
    }
}
