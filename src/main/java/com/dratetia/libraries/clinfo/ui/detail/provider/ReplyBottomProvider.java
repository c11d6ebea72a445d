/*
 * Binds the footer row under a reply in a recycler list: the reply's content, drawn by the shared
 * reply renderer, and a tappable count of its replies that opens the reply list. The list calls
 * onCreateViewHolder to inflate the row into a ReplyHolder. It then calls onBindViewHolder for a
 * full bind, or its payload variant for partial updates tagged "num" or "del". Both constructors
 * resolve the same CIInfoViewModel type, from either the owning fragment or the owning activity.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyItem;
import com.dratetia.libraries.clinfo.ui.detail.vm.CIInfoViewModel;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.Arrays;
import java.util.List;

public final class ReplyBottomProvider extends ItemProvider {

    /**
     * Comes from the ViewModelProviders lookup on the owner, so it is the same instance that other
     * users of that fragment or activity receive.
     */
    private final CIInfoViewModel viewModel;

    private AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    public final class ReplyHolder extends BaseHolder {

        @BindViewName(name = "content")
        public RichTextView content;

        @BindViewName(name = "count")
        public TextView count;

        public ReplyHolder(View view) {
            super(view);
        }

        /**
         * The getters throw UninitializedPropertyAccessException, naming the field, when the view
         * was never assigned, instead of returning null.
         */
        public final RichTextView getContent() {
            RichTextView view = content;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("content");
            }
            return view;
        }

        public final TextView getCount() {
            TextView view = count;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("count");
            }
            return view;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts assume this provider is registered only for ReplyItem rows with holders made
        // by createReplyHolder. Any other pairing throws ClassCastException.
        bindReply((ReplyHolder) holder, (ReplyItem) o);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o, List payloads) {
        bindReplyPayloads((ReplyHolder) holder, (ReplyItem) o, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createReplyHolder(inflater, parent);
    }

    public ReplyBottomProvider(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        ViewModel viewModel = ViewModelProviders.of(fragment).get(CIInfoViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(fr\u2026nfoViewModel::class.java]");
        this.viewModel = (CIInfoViewModel) viewModel;
    }

    public ReplyBottomProvider(FragmentActivity fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        ViewModel viewModel = ViewModelProviders.of(fragment).get(CIInfoViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(fr\u2026nfoViewModel::class.java]");
        this.viewModel = (CIInfoViewModel) viewModel;
    }

    protected ReplyHolder createReplyHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflates without attaching to parent, because the RecyclerView attaches the row itself.
        return new ReplyHolder(inflater.inflate(R.layout.clinfo_topic_reply_layout_2, parent, false));
    }

    protected void bindReply(ReplyHolder holder, ReplyItem c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        // Null or empty content shows the fixed label meaning "unsupported display type" instead
        // of calling the renderer.
        if (TextUtils.isEmpty(c.getModel().content)) {
            holder.getContent().setText("不支持的展示类型");
        } else {
            TopicReplyProvider.ReplyRenderer.renderPostContent(holder, holder.getContent(), c);
        }
        // The count is hidden at zero or below, but its text is still set. For example, num 3
        // shows the text meaning "3 replies in total".
        holder.getCount().setVisibility(c.getNum() > 0 ? View.VISIBLE : View.GONE);
        TextView count = holder.getCount();
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // String.format uses the default locale when it writes the number.
        String format = String.format("共%d条回复", Arrays.copyOf(new Object[]{Integer.valueOf(c.getNum())}, 1));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        count.setText(format);
        // A new listener is attached on each bind, so a recycled holder opens the replies of its
        // current item and not a previous one.
        holder.getCount().setOnClickListener(new ReplyBottomClickListener(c));
    }

    protected void bindReplyPayloads(ReplyHolder holder, ReplyItem c, List<Object> payloads) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");
        // Only the first payload is read, so later tags in the same update are ignored. An empty
        // payload list makes get(0) throw IndexOutOfBoundsException.
        Object tag = payloads.get(0);
        // "num" refreshes the count text and its visibility.
        if (Intrinsics.areEqual(tag, "num")) {
            holder.getCount().setVisibility(c.getNum() > 0 ? View.VISIBLE : View.GONE);
            TextView count = holder.getCount();
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String format = String.format("共%d条回复", Arrays.copyOf(new Object[]{Integer.valueOf(c.getNum())}, 1));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
            count.setText(format);
        }
        // A "del" tag re-renders the content and leaves the count unchanged. Unlike the full bind,
        // it does no empty-content check.
        if (Intrinsics.areEqual(tag, "del")) {
            TopicReplyProvider.ReplyRenderer.renderPostContent(holder, holder.getContent(), c);
        }
    }

}
