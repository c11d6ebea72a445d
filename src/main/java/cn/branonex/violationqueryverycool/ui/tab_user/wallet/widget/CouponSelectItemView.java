/*
 * Shows one coupon row for an order: it asks CouponApi for the coupons that fit the order, picks
 * the first one the pay amount qualifies for, shows its discount and reports the pick to a
 * CouponSelectListener. getDataToView must run first, because it stores the query values
 * (couponType, totalAmount, itemNum, carno) that opreateShowDialog later sends again. The fields
 * list, currentCoupon and currentPayMoney are shared by the fetch callbacks, setCurrentPayMoney
 * and the dialog. A tap on the row opens SelectCouponListDialog right away once coupons are
 * loaded; otherwise it fetches them first and then opens the dialog. The listener gets (-1, null)
 * whenever no coupon applies.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.widget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.welfare.CouponListResponse;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.SelectCouponListDialog;

import com.dratetia.support.http.ApiClient;

import java.util.List;

public class CouponSelectItemView extends LinearLayout {
    private LayoutInflater inflater;
    private CouponSelectListener mSelectCouponListener;
    private TextView mCouponContentTextView;
    private LinearLayout mItemLinearLayout;

    /**
     * The last non-empty coupon list the server returned, in server order; it stays null until a
     * fetch returns coupons. The first entry the amount qualifies for wins, so this order decides
     * the automatic pick.
     */
    private List<CouponListResponse.Coupon> list;
    /**
     * Query values saved by getDataToView so that opreateShowDialog can repeat the same request.
     */
    String totalAmount, itemNum, carno;
    int couponType;
    private double currentPayMoney;
    /**
     * Either the automatic pick or a coupon passed in through setCurrentCoupon; it is handed to
     * the dialog as its preselection.
     */
    private CouponListResponse.Coupon currentCoupon;
    /**
     * Kept so that showDialog can skip opening a second dialog while one is still on screen.
     */
    SelectCouponListDialog dialog;

    public interface CouponSelectListener {
        /**
         * position is the coupon's index in list, or -1 together with a null coupon when none
         * applies.
         */
        void select(int position, CouponListResponse.Coupon coupon);
    }

    public CouponSelectItemView(Context context) {
        super(context);
        initView();
    }

    public CouponSelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CouponSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, the returned view is this widget itself, so the lookups
        // below search its inflated children.
        View view = inflater.inflate(R.layout.widget_select_coupon, this, true);
        mCouponContentTextView = view.findViewById(R.id.tv_coupon_content);
        mItemLinearLayout = view.findViewById(R.id.ll_item);
        mItemLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is empty before the first successful fetch and after a failed one, so
                // in that case a tap refetches before it opens the dialog.
                if (list == null || list.size() == 0) {
                    opreateShowDialog();
                } else {
                    showDialog();
                }
            }
        });
    }

    public void getDataToView(int moneyType, String money, String cardTypeId, String carCarno, final double payMoney) {
        // Clickable is set back on first, since an earlier empty response may have turned it off.
        mItemLinearLayout.setClickable(true);
        currentPayMoney = payMoney;
        couponType = moneyType;
        totalAmount = money;
        itemNum = cardTypeId;
        carno = carCarno;
        ApiClient.createService(CouponApi.class).getCoupons(moneyType, "sup_yidian", "srv_qviolation", money, cardTypeId, carCarno).enqueue(new Callback<CouponListResponse>() {
            @Override
            public void onResponse(Call<CouponListResponse> call, Response<CouponListResponse> response) {
                // body() is null for a non-2xx response, and that case gets the same no-coupon
                // text as an empty list.
                CouponListResponse mDataObj = response.body();
                if (mDataObj != null) {
                    final List<CouponListResponse.Coupon> dataList = mDataObj.data;
                    if (dataList == null || dataList.size() == 0) {
                        mCouponContentTextView.setTextColor(getResources().getColor(R.color.text_normal));
                        mCouponContentTextView.setText("暂无优惠券");
                        mItemLinearLayout.setClickable(false);
                    } else {
                        list = dataList;
                        // The list field is assigned first because operateCouponData loops over
                        // the field, not over its parameter.
                        operateCouponData(dataList, payMoney);
                    }
                } else {
                    mCouponContentTextView.setTextColor(getResources().getColor(R.color.text_normal));
                    mCouponContentTextView.setText("暂无优惠券");
                    mItemLinearLayout.setClickable(false);
                }
            }

            @Override
            public void onFailure(Call<CouponListResponse> call, Throwable throwable) {
                mCouponContentTextView.setTextColor(getResources().getColor(R.color.text_normal));
                mCouponContentTextView.setText("重新获取");
                // The row stays clickable so that a tap can retry; with no list loaded, the tap
                // goes to opreateShowDialog.
                mItemLinearLayout.setClickable(true);
            }
        });
    }

    /**
     * Picks the first coupon in list whose minOrderAmount is at most payMoney. For example, with
     * payMoney 50 and minimums [100, 30, 0], index 1 is picked. The result does not have to be the
     * largest discount.
     */
    private void operateCouponData(List<CouponListResponse.Coupon> dataList, double payMoney) {
        currentPayMoney = payMoney;
        currentCoupon = null;
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            CouponListResponse.Coupon coupon = list.get(i);
            // The comparison is >=, so an amount equal to the minimum qualifies: 30 meets a
            // minimum of 30.
            if (payMoney >= coupon.minOrderAmount) {
                index = i;
                currentCoupon = coupon;
                break;
            }
        }
        // currentCoupon is reset before the loop, so it is null here when nothing matched now.
        if (currentCoupon == null) {
            mCouponContentTextView.setTextColor(getResources().getColor(R.color.text_normal));
            mCouponContentTextView.setText("暂无可用优惠券");
            mItemLinearLayout.setClickable(false);
            if (mSelectCouponListener != null) {
                // Reporting (-1, null) lets the caller drop any discount it applied earlier.
                mSelectCouponListener.select(-1, null);
            }
        } else {
            mCouponContentTextView.setTextColor(getResources().getColor(R.color.red));
            mCouponContentTextView.setText("- ¥" + currentCoupon.getMoney());
            mItemLinearLayout.setClickable(true);
            if (mSelectCouponListener != null) {
                mSelectCouponListener.select(index, currentCoupon);
            }
        }
    }

    //用于外部更改支付的金额，之后的内部操作
    public void setCurrentPayMoney(double currentPayMoney) {
        // When no list is loaded, the method returns before storing the amount, so currentPayMoney
        // keeps its earlier value.
        if (list == null || list.size() == 0) {
            return;
        }
        this.currentPayMoney = currentPayMoney;
        int index = -1;
        // A new pick is made only when there is no coupon yet or the new amount is at or below the
        // current coupon's minimum. For example, with a minimum of 30, an amount of 40 keeps the
        // coupon and the listener is not called, while 30 starts a new scan that may return the
        // same coupon.
        if (currentCoupon == null || currentPayMoney <= currentCoupon.getMinOrderAmount()) {
            for (int i = 0; i < list.size(); i++) {
                CouponListResponse.Coupon coupon = list.get(i);
                if (currentPayMoney >= coupon.minOrderAmount) {
                    index = i;
                    currentCoupon = coupon;
                    break;
                }
            }
            // The outcome is read from index because currentCoupon is not cleared before this
            // loop.
            if (index < 0) {
                mCouponContentTextView.setTextColor(getResources().getColor(R.color.text_normal));
                mCouponContentTextView.setText("暂无可用优惠券");
                mItemLinearLayout.setClickable(false);
                if (mSelectCouponListener != null) {
                    mSelectCouponListener.select(-1, null);
                }
            } else {
                mCouponContentTextView.setTextColor(getResources().getColor(R.color.red));
                mCouponContentTextView.setText("- ¥" + currentCoupon.getMoney());
                mItemLinearLayout.setClickable(true);
                if (mSelectCouponListener != null) {
                    mSelectCouponListener.select(index, currentCoupon);
                }
            }
        }

    }

    public void setCurrentCoupon(CouponListResponse.Coupon coupon) {
        // Only the field changes; the text and the listener are left alone. The value becomes the
        // next dialog's preselection and is used by the check in setCurrentPayMoney.
        currentCoupon = coupon;
    }

    public void opreateShowDialog() {
        // The stored query values are sent again; if getDataToView never ran, they are still null
        // and 0.
        ApiClient.createService(CouponApi.class).getCoupons(couponType, "sup_yidian", "srv_qviolation", totalAmount, itemNum, carno).enqueue(new Callback<CouponListResponse>() {
            @Override
            public void onResponse(Call<CouponListResponse> call, Response<CouponListResponse> response) {
                CouponListResponse mDataObj = response.body();
                if (mDataObj != null) {
                    final List<CouponListResponse.Coupon> dataList = mDataObj.data;
                    if (dataList == null || dataList.size() == 0) {
                        mCouponContentTextView.setTextColor(getResources().getColor(R.color.text_normal));
                        mCouponContentTextView.setText("暂无优惠券");
                        mItemLinearLayout.setClickable(false);
                    } else {
                        list = dataList;
                        // Clickable is restored because an earlier empty response may have turned
                        // it off.
                        mItemLinearLayout.setClickable(true);
                        // Uses the pay amount stored by getDataToView or, later, by
                        // setCurrentPayMoney.
                        operateCouponData(dataList, currentPayMoney);
                        showDialog();
                    }

                } else {
                    mCouponContentTextView.setTextColor(getResources().getColor(R.color.text_normal));
                    mCouponContentTextView.setText("暂无优惠券");
                    mItemLinearLayout.setClickable(false);
                }
            }

            @Override
            public void onFailure(Call<CouponListResponse> call, Throwable throwable) {
                mCouponContentTextView.setTextColor(getResources().getColor(R.color.text_normal));
                mCouponContentTextView.setText("重新获取");
                mItemLinearLayout.setClickable(true);
            }
        });
    }

    public void showDialog() {
        // This guard stops a second dialog from stacking on top of one that is open; otherwise a
        // new dialog is built on every call.
        if ((dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new SelectCouponListDialog(getContext(), R.style.dialogTipsTheme);
        // The dialog gets the current list, pay amount and preselected coupon at the moment it
        // opens.
        dialog.setData(list, currentPayMoney, currentCoupon);
        dialog.setOnClickListener(new SelectCouponListDialog.CouponSelectListener() {
            @Override
            public void onClick(View view, int position, CouponListResponse.Coupon coupon) {
                // The dialog is dismissed first, then the row text changes to match the choice; a
                // null coupon means the user chose not to use one.
                dialog.toDissmiss();
                if (coupon != null) {
                    mCouponContentTextView.setTextColor(getResources().getColor(R.color.red));
                    mCouponContentTextView.setText("- ¥" + coupon.getMoney());
                } else {
                    mCouponContentTextView.setTextColor(getResources().getColor(R.color.text_normal));
                    mCouponContentTextView.setText("不使用优惠券");
                }
                // The choice goes only to the listener; currentCoupon changes only through
                // setCurrentCoupon or a new automatic pick.
                if (mSelectCouponListener != null) {
                    // Position is the chosen coupon's index in list, or -1 when no coupon is used.
                    mSelectCouponListener.select(list.indexOf(coupon), coupon);
                }
            }
        });
        dialog.show();
    }

    public void setSelectCouponListener(CouponSelectListener mSelectCouponListener) {
        // Set this before getDataToView, or the automatic pick made after the fetch is not
        // reported.
        this.mSelectCouponListener = mSelectCouponListener;
    }


}
