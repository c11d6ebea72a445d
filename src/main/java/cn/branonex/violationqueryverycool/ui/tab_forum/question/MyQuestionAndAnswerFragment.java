package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clcommunity.ui.chelunhui.BackHandler;
import com.dratetia.libraries.clui.tab.TabLayout;

/**
 * 我的问答: the user's own questions, answers and the questions asked of the user, one tab each.
 * Its lists ask this host whether a pull may refresh.
 */
public final class MyQuestionAndAnswerFragment extends Fragment implements BackHandler {
    public static final Companion Companion = new Companion();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_question_and_answer, container, false);
        ViewPager pager = view.findViewById(R.id.viewPager);
        pager.setAdapter(new PageAdapter(this));
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(pager);
        return view;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public final MyQuestionAndAnswerFragment newInstance() {
            return new MyQuestionAndAnswerFragment();
        }
    }

    private static final class PageAdapter extends FragmentPagerAdapter {
        private static final String[] TITLES = {"我的提问", "我的回答", "求助我的"};

        PageAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FragmentMyQuestion.Companion.newInstance();
                case 1:
                    return FragmentMyAnswer.Companion.newInstance();
                default:
                    return new FragmentAskHelp();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
