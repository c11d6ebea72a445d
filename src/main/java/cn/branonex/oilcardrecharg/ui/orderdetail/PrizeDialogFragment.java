/*
 * Shows a scratch-card prize dialog whose texts, colors, background and link all come from the
 * prize model. onCreate sets a title-less style, and onCreateView inflates the layout once and
 * caches its child views. onActivityCreated then fills those cached views, so it relies on
 * onCreateView having run first. Scratching hides the open hint, and the scratch layer is removed
 * when it reports completion.
 */
package cn.branonex.oilcardrecharg.ui.orderdetail;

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

import cn.branonex.oilcardrecharg.R;
import com.dratetia.module.carservice.bean.CLCSPrizeModel;
import cn.branonex.oilcardrecharg.ui.widget.CLOCScratchOutView;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * Scratch-card prize dialog. It is built from a CLCSPrizeModel passed in its arguments under "PRIZE".
 */
public class PrizeDialogFragment extends DialogFragment {

    private View rootView;
    private TextView contentView;
    private ImageView closeIcon;
    private TextView titleView;
    private TextView subTitleView;
    private CLCSPrizeModel prize;
    private CLOCScratchOutView scratchView;
    private TextView buttonView;
    private TextView openView;
    private ConstraintLayout layout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touches outside the dialog do not cancel it; the button and close icon dismiss it
        // explicitly.
        getDialog().setCanceledOnTouchOutside(false);
        prize = getArguments().getParcelable("PRIZE");
        // Without a prize there is nothing to show, so the dialog dismisses itself and skips all
        // binding below.
        if (prize == null) {
            dismissAllowingStateLoss();
            return;
        }
        titleView.setText(prize.getTitle());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // model's color fields must be valid color strings.
        titleView.setTextColor(Color.parseColor(prize.getTitleColor()));

        subTitleView.setText(prize.getSubTitle());
        subTitleView.setTextColor(Color.parseColor(prize.getSubTitleColor()));
        buttonView.setText(prize.getButtonName());

        scratchView.setEraseStatusListener(new CLOCScratchOutView.EraseStatusListener() {
            @Override
            public void onEraseStart() {
                openView.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(View view) {
                // view is the scratch layer itself, hidden once it reports completion so the
                // content under it shows.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int percent) {

            }
        });
        float cornerRadius = DensityUtils.dpToPx(8);
        // RoundRectShape takes an x and a y radius for each of the four corners, hence eight equal
        // 8dp values for an evenly rounded background.
        float[] radius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        RoundRectShape rr = new RoundRectShape(radius, null, null);
        ShapeDrawable _drawable = new ShapeDrawable(rr);
        _drawable.getPaint().setColor(Color.parseColor(prize.getBackgroundColor()));
        _drawable.getPaint().setStyle(Paint.Style.FILL);
        rootView.setBackground(_drawable);

        buttonView.setOnClickListener(this::openPrizeUrl);
        closeIcon.setOnClickListener(this::onCloseClick);

        // The price is moved onto its own line and highlighted. For content "You won 5 yuan" and
        // price "5", index is 8, the new text is "You won \n5 yuan", and priceIndex is 8 + 1 + 1 =
        // 10, where the extra 1 covers the inserted newline.
        int index = prize.getContent().indexOf(prize.getPrice());
        if (index >= 0) {
            int priceIndex = index + prize.getPrice().length() + 1;
            SpannableString spannableString = new SpannableString(prize.getContent().substring(0, index) + "\n" + prize.getContent().substring(index));
            // The color span starts at the newline, covering "\n5" in the example, while the size
            // span below starts one later and covers just the price.
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.oc_new_version_orange_red)), index, priceIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            int size = 26;
            // The argument true makes 26 a size in dip rather than pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(size, true), index + 1, priceIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            contentView.setText(spannableString);
        } else {
            contentView.setText(prize.getContent());
        }
    }


    private void openPrizeUrl(View v) {
        // prize is non-null here because the click listeners are attached only after the null
        // check in onActivityCreated; the dialog closes once the URL is handed off.
        CourierManager.getInstance().getModule(AppCourierClient.class).openUrl(getContext(), prize.getUrl(), "");
        dismissAllowingStateLoss();
    }

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.cloc_custom_dialog_style;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view lookups happen only on the first call; later calls return the same
        // cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.oc_widget_prize_dialog, container, false);
            closeIcon = rootView.findViewById(R.id.clcs_prize_dialog_close_icon);
            titleView = rootView.findViewById(R.id.clcs_prize_dialog_title);
            subTitleView = rootView.findViewById(R.id.clcs_prize_dialog_sub_title);
            layout = rootView.findViewById(R.id.clcs_prize_dialog_layout);
            contentView = rootView.findViewById(R.id.clcs_prize_dialog_content);
            buttonView = rootView.findViewById(R.id.clcs_prize_dialog_button);
            scratchView = rootView.findViewById(R.id.clcs_prize_dialog_scratch_out);
            openView = rootView.findViewById(R.id.clcs_prize_dialog_open);
        }
        return rootView;
    }

    public void show(FragmentManager fragmentManager, String tag) {
        // Any exception from showing, such as one thrown after the host's state is saved, is
        // swallowed, so the dialog simply does not appear and the caller is not told.
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            // 忽略显示时的异常
        }
    }

}
