/*
 * Binds text-only draft-list rows, mirroring the image provider without an image: creation time,
 * text, a divider hidden on the last row and an edit-mode checkbox. A full bind sets every view
 * and installs two listeners. The row listener opens the draft through DraftNavigator. The
 * checkbox listener flips the wrapper's check flag and rebinds the row with the "check" payload.
 * Partial binds reach bindPayloads, which touches only the checkbox for "edit" and "check".
 */
package com.dratetia.libraries.clcommunity.ui.draft;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.draft.ForumDraftModelWrapper;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ViewUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class DraftTextProvider extends ItemProvider {
    private DateFormat dateFormat;
    /**
     * Pixel sizes converted once from 9dp and 24dp, used only to widen the checkbox's touch area.
     */
    private final int itemSpacing;
    private final int textWidth;
    private final Fragment fragment;

    public final Fragment getFragment(){
        return this.fragment;
    }

    public DraftTextProvider(Fragment fragment) {
        super();
        this.fragment = fragment;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.itemSpacing = DensityUtils.dpToPx(((float) 9));
        this.textWidth = DensityUtils.dpToPx(((float) 24));
    }

    /**
     * Static access to the inherited adapter, so the checkbox listener can post a partial update.
     */
    public static final MultiTypeAdapter getAdapter(DraftTextProvider provider) {
        return provider.adapter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts require this provider to be registered only for ForumDraftModelWrapper items;
        // other types throw ClassCastException.
        bindViewHolder((ViewHolder) holder, (ForumDraftModelWrapper) o);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o, List payloads) {
        bindPayloads((ViewHolder) holder, (ForumDraftModelWrapper) o, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected void bindViewHolder(final DraftTextProvider.ViewHolder viewItem, final ForumDraftModelWrapper fdm) {
        long time = fdm.getModel().getCreateTime();
        TextView timeView = viewItem.getTime();
        // createTime is read as epoch milliseconds and shown as yyyy-MM-dd HH:mm:ss in the default
        // time zone. For example, 0 in UTC shows as 1970-01-01 00:00:00.
        timeView.setText(this.dateFormat.format(new Date(time)));
        viewItem.getContent().setText(fdm.getModel().getContent());

        viewItem.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DraftNavigator.openDraft(DraftTextProvider.this.getFragment(), fdm.getModel());
            }
        });
        // Hides the divider only on the last row: with 3 drafts, position 2 equals getItemCount()
        // - 1.
        int adapterPosition = viewItem.getAdapterPosition();
        if (adapterPosition == this.adapter.getItemCount() - 1) {
            viewItem.getLine().setVisibility(View.GONE);
        } else {
            viewItem.getLine().setVisibility(View.VISIBLE);
        }

        viewItem.getCheck().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The flag flips before notifyItemChanged so that the "check" payload bind reads
                // the new value. The position is taken at click time, not bind time.
                fdm.setCheck(!fdm.isCheck());
                DraftTextProvider.getAdapter(DraftTextProvider.this).notifyItemChanged(viewItem.getAdapterPosition(), "check");
            }
        });
        // Visibility and checked state are reset on every full bind, because a recycled holder
        // keeps the previous draft's checkbox state.
        viewItem.getCheck().setVisibility(fdm.isEdit() ? View.VISIBLE : View.GONE);
        viewItem.getCheck().setChecked(fdm.isCheck());
        ViewUtils.expandTouchArea(viewItem.getCheck(), 0, 0, this.textWidth, this.itemSpacing);

    }

    protected DraftTextProvider.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {

        View root = inflater.inflate( R.layout.clcom_row_text_draft, parent, false);
        return new ViewHolder(root);
    }

    protected void bindPayloads(DraftTextProvider.ViewHolder holder, ForumDraftModelWrapper c, List<Object> payloads) {
        // "edit" sets checkbox visibility from isEdit and "check" sets its checked state from
        // isCheck. Other payloads are skipped, and a list with both applies both.
        Iterator<Object> iterator = payloads.iterator();

        while (iterator.hasNext()) {
            Object it = iterator.next();
            if ("edit".equals(it)) {
                holder.getCheck().setVisibility(c.isEdit() ? View.VISIBLE : View.GONE);
            }

            if ("check".equals(it)) {
                holder.getCheck().setChecked(c.isCheck());
            }
        }

    }

    /**
     * Holder for clcom_row_text_draft, whose fields carry the view names given by BindViewName.
     */
    public static final class ViewHolder extends BaseHolder {
        @BindViewName( value = "draft_check")
        public  CheckBox check;
        @BindViewName( value = "draft_time")
        public TextView time;
        @BindViewName( value = "draft_content")
        public TextView content;
        @BindViewName( value = "line_view")
        public View line;

        public final CheckBox getCheck() {
            return this.check;
        }

        public final TextView getTime() {
            return this.time;
        }

        public final TextView getContent() {
            return this.content;
        }

        public final View getLine() {
            return this.line;
        }

        public ViewHolder(View view) {
            super(view);
        }
    }

}
