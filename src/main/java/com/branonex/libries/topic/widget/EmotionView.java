/*
 * Emoji input panel: it inflates cs_emotion, fills its EasyRadioGroup with one tab per entry in
 * iconResIds, and shows the chosen group's emojis in a seven-column grid. Selecting a tab reloads
 * the adapter with the EmojiTables.emojisByGroup entry for that tab's index. Tapping an emoji or
 * the delete view edits the RichEditText through EmojiEditor. setEmotionEditText must be called
 * before those taps, because both handlers pass editText exactly as it is stored.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.text.emoji.EmojiEditor;
import com.dratetia.libraries.clui.text.emoji.Emojicon;
import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.util.EmojiTables;
import com.branonex.libries.topic.widget.adapter.EmotionIconAdapter;

/**
 * 说说表情输入组件
 */
public class EmotionView extends LinearLayout {
    private View rootView;
    //表情图标列表
    private RecyclerView emotionList;
    private EmotionIconAdapter iconAdapter;
    private RichEditText editText;

    /**
     * 图标列表
     */
    private int iconResIds[] = {R.drawable.cs_selector_generic_lian_icon, R.drawable.cs_selector_generic_che_icon,
            R.drawable.cs_selector_generic_lingdang_icon, R.drawable.cs_selector_generic_hua_icon,
            R.drawable.cs_selector_generic_d_icon};

    //1dp对应的像素值，用于计算分类标签的内边距
    private int density;


    public EmotionView(Context context) {
        super(context);
        initView(context);
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the layout root's own layout attributes are dropped, and
        // addView below gives it default LinearLayout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.cs_emotion, null);
        density = DensityUtils.dpToPx(1.0F);

        emotionList = (RecyclerView) rootView.findViewById(R.id.cs_recyclerEmotion);
        EasyRadioGroup iconGroup = (EasyRadioGroup) rootView.findViewById(R.id.cs_emotion_icon_container);
        View deleteView = rootView.findViewById(R.id.cs_right_delete_view);

        // Adds a divider after each tab, the last one included, giving ten children for five
        // icons.
        for (int i = 0; i < iconResIds.length; i++) {
            iconGroup.addView(createTab(iconResIds[i]));
            iconGroup.addView(createDivider());
        }
        // Required because the group's onFinishInflate ran before these tabs existed. The disabled
        // dividers are skipped, so the tabs take positions 0 to 4.
        iconGroup.initChildren();
        addView(rootView);


        iconGroup.setCheckedListener((v, isChecked, position) -> onCategoryChecked(v, isChecked, position));

        deleteView.setOnClickListener((v) -> onDeleteClick(v));
        iconGroup.getChildAt(0).setSelected(true);

        iconAdapter = new EmotionIconAdapter((e, p) -> onEmojiClick(e, p));
        emotionList.setLayoutManager(new GridLayoutManager(getContext(), 7));
        emotionList.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dpToPx(5.0F)));
        emotionList.setAdapter(iconAdapter);
        iconAdapter.setEmojis(EmojiTables.emojisByGroup.get(0));
    }

    private void onCategoryChecked(View v, boolean isChecked, int position) {
        // In single mode a click on the current tab also reports true, so the same group is loaded
        // again.
        if(isChecked){
            // The adapter is detached while its data is replaced and then reattached, so the grid
            // binds again from the new group.
            emotionList.setAdapter(null);
            iconAdapter.clear();
            iconAdapter.setEmojis(EmojiTables.emojisByGroup.get(position));
            emotionList.setAdapter(iconAdapter);
        }
    }

    private void onDeleteClick(View v) {
        EmojiEditor.backspace(editText);
    }

    private void onEmojiClick(Emojicon e, int position) {
        EmojiEditor.input(editText, e);
    }

    public LinearLayout createTab(int imgId) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        layout.setBackgroundResource(R.drawable.cs_selector_forum_emotion_bg);
        // Padding in whole dp multiples: at 3 px per dp it is 60 px on the sides and 30 px on the
        // top and bottom.
        layout.setPadding(20 * density, 10 * density, 20 * density, 10 * density);
        layout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(imgId);
        // The icon follows the tab's selected state, so its selector drawable switches along with
        // the tab background.
        imageView.setDuplicateParentStateEnabled(true);
        layout.addView(imageView);
        return layout;
    }

    private View createDivider() {
        ImageView divider = new ImageView(getContext());
        divider.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
        divider.setBackgroundColor(0xFFDDDDDD);
        // Disabled so initChildren skips it and it never becomes a selectable item.
        divider.setEnabled(false);
        return divider;
    }

    public void setEmotionEditText(RichEditText editText) {
        this.editText = editText;
    }
}
