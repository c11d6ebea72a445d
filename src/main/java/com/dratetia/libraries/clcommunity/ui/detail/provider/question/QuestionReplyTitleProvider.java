/*
 * Renders the title row above question replies: the title text plus two sort toggles, default and
 * latest. Binding marks one toggle selected from the item's sort state and attaches click
 * listeners that ask the shared TopicReplyViewModel to switch mode. The view model comes from the
 * owner given to the constructor. It is fetched lazily on the first click that changes the mode,
 * then reused. The casts in onBindViewHolder require this provider to receive only
 * QuestionReplyTitle items.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider.question;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.dratetia.QuestionReplyTitle;
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicReplyViewModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class QuestionReplyTitleProvider extends ItemProvider {
    /**
     * Created with LazyThreadSafetyMode.NONE, so the first getValue runs ViewModelSupplier without
     * locking and caches its result for every later call.
     */
    private final Lazy viewModelLazy;

    public static final class QuestionReplyTitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView countView;
        private final TextView defaultSortView;
        private final TextView latestSortView;

        public QuestionReplyTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.clcom_question_reply_title_count);
            defaultSortView = itemView.findViewById(R.id.clcom_question_reply_sort_default);
            latestSortView = itemView.findViewById(R.id.clcom_question_reply_sort_latest);
        }

        public final TextView getCountView() {
            return countView;
        }

        public final TextView getDefaultSortView() {
            return defaultSortView;
        }

        public final TextView getLatestSortView() {
            return latestSortView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((QuestionReplyTitleViewHolder) holder, (QuestionReplyTitle) item);
    }

    public QuestionReplyTitleProvider(@NonNull ViewModelStoreOwner viewModelStoreOwner) {
        super();
        viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelSupplier(viewModelStoreOwner));
    }

    protected QuestionReplyTitleViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcom_row_question_reply_title, parent, false);
        return new QuestionReplyTitleViewHolder(view);
    }

    protected void bindHolder(@NonNull final QuestionReplyTitleViewHolder holder, @NonNull final QuestionReplyTitle item) {
        holder.getCountView().setText(item.getTitle());
        // State 0 selects default; every other value, not just 1, selects latest.
        if (item.getSortState() == 0) {
            holder.getDefaultSortView().setSelected(true);
            holder.getLatestSortView().setSelected(false);
        } else {
            holder.getDefaultSortView().setSelected(false);
            holder.getLatestSortView().setSelected(true);
        }
        holder.getDefaultSortView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener reads the item captured at bind time; with state 0, a tap on
                // default is ignored and the view model is not touched.
                if (item.getSortState() == 0) return;
                QuestionReplyTitleProvider.this.getViewModel().changeSortMode(0);
            }
        });
        holder.getLatestSortView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only state 1 is ignored here, so a state such as 2, which also shows latest
                // selected, still calls changeSortMode(1).
                if (item.getSortState() == 1) return;
                QuestionReplyTitleProvider.this.getViewModel().changeSortMode(1);
            }
        });
    }

    /**
     * The first call creates or fetches the view model through the lazy; later calls return the
     * cached one.
     */
    private final TopicReplyViewModel getViewModel() {
        return (TopicReplyViewModel) viewModelLazy.getValue();
    }
}
