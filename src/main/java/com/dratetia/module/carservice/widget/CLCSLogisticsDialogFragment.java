/*
 * Shows an order's shipment tracking in a centered dialog: the receiver's contact details, a
 * status title, and a timeline list of tracking entries. The order detail travels as a parcelable
 * argument from newInstance, is read back in onActivityCreated, and is then bound into views that
 * onCreateView inflated and looked up earlier. Each tracking entry becomes one row in the nested
 * Adapter, and the row at position 0 is styled as the latest status. showDialog attaches the
 * fragment under a fixed tag, and onStart sizes the dialog window.
 */
package com.dratetia.module.carservice.widget;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;
import com.dratetia.support.clutils.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CLCSLogisticsDialogFragment extends DialogFragment {

    private View rootView;
    private CLCSInspectionOrderDetail orderDetail;
    private TextView titleView;
    private TextView addressView;
    private TextView phoneView;
    private TextView receiverView;
    private RecyclerView detailsList;
    private ImageView closeButton;

    /**
     * Use this factory rather than the constructor, because the order detail must sit in the
     * arguments bundle to be available again when the fragment is recreated.
     */
    public static CLCSLogisticsDialogFragment newInstance(CLCSInspectionOrderDetail orderDetail) {
        CLCSLogisticsDialogFragment fragment = new CLCSLogisticsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("logisticsDetail", orderDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs onCreateView to have already filled the view fields. Requires express and its
     * logistics list to be non-null with at least one entry, since entry 0 is read directly.
     */
    private void bindData() {
        // A missing contact leaves the address, phone and receiver views with whatever text the
        // layout gives them.
        if (orderDetail.contact != null) {
            String address = orderDetail.contact.region + " " + orderDetail.contact.address;
            addressView.setText(address);
            phoneView.setText(orderDetail.contact.phone);
            receiverView.setText(orderDetail.contact.name);
        }
        // The title depends only on whether the first entry's description contains the given
        // marker text, choosing one of two status labels.
        titleView.setText(orderDetail.express.logistics.get(0).desc.contains("签收") ? "已签收" : "运输中");

        closeButton.setOnClickListener(this::onCloseClicked);

        Adapter adapter = new Adapter();
        detailsList.setLayoutManager(new LinearLayoutManager(getContext()));
        detailsList.setAdapter(adapter);

        adapter.setItems(orderDetail.express.logistics);
    }

    private void onCloseClicked(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments read here are the bundle written by newInstance, under the same key.
        orderDetail = getArguments().getParcelable("logisticsDetail");
        bindData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caching rootView means a second view creation on the same instance reuses the inflated
        // layout, so initViews runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clcs_dialog_express_logistics, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        titleView = rootView.findViewById(R.id.clcs_dialog_express_logistics_title);
        addressView = rootView.findViewById(R.id.clcs_dialog_express_logistics_detail_address);
        phoneView = rootView.findViewById(R.id.clcs_dialog_express_logistics_detail_phone);
        receiverView = rootView.findViewById(R.id.clcs_dialog_express_logistics_detail_receiver);
        detailsList = rootView.findViewById(R.id.clcs_dialog_express_logistics_detail_details);
        closeButton = rootView.findViewById(R.id.clcs_dialog_express_logistics_detail_close);
    }

    /**
     * Drops any other fragment already under the tag, then adds this one unless it is already
     * added. State-loss commits let this run even after the host has saved its state.
     */
    public void showDialog(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag("logisticsDialogFragment");
        if (fragment != null && fragment != this) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        if (!isAdded()) {
            fragmentManager.beginTransaction().add(this, "logisticsDialogFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so its size can be set here. For example, a 1080×1920 px
        // screen at density 3 gives 1080−180 = 900 px wide and 1920−360 = 1560 px high.
        if (getDialog() != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            if (getDialog().getWindow() != null) {
                WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
                params.width = (int) (dm.widthPixels - 60 * dm.density);
                params.height = (int) (dm.heightPixels - 120 * dm.density);
                params.gravity = Gravity.CENTER;
                getDialog().getWindow().setAttributes(params);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the no-title style
        // and theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.clcs_shareDialog);
    }

    /**
     * Holds its own copy of the tracks, which setItems replaces as a whole.
     */
    static class Adapter extends RecyclerView.Adapter {

        private List<CLCSInspectionOrderDetail.ExpressTrack> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.clcs_express_logistics_detail_item, parent, false));
        }

        public void bindItem(@NonNull ItemHolder holder, int position) {
            CLCSInspectionOrderDetail.ExpressTrack expressTrack = items.get(position);
            // With this pattern, a time of 5 March 14:30 shows as "03-05" above "14:30" on two
            // lines.
            holder.dateView.setText(DateUtils.format(expressTrack.time, "MM-dd\nHH:mm"));
            holder.detailView.setText(expressTrack.desc);

            // Both branches set the line visibility, text color and dot tint, because a recycled
            // holder may still carry the other style.
            if (position == 0) { //最新状态
                // Hiding the top connector makes the timeline start at the first dot.
                holder.topLine.setVisibility(View.INVISIBLE);
                holder.spotView.getBackground();
                holder.detailView.setTextColor(holder.detailView.getContext().getResources().getColor(R.color.clcs_common_blue));
                int color = holder.itemView.getContext().getResources().getColor(R.color.clcs_common_blue);
                DrawableCompat.setTint(holder.spotView.getBackground(), color);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
                holder.detailView.setTextColor(holder.detailView.getContext().getResources().getColor(R.color.clcs_text_normal));
                int color = holder.itemView.getContext().getResources().getColor(R.color.clcs_text_normal);
                DrawableCompat.setTint(holder.spotView.getBackground(), color);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Clears the list before adding all the tracks, so repeated calls replace the rows instead
         * of appending to them, and then redraws every row.
         */
        void setItems(List<CLCSInspectionOrderDetail.ExpressTrack> tracks) {
            items.clear();
            items.addAll(tracks);
            notifyDataSetChanged();
        }

    }

    /**
     * Caches the four views of one row so that binding does no view lookups.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView detailView;
        private View topLine;
        private View spotView;

        ItemHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.clcs_express_logistics_detail_item_date);
            detailView = itemView.findViewById(R.id.clcs_express_logistics_detail_item_detail);
            topLine = itemView.findViewById(R.id.clcs_express_logistics_detail_item_top_line);
            spotView = itemView.findViewById(R.id.clcs_express_logistics_detail_item_spot);
        }
    }

}
