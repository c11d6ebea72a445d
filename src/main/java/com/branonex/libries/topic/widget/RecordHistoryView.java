/*
 * Shows a history list with close and edit controls and reports their use on the default EventBus
 * as ItemBuilder events. The edit control switches the list's adapter in and out of edit mode. The
 * control's own label records which mode is current, and the view posts type 3000 on entering edit
 * mode and 3001 on leaving it. Detaching from the window scrolls back to the top, leaves edit mode
 * and posts 3001, so the view starts in its normal state next time.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.libries.send.R;
import com.branonex.libries.topic.widget.adapter.RecordHistoryAdapter;
import com.branonex.libries.topic.widget.data.ItemBuilder;
import org.greenrobot.eventbus.EventBus;

public class RecordHistoryView extends RelativeLayout {

    private RecyclerView         historyList;
    private View                 closeView;
    private TextView             editView;
    /**
     * Stays null until an edit tap finds a RecordHistoryAdapter set on the list; after that it is
     * kept and reused.
     */
    private RecordHistoryAdapter adapter;

    public RecordHistoryView(Context context) {
        this(context, null);
    }

    public RecordHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecordHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.cs_layout_record_video_history, this);

        closeView = findViewById(R.id.cs_video_history_close);
        editView = findViewById(R.id.cs_video_history_edit);
        historyList = findViewById(R.id.cs_video_history_layout);

        setupListeners();
    }

    private void setupListeners() {
        closeView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                EventBus.getDefault()
                        .post(new ItemBuilder().setType(3002));
            }
        });

        editView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                toggleEditMode();
            }
        });
    }

    /**
     * Only a LinearLayoutManager is scrolled; with any other layout manager, or none, this does
     * nothing.
     */
    private void scrollToTop() {
        RecyclerView.LayoutManager layoutManager = historyList.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    private void toggleEditMode() {
        if (adapter == null && historyList.getAdapter() instanceof RecordHistoryAdapter) {
            adapter = (RecordHistoryAdapter) historyList.getAdapter();
        }
        if (adapter == null) {
            return;
        }
        // The adapter is toggled before the label is read, so the label must match the adapter's
        // mode for the two to stay in step. For example, a label of "编辑" means this tap enters
        // edit mode: the label becomes "完成" and type 3000 is posted.
        adapter.toggleEditMode();

        String edit = editView.getText().toString();
        boolean editMode = TextUtils.equals(edit, "编辑");
        editView.setText(editMode ? "完成" : "编辑");

        EventBus.getDefault()
                .post(new ItemBuilder().setType(editMode ? 3000
                        : 3001));
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrollToTop();
        // The adapter may still be null here, since it is only taken from the list on an edit tap.
        if (adapter != null) {
            adapter.setEditMode(false);
        }
        // Setting the label back to "编辑" keeps it matched with the adapter, which was just forced
        // out of edit mode.
        editView.setText("编辑");

        EventBus.getDefault()
                .post(new ItemBuilder().setType(3001));
    }
}
