/*
 * Shows question details for one feature id. start stores the id in an intent extra, and init
 * reads it back, sets up the toolbar and its menu, then puts a FragmentQuestionInfo built with
 * that id into flContent. The fragment can send a title back through setQuestionTitle, which then
 * replaces the default toolbar title.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.LoginUtils;

/**
 * Screen hosting a FragmentQuestionInfo for one feature id; the fragment can replace the toolbar
 * title through setQuestionTitle.
 */
public class QuestionInfoActivity extends BaseActivity implements FragmentQuestionInfo.TitleListener{
    private String featureId;
    public static void start(Context context,String featureId){
        Intent intent=new Intent();
        intent.putExtra("feature_id",featureId);
        intent.setClass(context,QuestionInfoActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void init() {
        // This must run before the fragment is created below, because the id is passed to
        // createWithFeatureId; with no extra the id stays null.
        loadFeatureId();
        getToolbar().setTitle("新车问答");
        getToolbar().setMenu(R.menu.question_mine_lable);
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if(menuItem.getItemId()== R.id.menu_my_question){
                    // MyNewCarQAActivity opens right away when checkLogin returns true, or later
                    // from the listener's success callback.
                    if (LoginUtils.getInstance().checkLogin(QuestionInfoActivity.this, new LoginUtils.OnLoginListener() {
                        @Override
                        public void success() {
                            Intent intent=new Intent(QuestionInfoActivity.this,MyNewCarQAActivity.class);
                            startActivity(intent);
                        }
                    })) {
                        Intent intent=new Intent(QuestionInfoActivity.this,MyNewCarQAActivity.class);
                        startActivity(intent);
                    }
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
        // After recreation the FragmentManager restores the earlier fragment, so a new one is
        // added only when the container is still empty.
        if (getSupportFragmentManager().findFragmentById(R.id.flContent) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, FragmentQuestionInfo.createWithFeatureId(featureId)).commit();
        }
    }

    private void loadFeatureId() {
        if (getIntent()!=null){
            featureId=  getIntent().getStringExtra("feature_id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_info;
    }

    @Override
    public void setQuestionTitle(String title) {
        // A null or empty title is ignored and the current toolbar title stays.
        if(!TextUtils.isEmpty(title)){
            getToolbar().setTitle(title);
        }
    }
}
