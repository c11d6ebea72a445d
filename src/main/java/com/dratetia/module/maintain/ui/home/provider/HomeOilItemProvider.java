/*
 * Renders one engine-oil entry in a multi-type RecyclerView list by inflating a row layout into a
 * ViewHolder that caches its views, then binding a CLOSMotorOilModel to it. Optional text such as
 * type, volume, viscosity, level and prices is hidden when missing or blank. The quantity stepper
 * writes the new amount back into the model and calls footer() on the shared HomeOilListAdapter.
 * The change button reports the row position through setSelectedPosition, and the delete button
 * opens a dialog that calls selectPosition only while more than one oil item is in the list. The
 * model's edit flag switches the row between its content group and its edit group.
 */
package com.dratetia.module.maintain.ui.home.provider;

import kotlin.text.StringsKt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.module.maintain.model.CLOSMotorOilModel;
import com.dratetia.module.maintain.ui.home.adpter.HomeOilListAdapter;
import com.dratetia.module.ownservice.R;
import com.dratetia.support.clutils.util.ViewUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 首页机油栏
 */
public final class HomeOilItemProvider extends ItemProvider {

    /**
     * Shared list adapter that receives quantity, change and delete callbacks from every row this
     * provider binds.
     */
    private final HomeOilListAdapter oilListAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        // The holder must come from createItemHolder and the model must be a CLOSMotorOilModel,
        // otherwise the casts throw ClassCastException.
        bindItem((HomeOilItemProvider.ViewHolder) holder, (CLOSMotorOilModel) model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createItemHolder(inflater, parent);
    }

    public HomeOilItemProvider(HomeOilListAdapter homeAdapter) {
        oilListAdapter = homeAdapter;
    }

    protected HomeOilItemProvider.ViewHolder createItemHolder(LayoutInflater inflater,
                                                              ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View root = inflater.inflate(R.layout.clos_maintain_home_oil_item, parent, false);
        return new HomeOilItemProvider.ViewHolder(root);
    }

