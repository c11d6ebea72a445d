/*
 * Shows one message category full-screen under a title bar. The category comes from the
 * "extra_type_id" string extra. init builds a vertical layout holding the inflated title bar and a
 * frame container, maps the id to a toolbar title and a fragment, and adds that fragment to the
 * container under a fixed tag. The static open entry always passes "-99". An id that matches no
 * branch leaves the container empty under the default toolbar.
 */
package cn.branonex.violationqueryverycool.ui.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.ShareActivity;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentAdmire;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentAtMe;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentCarOwnerDictionaryMessage;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentForumMessage;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentNoLoginMsg;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentRecommendMsg;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentReplyMe;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentReplyToMe;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentServiceMsg;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentSysMsg;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentVoteMe;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

public class SubMessageActivity extends ShareActivity {

    /**
     * Starts the screen with id "-99", the branch that shows FragmentNoLoginMsg.
     */
    public static void open(Context context) {
        Intent content = new Intent(context, SubMessageActivity.class);
        content.putExtra("extra_type_id", "-99");
        context.startActivity(content);
    }

    @Override
    protected void init() {
        String type = getIntent().getStringExtra("extra_type_id");
        LinearLayout baseView = new LinearLayout(this);
        baseView.setOrientation(LinearLayout.VERTICAL);
        // Inflating with baseView as root attaches the title bar as the first child, so the frame
        // added next sits below it.
        LayoutInflater.from(this).inflate(R.layout.include_title_bar, baseView);
        FrameLayout content = new FrameLayout(this);
        baseView.addView(content);
        setContentView(baseView);
        // The fragment transaction below targets this id, so it must be set before the add runs.
        content.setId(R.id.tmp01);

        ClToolbar toolbar = findViewById(R.id.navigationBar);
        // Hands the toolbar to the inherited titleBar field.
        titleBar = toolbar;
        toolbar.setNavigationIcon(R.drawable.selector_generic_back_btn);
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));

        Fragment frag = null;
        // Each recognised id sets the title and creates its fragment; id "-3" also hides the whole
        // toolbar, and "-18" also logs an entry event.
        if ("-15".equals(type)) {
            toolbar.setTitle("服务通知");
            frag = FragmentServiceMsg.newInstance();
        } else if ("-1".equals(type)) {
            toolbar.setTitle("系统消息");
            frag = FragmentSysMsg.newInstance();
        } else if ("-2".equals(type)) {
            toolbar.setTitle("回复我的");
            frag = FragmentReplyMe.newInstance();
        } else if ("-3".equals(type)) {
            toolbar.setTitle("赞我的");
            toolbar.setVisibility(View.GONE);
            frag = FragmentAdmire.newInstance();
        } else if ("-6".equals(type)) {
            toolbar.setTitle("车轮会消息");
            frag = FragmentForumMessage.newInstance();
        } else if ("-8".equals(type)) {
            toolbar.setTitle("@我的");
            frag = FragmentAtMe.newInstance();
        } else if ("-9".equals(type)) {
            toolbar.setTitle("推荐消息");
            frag = FragmentRecommendMsg.newInstance();
        } else if ("-12".equals(type)) {
            toolbar.setTitle("吐槽回复");
            frag = FragmentReplyToMe.newInstance();
        } else if ("-13".equals(type)) {
            toolbar.setTitle("投我的");
            frag = FragmentVoteMe.newInstance();
        } else if ("-18".equals(type)) {
            toolbar.setTitle("车主宝典");
            frag = FragmentCarOwnerDictionaryMessage.newInstance();
            EventLogger.logEventWithKey(this, "714_driverHandBook", "入口点击");
        } else if ("-99".equals(type)) {
            toolbar.setTitle("热点推荐");
            frag = FragmentNoLoginMsg.newInstance();
        }
        else {
            frag = null;
        }

        if (frag != null && !isActivityDead()) {
            FragmentManager fm = getSupportFragmentManager();
            // A fragment already held under the same tag, such as one the FragmentManager
            // restored, is removed first so the container ends up holding only the new one.
            Fragment oldFrag = fm.findFragmentByTag("sub_message_activity_tag");
            FragmentTransaction ft = fm.beginTransaction();
            if (oldFrag != null) {
                ft.remove(oldFrag);
            }
            ft.add(R.id.tmp01, frag, "sub_message_activity_tag");
            // Unlike commit, this does not throw if state was already saved, at the cost that the
            // change may be lost in that case.
            ft.commitAllowingStateLoss();
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Returns 0; the screen's views are built in code by init instead of from a layout resource.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }
}
