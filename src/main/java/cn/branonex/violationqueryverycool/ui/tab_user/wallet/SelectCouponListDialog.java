/*
 * Shows a dialog with a vertical list of coupons, led by a fixed row for using no coupon. Callers
 * pass the coupon list, the amount to pay and the current choice through setData. The inner
 * adapter reads the dialog's payMoney, currentCoupon and listener fields directly while binding
 * rows. Tapping a row reports it to the CouponSelectListener and stores the choice in
 * currentCoupon. Coupons whose minimum order amount is above the amount to pay are drawn lighter
 * and made unclickable.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.welfare.CouponListResponse.Coupon;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.adapter.WalletCouponDialogAdapter;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import java.util.List;

/**
 * 优惠券选择
 */
public class SelectCouponListDialog extends Dialog {
    /**
     * Kept for the adapter, which uses it to get the inflater and colour resources.
     */
    private Context context;
    private TextView mLeftTextView, mRightTextView;
    private RecyclerView mCouponListRecyclerView;
    private WalletCouponDialogAdapter adapter;
    /**
     * Compared by reference while binding, so a selection only highlights when it is the same
     * object as an entry in the list given to setData.
     */
    private Coupon currentCoupon;

    /**
     * Stays 0.0 until setData runs, so any coupon with a threshold of 1 or more draws greyed
     * before then.
     */
    private double payMoney = 0.0d;
    private SelectCouPonListAdatper selectCouPonListAdatper;

    public SelectCouponListDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SelectCouponListDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    /**
     * Runs from both constructors, so the adapter exists before any setData call.
     */
    public void initView() {
        setContentView(R.layout.dialog_wallet_coupon_list);
        mCouponListRecyclerView = (RecyclerView) findViewById(R.id.rec_coupon_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mCouponListRecyclerView.setLayoutManager(layoutManager);
        selectCouPonListAdatper = new SelectCouPonListAdatper(context);
        mCouponListRecyclerView.setAdapter(selectCouPonListAdatper);

    }

    /**
     * payMoney and currentCoupon are stored before setCoupons because setCoupons calls
     * notifyDataSetChanged, and the rebind reads both fields.
     */
    public void setData(List<Coupon> coupons, double money, Coupon currentCoupon) {
        this.payMoney = money;
        this.currentCoupon = currentCoupon;
        selectCouPonListAdatper.setCoupons(coupons);
    }


    private void initEvent() {
    }


    private class SelectCouPonListAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        private Context context;
        private List<Coupon> couponList;

        public SelectCouPonListAdatper(Context activity) {
            context = activity;
            // Gets the LayoutInflater system service, which onCreateViewHolder uses for every row.
            inflater = (LayoutInflater) context.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        }

        public void setCoupons(List<Coupon> coupons) {
            this.couponList = coupons;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing the parent with attach false gives the row the parent's layout params;
            // RecyclerView attaches the view itself.
            View view = inflater.inflate(R.layout.row_top_bottom_text, parent, false);
            NormalViewHolder holder = new NormalViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // row 0 is the "no coupon" option, the coupons follow it
            if (0 == position) {
                // Every row uses the same holder type, so the size, colour and time visibility are
                // set on each bind to undo whatever a recycled coupon row left behind.
                NormalViewHolder temp = (NormalViewHolder) holder;
                temp.titleTextView.setText("不使用优惠券");
                temp.titleTextView.setTextSize(16);
                temp.titleTextView.setTextColor(context.getResources().getColor(R.color.text_black));
                temp.timeTextView.setVisibility(View.GONE);
                temp.ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports position 0 with a null coupon. The first coupon also reports
                            // 0, so listeners must use the coupon argument to tell the two apart.
                            listener.onClick(v, position, null);

                        }
                        currentCoupon = null;
                    }
                });
				
				// The no-coupon row is red while currentCoupon is null, including when setData was
				// given a null current coupon.
				if (currentCoupon==null) {
                    temp.titleTextView.setTextColor(context.getResources().getColor(R.color.red));
                    
                } else {
                    temp.titleTextView.setTextColor(context.getResources().getColor(R.color.text_black));
                    
                }
            } else {
                // With a null list getItemCount is 1, so only row 0 binds; this check also covers
                // any other position.
                if (couponList != null) {
					
                    // The first row is the no-coupon row, so adapter position 3 maps to couponList
                    // index 2.
                    final Coupon coupon=couponList.get(position-1);
                    NormalViewHolder temp = (NormalViewHolder) holder;
                    temp.titleTextView.setText(coupon.getName());
                    temp.titleTextView.setTextSize(14);
                    temp.titleTextView.setTextColor(context.getResources().getColor(R.color.text_normal));
                    temp.timeTextView.setVisibility(View.VISIBLE);
					
					
                    // Both timestamps are in seconds and are shown as yyyy-MM-dd dates.
                    String fromTime=TimeUtils.formatTimestampSeconds(coupon.getFromTime(),"yyyy-MM-dd");
                    String endTime=TimeUtils.formatTimestampSeconds(coupon.getEndTime(),"yyyy-MM-dd");
                    String showTime=fromTime+""+endTime;
					
                    temp.timeTextView.setText(showTime);
                    temp.ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Passes position - 1, the coupon's own index in couponList,
                                // together with the coupon.
                                listener.onClick(v, position - 1, coupon);
                            }
                            currentCoupon=coupon;
                        }
                    });

                    // The selected coupon is drawn red in both texts and skips the threshold check
                    // below, so it stays clickable.
                    if (currentCoupon==coupon) {
                        temp.titleTextView.setTextColor(context.getResources().getColor(R.color.red));
                        temp.timeTextView.setTextColor(context.getResources().getColor(R.color.red));
                    }else{


                        //如果金额小于使用门槛的话则变灰
                        if(payMoney>=coupon.getMinOrderAmount().intValue()){
                            temp.titleTextView.setTextColor(context.getResources().getColor(R.color.text_normal));
                            temp.timeTextView.setTextColor(context.getResources().getColor(R.color.text_normal));
                            temp.ll_item.setClickable(true);
                        }else{
                            temp.titleTextView.setTextColor(context.getResources().getColor(R.color.text_light));
                            temp.timeTextView.setTextColor(context.getResources().getColor(R.color.text_light));
                            temp.ll_item.setClickable(false);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the no-coupon option: 3 coupons give 4 rows, and a null list gives
            // 1.
            return couponList != null ? couponList.size()+1 : 1;
        }

        /**
         * Holds the title, the date text and the clickable row container from row_top_bottom_text.
         */
        public class NormalViewHolder extends RecyclerView.ViewHolder {
            TextView titleTextView;
            TextView timeTextView;
            LinearLayout ll_item;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);

                titleTextView = itemView.findViewById(R.id.title);
                timeTextView = itemView.findViewById(R.id.time);
                ll_item = itemView.findViewById(R.id.ll_item);
            }
        }
    }

    /**
     * The listener can be set at any time, because the click handlers read the field when they
     * run.
     */
    public void setOnClickListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses only while showing, so calling it on a hidden dialog does nothing.
     */
    public void toDissmiss() {
        if (isShowing()) {
            dismiss();
        }

    }

    public interface CouponSelectListener {
        /**
         * position is 0 for the no-coupon row and the list index for a coupon, and coupon is null
         * only for the no-coupon row.
         */
        public void onClick(View view, int position, Coupon coupon);
    }

    /**
     * While this is null, taps still update currentCoupon but report to no one.
     */
    private CouponSelectListener listener;
}
