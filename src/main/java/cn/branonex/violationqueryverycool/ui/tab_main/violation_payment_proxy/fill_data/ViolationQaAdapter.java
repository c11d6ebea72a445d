/*
 * Binds one question-and-answer row per StringPairItem into a single TextView inflated from
 * select_violation_qa_item. When the pair's first string is empty, the row shows a fixed publicity
 * text followed by an arrow image, and a tap opens a fixed page in CommonBrowserActivity.
 * Otherwise the first string is rendered as HTML, and a tap opens the second string as the URL.
 * The create and bind overrides only delegate to the protected createQaViewHolder and bindQa, so a
 * subclass can replace either step.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.StringPairItem;
import cn.branonex.violationqueryverycool.widget.text.CenteredImageSpan;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * 问答adapter
 */
public class ViolationQaAdapter extends ItemProvider {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createQaViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindQa((QaViewHolder) viewHolder, (StringPairItem) item);
    }

    protected QaViewHolder createQaViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new QaViewHolder(inflater.inflate(R.layout.select_violation_qa_item, parent, false));
    }

    protected void bindQa(QaViewHolder viewHolder, StringPairItem item) {
        // Both branches set the text and replace the click listener, so a recycled holder never
        // keeps the previous row's content or link target.
        if (TextUtils.isEmpty(item.getFirst())) {
            // The space keeps the image apart from the text. For a resource text of length 10 the
            // content has length 12, and the span below covers index 11 to 12, which is only the
            // final character.
            String content = viewHolder.itemView.getContext().getString(R.string.payment_proxy_publicity_text) + " x";
            SpannableString spannableString = new SpannableString(content);
            // the trailing "x" is replaced by an arrow image
            spannableString.setSpan(new CenteredImageSpan(viewHolder.itemView.getContext(), R.drawable.tips_arrow), content.length() - 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.qaText.setText(spannableString);
            viewHolder.qaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonBrowserActivity.startWithUrl(viewHolder.itemView.getContext(), "http://carclub.example/url/rJx2tq");
                }
            });
        } else {
            viewHolder.qaText.setText(Html.fromHtml(item.getFirst() ));
            // The listener captures this item, so a tap opens the URL of the row as it was last
            // bound.
            viewHolder.qaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonBrowserActivity.startWithUrl(viewHolder.itemView.getContext(), item.getSecond());
                }
            });
        }
    }

    static class QaViewHolder extends RecyclerView.ViewHolder {
        private TextView qaText;

        QaViewHolder(View itemView) {
            super(itemView);

            qaText = itemView.findViewById(R.id.select_violation_qa);
        }
    }
}
