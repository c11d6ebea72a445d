/*
 * Shows a FragmentNewQuestion of type 5 under a fixed toolbar title and is started with no extras.
 * It also acts as a ScrollController: both header heights are reported as 0, and bindListener and
 * scrollBy do nothing.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.content.Context;
import android.content.Intent;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollController;
import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollDelegate;

public class QuestionUnSolveActivity extends BaseActivity implements ScrollController {
    public static void start(Context context){
        Intent intent=new Intent();
        intent.setClass(context,QuestionUnSolveActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void init() {
        setToolbarTitle();
        showFragment();
    }

    private void showFragment() {
        // The fragment is added only when flContent is empty, so a fragment restored after
        // recreation is not duplicated.
        if (getSupportFragmentManager().findFragmentById(R.id.flContent) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent,FragmentNewQuestion.createWithType(5)).commit();
        }
    }

    private void setToolbarTitle() {
        getToolbar().setTitle("等你回答");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_un_solve;
    }

    @Override
    public float getHeaderHeight() {
        // Any caller using this activity as a ScrollController gets 0 for both header heights, and
        // its bindListener and scrollBy calls have no effect.
        return 0;
    }

    @Override
    public float getMinHeaderHeight() {
        return 0;
    }

    @Override
    public void bindListener(Object o, ScrollDelegate callback) {

    }

    @Override
    public void scrollBy(float v, int i) {

    }
}
