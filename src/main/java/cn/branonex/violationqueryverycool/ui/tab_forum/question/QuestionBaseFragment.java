/*
 * Base class for the question fragments: in onCreate it reads the "fragment_position" argument
 * into position, which stays 0 without arguments, and it holds a protected ScrollController for
 * the header.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollController;

public abstract class QuestionBaseFragment extends Fragment {
    /**
     * Fragment 位置
     */
    protected int position;

    /**
     * 头部
     */
    protected ScrollController parallaxHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("fragment_position");
        }
    }


}
