/*
 * Edits a list of at most ten text options shown in a RecyclerView, with the add control shown
 * either as an adapter footer or as a separate button. Both add clicks and item clicks start
 * CommonEditActivity for result with request code 100, and editingIndex records which row is being
 * edited, or -1 for a new one. The host Activity must pass the result to onEditResult, which then
 * replaces that row or appends a new one. BottomVisibilityChecker runs after setRankTexts and 200
 * ms after a rank change, and it swaps the footer for the button once the last visible row reaches
 * the bottom of the screen. The context is cast to Activity, so it must be one.
 */
package com.branonex.libries.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.CommonEditActivity;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.topic.widget.adapter.EditRankAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditRankView extends RelativeLayout {

    List<ForumCarModel> carModels = new ArrayList<>();
    /**
     * getRankTexts returns this same list, not a copy.
     */
    private List<String> rankTexts = new ArrayList<>();
    private RecyclerView carList;
    private TextView addButton;
    private EditRankAdapter adapter;
    private TextView bottomView;
    private BottomVisibilityChecker bottomChecker = new BottomVisibilityChecker();
    /**
     * The row being edited, or -1 when adding; onEditResult reads it to choose between set and
     * add.
     */
    private int editingIndex;

    public EditRankView(Context context) {
        this(context, null);
    }

    public EditRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cs_edit_car_rank, this, true);
        carList = (RecyclerView) findViewById(R.id.cs_send_view_car_list);
        carList.setLayoutManager(new LinearLayoutManager(getContext()));
        carList.setFocusableInTouchMode(false);

        addButton = findViewById(R.id.cs_send_view_add_car);

        adapter = new EditRankAdapter();
        // Inflated with carList as parent but not attached, so the footer gets RecyclerView layout
        // parameters from its XML.
        bottomView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.cs_edit_car_rank_bottom, carList, false);
        adapter.addFooter(bottomView);
        // The footer starts as the add control; the button appears only after the checker finds
        // the list reaching the screen bottom.
        addButton.setVisibility(GONE);

        carList.setAdapter(adapter);
        adapter.setItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked item view carries its index as its tag and must be a TextView,
                // because its text is passed to the editor as the starting content.
                editingIndex = (int) v.getTag();
                Intent intent = new Intent(getContext(), CommonEditActivity.class);
                intent.putExtra("extra_title", "文字投票");
                intent.putExtra("extra_content", ((TextView) v).getText().toString());
                intent.putExtra("extra_min_size", 1);
                intent.putExtra("extra_max_line", 5);
                intent.putExtra("extra_max_size", 16);
                intent.putExtra("extra_hint", "最多可输入16个字");
                ((Activity) getContext()).startActivityForResult(intent, 100);
            }
        });
        adapter.setRankChangeListener(new SendRankView.OnChangeListener() {
            @Override
            public void onChanged(int position) {
                // Delayed so the checker reads on-screen positions after the rows have had time to
                // lay out again.
                postDelayed(bottomChecker, 200);
            }
        });
        bottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddClick(view);
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddClick(view);
            }
        });

    }

    private void onAddClick(View v) {
        // The limit counts rankTexts, so once there are 10 options an add click only shows the
        // tip.
        if (rankTexts.size() >= 10) {
            Tips.show(getContext(), "最多只能添加10个选项哦!");
            return;
        }
        // -1 tells onEditResult to append the result instead of replacing a row.
        editingIndex = -1;
        Intent intent = new Intent(getContext(), CommonEditActivity.class);
        intent.putExtra("extra_title", "文字投票");
        intent.putExtra("extra_content", "");
        intent.putExtra("extra_min_size", 1);
        intent.putExtra("extra_max_line", 5);
        intent.putExtra("extra_max_size", 16);
        intent.putExtra("extra_hint", "最多可输入16个字");
        ((Activity) getContext()).startActivityForResult(intent, 100);
    }

    public void setRankTexts(List<String> rankTexts) {
        this.rankTexts.clear();
        this.rankTexts.addAll(rankTexts);
        adapter.setItems(this.rankTexts);
        // Marks the button selected at 10 or more options, which its drawable state can reflect.
        if (this.rankTexts.size() >= 10) {
            addButton.setSelected(true);
        } else {
            addButton.setSelected(false);
        }
        addButton.setText("添加文字选项");
        bottomView.setText("添加文字选项");
        // Posted rather than run at once, so it measures the list after the new items are laid
        // out.
        post(bottomChecker);
    }

    public List<ForumCarModel> getCarModels() {
        return carModels;
    }

    public List<String> getRankTexts() {
        return rankTexts;
    }

    /**
     * Leaves editingIndex and the footer or button state as they are.
     */
    public void clear() {
        carModels.clear();
        rankTexts.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignores requestCode and resultCode; only a missing Intent skips the update.
     */
    public void onEditResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        String result = data.getStringExtra("extrs_ret");
        if (editingIndex >= 0) {
            rankTexts.set(editingIndex, result);
            adapter.notifyItemChanged(editingIndex);
        } else {
            rankTexts.add(result);
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
        }
    }

    public class BottomVisibilityChecker implements Runnable {

        @Override
        public void run() {
            int[] location = new int[2];
            LinearLayoutManager layoutManager = (LinearLayoutManager) carList.getLayoutManager();
            // With no visible item, findViewByPosition returns null and the check is skipped.
            View lastChild = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
            if (lastChild == null) {
                return;
            }
            lastChild.getLocationOnScreen(location);
            // Compares the row's bottom edge on screen with the screen height: a row at y 1800
            // that is 150 px tall reaches 1950, and 1950 ≥ 1920 hides the footer and shows the
            // button.
            if (location[1] + lastChild.getHeight() >= DeviceInfo.getScreenSizePair(getContext()).second) {
                adapter.removeFooter();
                addButton.setVisibility(VISIBLE);
            } else {
                addButton.setVisibility(GONE);
                adapter.addFooter(bottomView);
            }
        }
    }
}
