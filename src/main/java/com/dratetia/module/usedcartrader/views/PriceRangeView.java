/*
 * A price filter panel with a vertical list of preset price ranges and two fields for a custom
 * range. The choice goes out through one OnRangeSelectListener. Tapping a preset row passes that
 * row's NormalRange on unchanged. The confirm button checks the fields and builds a new
 * NormalRange from them. Everything is wired in the constructor, so the public view fields are
 * filled as soon as the view exists. With no listener set, a choice produces nothing.
 */
package com.dratetia.module.usedcartrader.views;

import kotlin.Unit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.SimpleMultiAdapter;
import com.dratetia.module.usedcartrader.adpter.provider.PriceItemViewProvider;
import com.dratetia.module.usedcartrader.model.NormalRange;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;

public final class PriceRangeView extends LinearLayout {

    //view
    public View mView;
    public RecyclerView recPrice;
    public Button btnSure;
    public EditText etLowView, etBigView;

    //listener
    private OnRangeSelectListener listener;

    /**
     * Gets every choice, whether it comes from a preset row or from the custom fields.
     */
    public interface OnRangeSelectListener {
        void onRangeSelected(NormalRange range);
    }


    public PriceRangeView(Context context) {
        this(context, null);
    }

    public PriceRangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceRangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so mView is this layout itself.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.cluct_widget_price_view, this, true);
        btnSure = mView.findViewById(R.id.btn_sure);
        etLowView = mView.findViewById(R.id.et_low);
        etBigView = mView.findViewById(R.id.et_big);
        recPrice = mView.findViewById(R.id.rec_price);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recPrice.setLayoutManager(linearLayoutManager);
        SimpleMultiAdapter adapter = new SimpleMultiAdapter();
        // The provider is registered before setItems, so NormalRange entries already have a
        // provider mapped when the list is filled.
        registerRowProvider(adapter);
        recPrice.setAdapter(adapter);
        setDataToView(adapter);
        btnSure.setOnClickListener(v -> {
            // Only both fields being empty is rejected. A single filled field is accepted as an
            // open-ended range.
            if (TextUtils.isEmpty(etBigView.getText()) && TextUtils.isEmpty(etLowView.getText())) {
                ViewExtKt.toast(PriceRangeView.this, "请输入价格");
                return;
            }
            // The two values are compared only when both fields are filled. Equal values are
            // rejected too: low 5 with high 5 shows the toast.
            if (!TextUtils.isEmpty(etBigView.getText()) && !TextUtils.isEmpty(etLowView.getText())
                    && Integer.parseInt(etBigView.getText().toString()) <= Integer.parseInt(etLowView.getText().toString())) {
                ViewExtKt.toast(PriceRangeView.this, "最大价格需要高于最小价格");
                return;
            }

            if (listener != null) {
                // Low empty and high "12" gives text "12万以下" with value "0-12". High empty and low
                // "8" gives "8万以上" with "8-". Both filled gives "8-12万" with "8-12". The fields
                // are read at click time, so replacing them through the setters changes which
                // fields are read.
                if (TextUtils.isEmpty(etLowView.getText())) {
                    listener.onRangeSelected(new NormalRange("price", etBigView.getText() + "万以下", "0-" + etBigView.getText()));
                } else if (TextUtils.isEmpty(etBigView.getText())) {
                    listener.onRangeSelected(new NormalRange("price", etLowView.getText() + "万以上", etLowView.getText() + "-"));
                } else {
                    listener.onRangeSelected(new NormalRange("price", etLowView.getText().toString() + "-" + etBigView.getText() + "万", etLowView.getText() + "-" + etBigView.getText()));
                }
            }
        });
    }

    private void setDataToView(SimpleMultiAdapter adapter) {
        MultiTypeList mDataList = new MultiTypeList();
        // Preset values use the same "low-high" form that the confirm button builds, with an open
        // upper end written as a trailing dash, as in "60-".
        mDataList.add(new NormalRange("price", "不限", ""));
        mDataList.add(new NormalRange("price", "3万以下", "0-3"));
        mDataList.add(new NormalRange("price", "3-5万", "3-5"));
        mDataList.add(new NormalRange("price", "5-8万", "5-8"));
        mDataList.add(new NormalRange("price", "8-10万", "8-10"));
        mDataList.add(new NormalRange("price", "10-15万", "10-15"));
        mDataList.add(new NormalRange("price", "15-20万", "15-20"));
        mDataList.add(new NormalRange("price", "20-30万", "20-30"));
        mDataList.add(new NormalRange("price", "30-60万", "30-60"));
        mDataList.add(new NormalRange("price", "60万以上", "60-"));
        adapter.setItems(mDataList);
    }

    private void registerRowProvider(SimpleMultiAdapter adapter) {
        // The provider's callback is a Kotlin function, so the lambda must return Unit.INSTANCE.
        adapter.register(NormalRange.class, new PriceItemViewProvider(range -> {
            rowClick(range);
            return Unit.INSTANCE;
        }));
    }

    private void rowClick(NormalRange range) {
        // Row taps made before setListener is called are dropped.
        if (listener != null) {
            listener.onRangeSelected(range);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns reporting off.
     */
    public final void setListener(OnRangeSelectListener lis) {
        listener = lis;
    }

    public final View getMView() {
        return mView;
    }

    public final void setMView(View view) {
        mView = view;
    }

    public final RecyclerView getRecPrice() {
        return recPrice;
    }

    /**
     * A replacement RecyclerView gets neither the layout manager nor the adapter set up in
     * initViews.
     */
    public final void setRecPrice(RecyclerView view) {
        recPrice = view;
    }

    public final Button getBtnSure() {
        return btnSure;
    }

    /**
     * A replacement button gets no click handler from this class, because the handler was attached
     * to the original button in initViews.
     */
    public final void setBtnSure(Button button) {
        btnSure = button;
    }

    public final EditText getEtLowView() {
        return etLowView;
    }

    public final void setEtLowView(EditText text) {
        etLowView = text;
    }

    public final EditText getEtBigView() {
        return etBigView;
    }

    public final void setEtBigView(EditText text) {
        etBigView = text;
    }
}
