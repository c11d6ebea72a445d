/*
 * Finds a credit card row's image and three text views once, when the holder is built, and keeps
 * them for the code that binds the row. The fields are final, so each getter returns the same view
 * on every bind while RecyclerView reuses the holder.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

public final class CreditCardViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    /**
     * The image comes from card_img, and the name, message and description come from card_name,
     * card_message and card_desc.
     */
    private final androidx.appcompat.widget.AppCompatImageView cardImage;
    private final androidx.appcompat.widget.AppCompatTextView cardName;
    private final androidx.appcompat.widget.AppCompatTextView cardMessage;
    private final androidx.appcompat.widget.AppCompatTextView cardDesc;

    /**
     * Lookups run once per holder. A missing id throws here, and a view of the wrong class fails
     * its cast.
     */
    public CreditCardViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        // card_img must be an AppCompatImageView.
        View findViewById = itemView.findViewById(R.id.card_img);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.card_img)");
        this.cardImage = (androidx.appcompat.widget.AppCompatImageView) findViewById;
        // The three text ids must resolve to AppCompatTextView instances for these casts to
        // succeed.
        View findViewById5 = itemView.findViewById(R.id.card_name);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "itemView.findViewById(R.id.card_name)");
        this.cardName = (androidx.appcompat.widget.AppCompatTextView) findViewById5;
        View findViewById6 = itemView.findViewById(R.id.card_message);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "itemView.findViewById(R.id.card_message)");
        this.cardMessage = (androidx.appcompat.widget.AppCompatTextView) findViewById6;
        View findViewById7 = itemView.findViewById(R.id.card_desc);
        Intrinsics.checkExpressionValueIsNotNull(findViewById7, "itemView.findViewById(R.id.card_desc)");
        this.cardDesc = (androidx.appcompat.widget.AppCompatTextView) findViewById7;
    }

    /**
     * Returns the cached image view. A binder must reset its image on every bind because the
     * holder is recycled.
     */
    public final androidx.appcompat.widget.AppCompatImageView getCardImage() {
        return this.cardImage;
    }

    public final androidx.appcompat.widget.AppCompatTextView getCardName() {
        return this.cardName;
    }

    public final androidx.appcompat.widget.AppCompatTextView getCardMessage() {
        return this.cardMessage;
    }

    public final androidx.appcompat.widget.AppCompatTextView getCardDesc() {
        return this.cardDesc;
    }
}
