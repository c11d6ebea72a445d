/*
 * Binds up to five home tab views by position, finding a title TextView and an icon ImageView in
 * each. Each tab gets its own string and icon plus a shared text colour list, and views after the
 * fifth are ignored. After construction, setTab4Title can replace the fourth tab's text.
 */
package cn.branonex.violationqueryverycool.extra.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.branonex.violationqueryverycool.R;

import java.util.List;

public class HomeTabHolder {
    private TextView tab1Title;
    private ImageView tab1Icon;

    private TextView tab2Title;
    private ImageView tab2Icon;

    private TextView tab3Title;
    private ImageView tab3Icon;

    private TextView tab4Title;
    private ImageView tab4Icon;

    private TextView tab5Title;
    private ImageView tab5Icon;

    public HomeTabHolder(List<View> innerViews) {
        // List position decides the tab: index 0 becomes tab 1, and so on up to index 4 as tab 5.
        for (int i = 0; i < innerViews.size(); i++) {
            View tab = innerViews.get(i);
            if (i == 0) {
                tab1Title = tab.findViewById(R.id.title);
                tab1Icon = tab.findViewById(R.id.imageview_icon);
            } else if (i == 1) {
                tab2Title = tab.findViewById(R.id.title);
                tab2Icon = tab.findViewById(R.id.imageview_icon);
            } else if (i == 2) {
                tab3Title = tab.findViewById(R.id.title);
                tab3Icon = tab.findViewById(R.id.imageview_icon);
            } else if (i == 3) {
                tab4Title = tab.findViewById(R.id.title);
                tab4Icon = tab.findViewById(R.id.imageview_icon);
            } else if (i == 4) {
                tab5Title = tab.findViewById(R.id.title);
                tab5Icon = tab.findViewById(R.id.imageview_icon);
            }
        }

        // Tabs that were not supplied stay null and are skipped; each supplied view must
        // contain both ids.
        if (!innerViews.isEmpty()) {
            // Resources come from the first view's context; an empty list leaves every field null
            // and applies nothing.
            applyTabResources(innerViews.get(0).getContext());
        }
    }

    /**
     * Each tab is filled on its own, so a list of three views sets tabs 1 to 3 and leaves tabs 4
     * and 5 untouched.
     */
    private void applyTabResources(Context context) {
        if (tab1Title != null) {
            tab1Title.setText(context.getResources().getString(R.string.skin_home_tab1_text));
            // A ColorStateList rather than a single colour lets the text colour follow view states
            // such as selected or pressed, as that resource defines them.
            tab1Title.setTextColor(ResourcesCompat.getColorStateList(context.getResources(), R.color.skin_home_tab_text_color, null));
            tab1Icon.setImageResource(R.drawable.skin_home_tab1_icon);
        }

        if (tab2Title != null) {
            tab2Title.setText(context.getResources().getString(R.string.skin_home_tab2_text));
            tab2Title.setTextColor(ResourcesCompat.getColorStateList(context.getResources(), R.color.skin_home_tab_text_color, null));
            tab2Icon.setImageResource(R.drawable.skin_home_tab2_icon);
        }

        if (tab3Title != null) {
            tab3Title.setText(context.getResources().getString(R.string.skin_home_tab3_text));
            tab3Title.setTextColor(ResourcesCompat.getColorStateList(context.getResources(), R.color.skin_home_tab_text_color, null));
            tab3Icon.setImageResource(R.drawable.skin_home_tab3_icon);
        }

        if (tab4Title != null) {
            tab4Title.setText(context.getResources().getString(R.string.skin_home_tab4_text));
            tab4Title.setTextColor(ResourcesCompat.getColorStateList(context.getResources(), R.color.skin_home_tab_text_color, null));
            tab4Icon.setImageResource(R.drawable.skin_home_tab4_icon);
        }


        if (tab5Title != null) {
            tab5Title.setText(context.getResources().getString(R.string.skin_home_tab5_text));
            tab5Title.setTextColor(ResourcesCompat.getColorStateList(context.getResources(), R.color.skin_home_tab_text_color, null));
            tab5Icon.setImageResource(R.drawable.skin_home_tab5_icon);
        }
    }

    public void setTab4Title(String title) {
        // A null or empty title keeps the resource text, and with fewer than four tabs bound the
        // call does nothing.
        if (!TextUtils.isEmpty(title) && tab4Title != null) {
            tab4Title.setText(title);
        }
    }
}
