package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.LoanPackageInfo;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * The finance products of the ask-result page under its header, with the load-more footer; a tap
 * picks or drops a product for the loan application (getSelectedProducts).
 */
public class AskResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final Context context;
    private final List<LoanPackageInfo> items = new ArrayList<>();
    private final List<LoanPackageInfo> selected = new ArrayList<>();
    private View headerView;
    private View footerView;

    public AskResultAdapter(Context context) {
        this.context = context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooter() {
        footerView = null;
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        selected.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<LoanPackageInfo> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<LoanPackageInfo> getSelectedProducts() {
        return selected;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        return position - headerCount() < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return headerCount() + items.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new CarIntroductionAdapter.HeaderHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            return new CarIntroductionAdapter.HeaderHolder(footerView);
        }
        return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.bj_row_ask_result_product, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ProductHolder)) {
            return;
        }
        final LoanPackageInfo product = items.get(position - headerCount());
        final ProductHolder productHolder = (ProductHolder) holder;
        productHolder.nameView.setText(product.CompanyName + " " + product.PackageName);
        productHolder.paymentView.setText(product.MonthlyPaymentText);
        productHolder.checkBox.setChecked(selected.contains(product));
        ImageLoader.displayImage(context, new ImageRequest.ImageRequestBuilder()
                .url(product.CompanyLogoUrl).into(productHolder.logoView).build());
        productHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.remove(product)) {
                    selected.add(product);
                }
                productHolder.checkBox.setChecked(selected.contains(product));
            }
        });
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final ImageView logoView;
        final TextView nameView;
        final TextView paymentView;

        ProductHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.bj_product_check);
            logoView = itemView.findViewById(R.id.bj_product_logo);
            nameView = itemView.findViewById(R.id.bj_product_name);
            paymentView = itemView.findViewById(R.id.bj_product_payment);
        }
    }
}
