/*
 * Renders CreditCardModel items in the row_loan_surplus_card_view layout. The logo is loaded into
 * the card image, and the name and loan amount fill two text views, with null shown as empty text.
 * An optional ColoredText footer supplies both the description text and its colour. Each bound row
 * gets a CreditCardClickListener tied to this model, so a tap opens that card's link.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.carservice.BannerData.CreditCardGroup.CreditCardModel;
import cn.branonex.violationqueryverycool.model.carservice.ColoredText;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;

import org.jetbrains.annotations.NotNull;

public final class CreditCardProvider extends ItemProvider<CreditCardModel, CreditCardViewHolder> {

    @Override
    public void onBindViewHolder(@NotNull CreditCardViewHolder holder, @NotNull CreditCardModel item) {
        bindCard(holder, item);
    }

    @NotNull
    @Override
    public CreditCardViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        return createCardHolder(inflater, parent);
    }

    @NotNull
    protected CreditCardViewHolder createCardHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View baseLayout = inflater.inflate(R.layout.row_loan_surplus_card_view, parent, false);
        return new CreditCardViewHolder(baseLayout);
    }

    protected void bindCard(@NotNull CreditCardViewHolder holder, @NotNull CreditCardModel model) {
        ImageView cardImage = holder.getCardImage();
        ViewExtKt.load(cardImage, model.getLogo());

        String name = model.getName();
        // A null name or amount is shown as empty text rather than being passed through.
        holder.getCardName().setText(name != null ? name : "");
        String amount = model.getL0anamount();
        holder.getCardMessage().setText(amount != null ? amount : "");

        ColoredText footer = model.getFooter();
        // Without a footer the description is cleared so a recycled row never keeps the previous
        // item's footer; text and colour are only set here.
        if (footer != null) {
            String content = footer.getContent();
            holder.getCardDesc().setText(content != null ? content : "");
            try {
                // Color.parseColor accepts strings such as "#FF5722" but throws for a null or
                // malformed string. Because the try covers only the colour, the content set above
                // still appears when parsing fails.
                holder.getCardDesc().setTextColor(Color.parseColor(footer.getColor()));
            } catch (Exception e) {
                // A missing or malformed colour keeps the default text colour
            }
        } else {
            holder.getCardDesc().setText("");
        }

        holder.itemView.setOnClickListener(new CreditCardClickListener(holder, model));
    }

}
