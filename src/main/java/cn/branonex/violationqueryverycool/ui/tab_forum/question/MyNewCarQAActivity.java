/*
 * Hosts MyQuestionAndAnswerFragment in a container view under a title bar that shows the
 * activity's title. init sets the title, looks up the container and adds the fragment when none is
 * attached yet; getLayoutId names the layout.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import androidx.fragment.app.FragmentContainerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

public final class MyNewCarQAActivity extends BaseActivity {
    private FragmentContainerView container;

    @Override
    protected void init() {
        titleBar.setTitle(getTitle());
        initContainer();
        // Adds the fragment only when the container is empty, so a recreated activity keeps the
        // one restored with it.
        if (getSupportFragmentManager().findFragmentById(R.id.my_question_and_answer_container) == null) {
            // commitAllowingStateLoss still commits after state has been saved, but an add made
            // then can be lost if the activity is restored.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.my_question_and_answer_container, MyQuestionAndAnswerFragment.class, null)
                    .commitAllowingStateLoss();
        }
    }

    private final void initContainer() {
        // The id must match the container that the fragment is added to in init.
        container = findViewById(R.id.my_question_and_answer_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_new_car_qa;
    }
}