    protected void bindItem(HomeOilItemProvider.ViewHolder holder, CLOSMotorOilModel model) {
        // Null is tested before isBlank, so a missing value never reaches isBlank, and a blank or
        // missing image falls back to setActualImageResource(0) instead of loading a URI.
        if (model.getMotorOilImage() == null || StringsKt.isBlank(model.getMotorOilImage())) {
            holder.getImage().setActualImageResource(0);
        } else {
            holder.getImage().setImageURI(model.getMotorOilImage());
        }
        holder.getNameText().setText(model.getTitle());
        holder.getTitleTagText().setText(model.getTag());
        if (model.getOriginalPrice() == null || StringsKt.isBlank(model.getOriginalPrice())) {
            // Every optional view sets its visibility in both branches because holders are
            // recycled, and a row must not keep a view that an earlier item showed or hid.
            holder.getMarkedPriceText().setVisibility(View.GONE);
        } else {
            // Strike-through is added to the existing paint flags. The ViewHolder
            // constructor already sets the same flag.
            holder.getMarkedPriceText().setText("¥" + model.getOriginalPrice());
            TextPaint textPaint = holder.getMarkedPriceText().getPaint();
            textPaint.setFlags(textPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.getMarkedPriceText().setVisibility(View.VISIBLE);
        }
        if (model.getType() == null || StringsKt.isBlank(model.getType())) {
            holder.getTypeText().setVisibility(View.GONE);
        } else {
            holder.getTypeText().setVisibility(View.VISIBLE);
            holder.getTypeText().setText(model.getType());
        }

        if (model.getVolume() == null || StringsKt.isBlank(model.getVolume())) {
            holder.getVolumeText().setVisibility(View.GONE);
        } else {
            holder.getVolumeText().setVisibility(View.VISIBLE);
            // The volume gets a litre suffix, so "4" is shown as "4L".
            holder.getVolumeText().setText(model.getVolume() + "L");
        }

        if (model.getViscosity() == null || StringsKt.isBlank(model.getViscosity())) {
            holder.getViscosityText().setVisibility(View.GONE);
        } else {
            holder.getViscosityText().setVisibility(View.VISIBLE);
            holder.getViscosityText().setText(model.getViscosity());
        }

        if (model.getLevel() == null || StringsKt.isBlank(model.getLevel())) {
            holder.getLevelText().setVisibility(View.GONE);
        } else {
            holder.getLevelText().setVisibility(View.VISIBLE);
            holder.getLevelText().setText(model.getLevel());
        }
        if (model.getSalePrice() == null || StringsKt.isBlank(model.getSalePrice())) {
            holder.getSellingPriceText().setVisibility(View.GONE);
        } else {
            holder.getSellingPriceText().setText("¥" + model.getSalePrice());
            holder.getSellingPriceText().setVisibility(View.VISIBLE);
        }
        // The same amount feeds the "x" label and the stepper number, so an amount of 2 shows "x2"
        // and "2".
        holder.getCountText().setText("x" + model.getAmount());
        holder.getNumText().setText(String.valueOf(model.getAmount()));
        // Listeners are replaced on every bind and capture this model. The current count is read
        // back from the stepper text rather than the model, and non-numeric text or a value of 1
        // or less is ignored, so the minimum stays 1. For example, "3" becomes 2 in both the text
        // and the model before footer() runs.
        holder.getCutButton().setOnClickListener(view -> {
                    Integer intValue = StringsKt.toIntOrNull(holder.getNumText().getText().toString());
                    if (intValue == null || intValue <= 1) {
                        return;
                    }
                    int size = intValue;
                    holder.getNumText().setText(String.valueOf(size - 1));
                    model.setAmount(size - 1);
                    oilListAdapter.footer();
                }
        );
        // There is no upper bound. Unparsable text counts as 1, so it becomes 2, while "5" becomes
        // 6, is stored in the model and is followed by footer().
        holder.getAddButton().setOnClickListener(view -> {
            Integer intValue = StringsKt.toIntOrNull(holder.getNumText().getText().toString());
            if (intValue == null) {
                intValue = 1;
            }
            int size = intValue;
            holder.getNumText().setText(String.valueOf(size + 1));
            model.setAmount(size + 1);
            oilListAdapter.footer();
        });
        // The position is read when the click happens rather than at bind time, so it follows the
        // row if items moved after binding.
        holder.getChangeButton().setOnClickListener(view ->
                oilListAdapter.setSelectedPosition(holder.getAdapterPosition())
        );
        holder.getDeleteButton().setOnClickListener((View view) -> {
                    Context context = view.getContext();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    // The item count is checked when the button is tapped, so the dialog reflects
                    // the list as it is at that moment.
                    if (hasMultipleOils()) {
                        builder.setMessage("是否要删除该机油");
                        // Only the confirm button acts: it passes the row's current adapter
                        // position to selectPosition, and cancel just dismisses the dialog.
                        builder.setPositiveButton("确认", (DialogInterface.OnClickListener) (dialogInterface, i) -> oilListAdapter.selectPosition(holder.getAdapterPosition()));
                        builder.setNegativeButton("取消", null);
                    } else {
                        builder.setMessage("不能删除哦\n就只有这么一个机油啦");
                        builder.setPositiveButton("知道了", null);
                    }
                    builder.create().show();

                }

        );
        // Edit status is applied last and always sets both groups, so exactly one of content or
        // edit is visible per row.
        if (model.isEditStatus()) {
            holder.getContentGroup().setVisibility(View.GONE);
            holder.getEditGroup().setVisibility(View.VISIBLE);
        } else {
            holder.getContentGroup().setVisibility(View.VISIBLE);
            holder.getEditGroup().setVisibility(View.GONE);
        }
    }

    // The last remaining oil item may not be deleted
    private boolean hasMultipleOils() {
        // Counts only the CLOSMotorOilModel items in the adapter field inherited from
        // ItemProvider, ignoring other row types. A list of oil, oil and another row type gives a
        // count of 2, which is true, while a single oil item gives false.
        int counter = 0;
        MultiTypeAdapter adapter = this.adapter;
        for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CLOSMotorOilModel) {
                counter += 1;
            }
        }
        return counter > 1;
    }

    /**
     * Looks up all row views once per inflated layout so that binding only sets values and
     * listeners.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView image;
        private final TextView nameText;
        private final TextView typeText;
        private final TextView volumeText;
        private final TextView viscosityText;
        private final TextView levelText;
        private final TextView sellingPriceText;
        private final TextView markedPriceText;
        private final TextView countText;
        private final TextView titleTagText;
        private final TextView cutButton;
        private final TextView addButton;
        private final TextView numText;
        private final TextView deleteButton;
        private final TextView changeButton;
        private final Group contentGroup;
        private final Group editGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            this.image = (SimpleDraweeView) itemView.findViewById(R.id.clos_motor_oil_list_image);
            this.nameText = (TextView) itemView.findViewById(R.id.clos_motor_oil_list_name);
            this.typeText = (TextView) itemView.findViewById(R.id.clos_motor_oil_tag_type);
            this.volumeText = (TextView) itemView.findViewById(R.id.clos_motor_oil_tag_volume);
            this.viscosityText = (TextView) itemView.findViewById(R.id.clos_motor_oil_tag_viscosity);
            this.levelText = (TextView) itemView.findViewById(R.id.clos_motor_oil_tag_level);
            this.sellingPriceText = (TextView) itemView.findViewById(R.id.clos_motor_oil_list_selling_price);
            this.markedPriceText = (TextView) itemView.findViewById(R.id.clos_motor_oil_list_marked_price);
            this.countText = (TextView) itemView.findViewById(R.id.clos_motor_oil_item_count);
            this.titleTagText = (TextView) itemView.findViewById(R.id.clos_motor_title_tag);
            this.cutButton = (TextView) itemView.findViewById(R.id.clos_motor_list_cut);
            this.addButton = (TextView) itemView.findViewById(R.id.clos_motor_list_add);
            this.numText = (TextView) itemView.findViewById(R.id.clos_motor_list_num);
            this.deleteButton = (TextView) itemView.findViewById(R.id.clos_motor_list_delete);
            this.changeButton = (TextView) itemView.findViewById(R.id.clos_motor_list_change);
            this.contentGroup = (Group) itemView.findViewById(R.id.clos_oil_content_group);
            this.editGroup = (Group) itemView.findViewById(R.id.clos_oil_edit_group);
            // The marked-price strike-through is added once here, on top of the existing paint
            // flags.
            TextPaint textPaint = this.markedPriceText.getPaint();
            textPaint.setFlags(textPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Enlarges the tap area of the minus and plus buttons by 5dp, converted to pixels, on
            // every side.
            int dp5 = DensityUtils.dpToPx(5.0F);
            ViewUtils.expandTouchArea(this.cutButton, dp5, dp5, dp5, dp5);
            ViewUtils.expandTouchArea(this.addButton, dp5, dp5, dp5, dp5);
        }

        public final SimpleDraweeView getImage() {
            return this.image;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getTypeText() {
            return this.typeText;
        }

        public final TextView getVolumeText() {
            return this.volumeText;
        }

        public final TextView getViscosityText() {
            return this.viscosityText;
        }

        public final TextView getLevelText() {
            return this.levelText;
        }

        public final TextView getSellingPriceText() {
            return this.sellingPriceText;
        }

        public final TextView getMarkedPriceText() {
            return this.markedPriceText;
        }

        public final TextView getCountText() {
            return this.countText;
        }

        public final TextView getTitleTagText() {
            return this.titleTagText;
        }

        public final TextView getCutButton() {
            return this.cutButton;
        }

        public final TextView getAddButton() {
            return this.addButton;
        }

        public final TextView getNumText() {
            return this.numText;
        }

        public final TextView getDeleteButton() {
            return this.deleteButton;
        }

        public final TextView getChangeButton() {
            return this.changeButton;
        }

        public final Group getContentGroup() {
            return this.contentGroup;
        }

        public final Group getEditGroup() {
            return this.editGroup;
        }
    }
}
