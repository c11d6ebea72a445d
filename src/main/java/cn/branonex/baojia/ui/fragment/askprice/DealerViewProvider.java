/*
 * Renders selectable dealer rows, binding each YiCheDealerList into a ViewHolder that caches its
 * checkbox, price, name, address and tag-strip views. inflateViewHolder inflates
 * bj_row_dealer_item and also stores a Glide RequestManager in the shared glideRequest field.
 * onBindViewHolder later uses that field to load tag icons, so a holder must be created through
 * this provider before any bind. Tapping a row flips both the checkbox and the dealer's
 * isSelectAskPrice flag, then posts a StringPair on the default EventBus.
 */
package cn.branonex.baojia.ui.fragment.askprice;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.YiCheDealerList;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.event.StringPair;
import cn.branonex.baojia.utils.ViewUtilsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 经销商列表
 */
public final class DealerViewProvider extends ItemProvider<YiCheDealerList, DealerViewProvider.ViewHolder> {
    public static final class ViewHolder extends RecyclerView.ViewHolder {
	    private final CheckBox checkBox;
	    private final TextView beforePrice;
	    private final TextView dealerAddress;
	    private final TextView dealerName;
	    private final LinearLayout flTagContent;


	    public ViewHolder(@NotNull View itemView) {
		    super(itemView);
		    Intrinsics.checkNotNullParameter(itemView, "itemView");
		    checkBox = ((CheckBox)itemView.findViewById(R.id.checkBox));
		    beforePrice = ((TextView)itemView.findViewById(R.id.beforePrice));
		    dealerName = ((TextView)itemView.findViewById(R.id.dealerName));
		    dealerAddress = ((TextView)itemView.findViewById(R.id.dealer_address));
		    flTagContent = ((LinearLayout)itemView.findViewById(R.id.fl_tag_content));

	    }

	    public final CheckBox getCheckBox() {
		    return checkBox;
	    }

	    public final TextView getBeforePrice() {
		    return beforePrice;
	    }

	    public final TextView getDealerName() {
		    return dealerName;
	    }

	    public final TextView getDealerAddress() {
		    return dealerAddress;
	    }

	    public final LinearLayout getFlTagContent() {
		    return flTagContent;
	    }

    }

    /**
     * Shared by all holders of this provider and null until the first inflateViewHolder call. Each
     * such call overwrites it with a RequestManager for the latest parent's context.
     */
    private RequestManager glideRequest;

	@Override
	protected void onBindViewHolder(@NotNull DealerViewProvider.ViewHolder holder, @NotNull final YiCheDealerList dealer) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		Intrinsics.checkNotNullParameter(dealer, "dealer");

		CheckBox checkBox = holder.getCheckBox();
		Intrinsics.checkNotNullExpressionValue(checkBox, "holder.checkBoxView");
		// Restores the checkbox from the model, because a recycled holder still shows the previous
		// dealer's state.
		checkBox.setChecked(dealer.isSelectAskPrice);

		// A new listener is set on every bind and replaces the one left from the holder's earlier
		// dealer, so a click always acts on the dealer now shown.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View it) {
				CheckBox checkBox = holder.getCheckBox();

				Intrinsics.checkNotNullExpressionValue(checkBox, "holder.checkBoxView");
				// The checkbox drives the toggle: checked becomes unchecked and the reverse, with
				// the model flag set to match. Only the deselect path logs an analytics event.
				if (checkBox.isChecked()) {
					Intrinsics.checkNotNullExpressionValue(it, "it");
					EventLogger.logEventWithValue(it.getContext(), "726_xsynewV1.0.0", "取消选择经销商");
					checkBox = holder.getCheckBox();
					Intrinsics.checkNotNullExpressionValue(checkBox, "holder.checkBoxView");
					checkBox.setChecked(false);
					dealer.isSelectAskPrice = false;
				} else {
					checkBox = holder.getCheckBox();
					Intrinsics.checkNotNullExpressionValue(checkBox, "holder.checkBoxView");
					checkBox.setChecked(true);
					dealer.isSelectAskPrice = true;
				}


				// Posted after either branch, so listeners hear about selections and deselections
				// alike; the first field is always empty.
				EventBus.getDefault().post(new StringPair("", "ask_floor_dealer"));
			}
		});

		// TextUtils.isEmpty is true for null as well as "", so a missing discount text shows "--".
		if (!TextUtils.isEmpty(dealer.discount_info)) {
			TextView beforePrice = holder.getBeforePrice();
			Intrinsics.checkNotNullExpressionValue(beforePrice, "holder.beforePriceView");
			beforePrice.setText(dealer.discount_info);
		} else {
			TextView beforePrice2 = holder.getBeforePrice();
			Intrinsics.checkNotNullExpressionValue(beforePrice2, "holder.beforePriceView");
			beforePrice2.setText("--");
		}

		TextView dealerAddress = holder.getDealerAddress();
		Intrinsics.checkNotNullExpressionValue(dealerAddress, "holder.dealer_addressView");
		dealerAddress.setText(dealer.getAddress());

		TextView dealerName = holder.getDealerName();
		Intrinsics.checkNotNullExpressionValue(dealerName, "holder.dealerNameView");
		dealerName.setText(dealer.getDealerShortName());

		// Clearing first keeps tag icons from piling up when a holder is rebound. With null tags
		// the strip simply stays empty.
		holder.getFlTagContent().removeAllViews();
		if (dealer.tags != null) {
			for (String str : dealer.tags) {
				LinearLayout flTagContent = holder.getFlTagContent();
				Intrinsics.checkNotNullExpressionValue(flTagContent, "holder.flTagContent");
				Context context = flTagContent.getContext();
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_START);
				// Each tag icon gets a fixed width of 21.6dp converted to pixels, and its height
				// wraps the image. A 5dp left margin separates it from the previous icon.
				int width_s = DensityUtils.dpToPx(21.6F);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width_s, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(DensityUtils.dpToPx(5.0F), 0, 0, 0);
				imageView.setLayoutParams(params);

				RequestManager glideRequest = DealerViewProvider.this.glideRequest;
				// throwUninitializedPropertyAccessException throws, so binding before any
				// inflateViewHolder call fails here with a named error rather than a
				// NullPointerException.
				if (glideRequest == null) {
					Intrinsics.throwUninitializedPropertyAccessException("glideRequest");
				}
				glideRequest.load(str).into(imageView);

				holder.getFlTagContent().addView(imageView);
			}
		}
	}


	@NotNull
	public DealerViewProvider.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
		DealerViewProvider.ViewHolder viewHolder = inflateViewHolder(inflater, parent);
		return viewHolder;
	}

	@NotNull
    protected DealerViewProvider.ViewHolder inflateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = ViewUtilsKt.inflate(parent, R.layout.bj_row_dealer_item, false);
		RequestManager with = Glide.with(parent.getContext());
		Intrinsics.checkNotNullExpressionValue(with, "Glide.with(parent.context)");
		glideRequest = with;

		return new DealerViewProvider.ViewHolder(inflate);
	}

}
