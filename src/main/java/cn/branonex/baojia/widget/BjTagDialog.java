/*
 * Shows a list of car tags as colored, clickable chips in a centered flow layout that spans the
 * screen width. onCreate applies the dialog style and reads the parcelable list from the
 * arguments; onCreateView turns each tag into a TextView. Tapping a chip opens the car tag screen
 * at that tag's position and dismisses the dialog.
 */
package cn.branonex.baojia.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarTagModel;
import cn.branonex.baojia.ui.BaojiaContainerActivity;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

import java.util.List;

/**
 * 车辆标签Dialog
 */

public class BjTagDialog extends DialogFragment {
    /**
     * Stays null until onCreate; while it is null, onCreateView builds no content.
     */
    private List<CarTagModel> tags = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Baojia_TagDialog_Theme);
        // The fragment must be created with arguments holding a parcelable list under "list";
        // without arguments this call fails.
        tags = getArguments().getParcelableArrayList("list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (tags == null) {
            // Returning null leaves the dialog with no content view.
            return null;
        }

        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        FlowLayout flowLayout = new FlowLayout(inflater.getContext());

        Pair<Integer, Integer> sizePair = DeviceInfo.getScreenSizePair(inflater.getContext());
        int widthScreen = sizePair.first;
        // The flow layout is given the full screen width from DeviceInfo, with a height that wraps
        // its chips.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;


        flowLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < tags.size(); ++i) {
            TextView t = new TextView(inflater.getContext());
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
            t.setTextColor(Color.WHITE);
            CarTagModel tag = tags.get(i);
            // If parseColor throws on a bad or missing color string, the exception is swallowed
            // and the chip keeps the TextView's default background, still with white text.
            try {
                int color = Color.parseColor(tag.color);
                Drawable bg = createTagBackground(color);
                t.setBackgroundDrawable(bg);
            } catch (Exception e) {

            }
            t.setText(tag.title);
            FlowLayout.FlowLayoutParams lp2 = new FlowLayout.FlowLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // One value drives the spacing: the full value is used for the margins on all sides
            // and for the horizontal padding, and half of it for the vertical padding.
            int pd = DensityUtils.dpToPx(10.0F);
            lp2.setMargins(pd, pd, pd, pd);
            t.setPadding(pd, pd / 2, pd, pd / 2);
            // The loop index is copied into a final variable for the listener, so a tag's position
            // in the list decides what startCarTag opens.
            final int ii = i;
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaojiaContainerActivity.startCarTag(v.getContext(), ii);
                    BjTagDialog.this.dismiss();
                }
            });
            flowLayout.addView(t, lp2);
        }

        frameLayout.addView(flowLayout, layoutParams);
        return frameLayout;
    }


    private Drawable createTagBackground(int color) {
        // The cast requires the shape resource to inflate to a GradientDrawable; the tag color is
        // then set as its fill.
        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bj_shape_tag_rounded);
        if (gradientDrawable != null) {
            gradientDrawable.setColor(color);
        }
        GradientDrawable pressDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bj_shape_tag_rounded_bg_pressed);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the pressed entry must come
        // before the empty catch-all set, or the catch-all would also match while pressed.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{}, gradientDrawable);
        return stateListDrawable;
    }
}
