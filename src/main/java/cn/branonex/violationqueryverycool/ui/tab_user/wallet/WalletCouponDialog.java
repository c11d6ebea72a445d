/*
 * Shows a dialog with coupon items in a two-column grid and two buttons. The constructors only
 * store the context, so callers must call initView with the list before showing the dialog.
 * initView sets the layout, builds a WalletCouponDialogAdapter over the list and wires the
 * buttons. Button taps go to the CouponButtonListener if one is set. getWalletCouponInfo reads the
 * current selection from the adapter.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.payment.CouponGroup;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.adapter.WalletCouponDialogAdapter;

import java.util.List;

public class WalletCouponDialog extends Dialog {
    private Context context;
    private TextView mLeftTextView, mRightTextView;
    private RecyclerView mCouponListRecyclerView;
    private WalletCouponDialogAdapter adapter;

    public WalletCouponDialog(Context context) {
        super(context);
        this.context = context;
    }

    public WalletCouponDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * adapter stays null until this runs, so getWalletCouponInfo works only after initView.
     */
    public void initView(List<CouponGroup.CouponItem> list) {
        setContentView(R.layout.dialog_wallet_coupon);
        mLeftTextView = (TextView) findViewById(R.id.tv_left);
        mRightTextView = (TextView) findViewById(R.id.tv_right);
        mCouponListRecyclerView = (RecyclerView) findViewById(R.id.rec_coupon_list);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        mCouponListRecyclerView.setLayoutManager(layoutManager);
        adapter = new WalletCouponDialogAdapter(list);
        mCouponListRecyclerView.setAdapter(adapter);
        // Must come after the findViewById calls, since it attaches handlers to the two button
        // views.
        initEvent();

    }

    /**
     * The listener field is read when a button is tapped, so setOnClickListener may be called
     * before or after initView.
     */
    private void initEvent() {
        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftButtonOnclick(v);
                }
            }
        });

        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.RightButtonOnclick(v);
                }
            }
        });
    }

    /**
     * Returns whatever getSelectGiftCode on the adapter holds at the time of the call.
     */
    public CouponGroup.CouponItem getWalletCouponInfo(){
       return adapter.getSelectGiftCode();
    }


    private CouponButtonListener listener;

    public void setOnClickListener(CouponButtonListener listener){
        this.listener=listener;
    }

    /**
     * leftButtonOnclick fires for tv_left and RightButtonOnclick for tv_right, each with the
     * tapped view.
     */
    public interface CouponButtonListener {
        public void leftButtonOnclick(View view);
        public void RightButtonOnclick(View view);

    }




}
