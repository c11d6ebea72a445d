package com.dratetia.module.carservice.ui.activity.violation_pay;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clui.tips.TipsToast;
import com.dratetia.libraries.clui.viewpager.CLAutoViewPager;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.adapter.BannerAdapter;
import com.dratetia.module.carservice.ui.activity.CLCSPhotoActivity;
import com.dratetia.module.carservice.viewmodel.CLCSFillInTicketViewModel;
import com.dratetia.support.clutils.util.DateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 罚单代缴：填写罚单信息页. Written from its callers (TicketPaymentOrderActivity when a ticket's amount or
 * date is missing, DeepLinkRouter's autopaiwz://toolkit/ticketorder?fadanhao=, the courier route "PayTicketFillIn"):
 * the ticket number, the fine, the penalty date and an optional photo of the ticket go on to
 * TicketPaymentOrderActivity; the banner shows the ticket notices of CLCSFillInTicketViewModel.
 */
public class CarServiceFillInTicketActivity extends CLCSPhotoActivity {

    private EditText ticketNumberEdit;
    private EditText moneyEdit;
    private TextView dateText;
    private ImageView photoImage;
    private TextView nextButton;

    /** Epoch milliseconds of the chosen penalty date; 0 means not chosen yet. */
    private long violationTime;
    private String photoPath;

    /**
     * @param ticketNumber 罚单编号, may be null
     */
    public static void start(Context context, String ticketNumber) {
        Intent intent = new Intent(context, CarServiceFillInTicketActivity.class);
        intent.putExtra("ticketNumber", ticketNumber);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clcs_activity_fill_in_ticket;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("填写罚单信息");
        ticketNumberEdit = findViewById(R.id.clcs_fill_in_ticket_number_et);
        moneyEdit = findViewById(R.id.clcs_fill_in_ticket_money_et);
        dateText = findViewById(R.id.clcs_fill_in_ticket_date_tv);
        photoImage = findViewById(R.id.clcs_fill_in_ticket_photo_iv);
        nextButton = findViewById(R.id.clcs_fill_in_ticket_next_tv);
        ticketNumberEdit.setText(getIntent().getStringExtra("ticketNumber"));
        dateText.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        final CLAutoViewPager bannerPager = findViewById(R.id.clcs_fill_in_ticket_banner);
        final BannerAdapter bannerAdapter = new BannerAdapter(bannerPager);
        bannerPager.setAdapter(bannerAdapter);
        CLCSFillInTicketViewModel viewModel = new ViewModelProvider(this).get(CLCSFillInTicketViewModel.class);
        viewModel.getTicketList().observe(this, (List<com.dratetia.module.carservice.bean.NoticeItem> notices) -> {
            if (notices != null && !notices.isEmpty()) {
                bannerAdapter.setData(notices);
                bannerPager.setVisibility(View.VISIBLE);
            }
        });
        viewModel.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v == dateText) {
            showDatePicker();
        } else if (v == photoImage) {
            takePhoto().camera().count(1).start();
        } else if (v == nextButton) {
            submit();
        }
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.clcs_custom_compatibility_dialog_style,
                (picker, year, month, dayOfMonth) -> {
                    violationTime = new GregorianCalendar(year, month, dayOfMonth).getTimeInMillis();
                    dateText.setText(DateUtils.formatDate(violationTime / 1000, "yyyy-MM-dd"));
                },
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * The payment page sends the user back here while the amount or the date is 0, so both are
     * required; the photo is uploaded by the payment page when one was taken.
     */
    private void submit() {
        String ticketNumber = ticketNumberEdit.getText().toString().trim();
        float money = 0f;
        try {
            money = Float.parseFloat(moneyEdit.getText().toString());
        } catch (NumberFormatException e) {
        }
        if (TextUtils.isEmpty(ticketNumber)) {
            TipsToast.show(this, "请填写罚单编号");
        } else if (money <= 0) {
            TipsToast.show(this, "请填写罚款金额");
        } else if (violationTime == 0) {
            TipsToast.show(this, "请选择处罚日期");
        } else {
            TicketPaymentOrderActivity.start(this, ticketNumber, money, violationTime, photoPath);
            finish();
        }
    }

    @Override
    public void onPhotoCompleted(List<String> photos) {
        if (photos != null && !photos.isEmpty() && !TextUtils.isEmpty(photos.get(0))) {
            photoPath = photos.get(0);
            Glide.with(this).load(photoPath).into(photoImage);
        }
    }
}
