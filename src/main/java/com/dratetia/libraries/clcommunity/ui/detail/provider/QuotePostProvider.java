/*
 * Renders a quoted reply row for a FloorReplyItem, passing all text binding to
 * QuestionBinder.bindRichQuote on a single RichTextView. Full binds always run that call. Payload
 * binds run it once for each "del" or "nick" payload and ignore every other payload.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.dratetia.FloorReplyItem;
import com.dratetia.libraries.clcommunity.ui.detail.provider.question.QuestionBinder;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.text.RichTextView;

import java.util.Iterator;
import java.util.List;

public final class QuotePostProvider extends com.dratetia.libraries.clui.multitype.ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((QuotePostProvider.ViewHolder) holder, (FloorReplyItem) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List payloads) {
        // If the payload list is empty, bindPayloads loops over nothing and the row keeps its old
        // content.
        bindPayloads((QuotePostProvider.ViewHolder) holder, (FloorReplyItem) item, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected QuotePostProvider.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // The inflater parameter is not used; the layout is inflated from the parent's context
        // with attachToRoot false.
        return new QuotePostProvider.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.dratetia.libraries.clcommunity.R.layout.clcom_topic_reply_layout, parent, false));
    }

    protected void bindHolder(QuotePostProvider.ViewHolder holder, FloorReplyItem c) {
        QuestionBinder.INSTANCE.bindRichQuote((BaseHolder) holder, holder.getContentView(), c);
    }

    protected void bindPayloads(QuotePostProvider.ViewHolder holder, FloorReplyItem c, List<Object> payloads) {
        Iterator<Object> iterator = payloads.iterator();

        while (iterator.hasNext()) {
            Object payload = iterator.next();
            // Each matching payload triggers its own rebind, so a list holding both "del" and
            // "nick" rebinds twice.
            if ("del".equals(payload) || "nick".equals(payload)) {
                QuestionBinder.INSTANCE.bindRichQuote((BaseHolder) holder, holder.getContentView(), c);
            }
        }

    }

    public final class ViewHolder extends BaseHolder {
        @BindViewName("tvContent")
        public RichTextView contentView;

        public final RichTextView getContentView() {
            return this.contentView;
        }

        public ViewHolder(View view) {
            super(view);
        }
    }
}
