/*
 * Lists the questions under one tag in a tabbed pager. Launcher puts the tag id and title into
 * extras, readTagId and initViews read them back, and a QuestionTagAdapter built with the tag id
 * feeds the ViewPager that the TabLayout is linked to. Page changes are logged as analytics
 * events. The ask button runs a login-gated action that logs an event and opens the question
 * composer.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.QuestionTagAdapter;
import cn.branonex.violationqueryverycool.utils.AnalyticsUtils;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.support.clchelunhelper.util.LoginUtils;
import com.dratetia.support.clutils.util.DensityUtils;

public final class QuestionLabelDetailActivity extends BaseActivity {

    /**
     * This is the single shared instance; the constructor is private, so callers reach launch only
     * through this field or through start.
     */
    public static final Launcher launcher = new Launcher();
    private String tagId;
    private QuestionTagAdapter tagAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView askImageView;

    public static final void start(Context context, String id, String title) {
        launcher.launch(context, id, title);
    }

    @Override
    protected void init() {
        // readTagId runs first because the adapter in initViews takes tagId. When the extra is
        // missing, finish() only marks the activity to close, and initViews still runs with tagId
        // null.
        this.readTagId();
        this.initViews();
    }

    private final void initViews() {
        FragmentManager suppFragmentManager = getSupportFragmentManager();

        tagAdapter = new QuestionTagAdapter(suppFragmentManager, tagId);
        View view = findViewById(cn.branonex.violationqueryverycool.R.id.viewPager);
        viewPager = (ViewPager) view;
        view = findViewById(cn.branonex.violationqueryverycool.R.id.tabs);
        tabLayout = (TabLayout) view;
        view = findViewById(cn.branonex.violationqueryverycool.R.id.ivAsk);
        askImageView = (ImageView)view;
        ClToolbar toolbar = this.getToolbar();
        // A missing title extra falls back to a default text, while an empty string is kept as
        // given.
        String title = this.getIntent().getStringExtra("keyTitle");
        if (title == null) {
            title = "问答";
        }

        toolbar.setTitle(title);

        tabLayout.setIndicatorWidth(DensityUtils.dpToPx(20.0F));

        tabLayout.setTextBoldOnSelected(true);

        tabLayout.setTabContentEnd(DensityUtils.dpToPx(16.0F));

        viewPager.setAdapter(tagAdapter);

        // The pager has its adapter before setupWithViewPager links the tabs to it, and
        // refreshFragments runs only after both are wired.
        tabLayout.setupWithViewPager(viewPager);

        tagAdapter.refreshFragments();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 log their own labels; every other position falls to the
                // default label, so the third page and any later ones share it.
                switch(position) {
                    case 0:
                        AnalyticsUtils.trackEvent(QuestionLabelDetailActivity.this, "620_taghome", "已解决tab");
                        return;
                    case 1:
                        AnalyticsUtils.trackEvent(QuestionLabelDetailActivity.this, "620_taghome", "热门tab");
                        return;
                    default:
                        AnalyticsUtils.trackEvent(QuestionLabelDetailActivity.this, "620_taghome", "待解决tab");
                }
            }
        });
        askImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // loginWithAction receives AskClickAction as a no-argument Kotlin function, whose
                // invoke calls openAsk and returns Unit.
                LoginUtils.loginWithAction(QuestionLabelDetailActivity.this, new AskClickAction());
            }

            // Extends Lambda with arity 0 so it fits the Function0 type that the login helper
            // takes.
            final class AskClickAction extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    this.openAsk();
                    return Unit.INSTANCE;
                }

                public final void openAsk() {
                    EventLogger.logEvent(QuestionLabelDetailActivity.this, "610_xinchewenda");
                    ForumRouter.openSendQuestionTopic(QuestionLabelDetailActivity.this, null, null);
                }

                AskClickAction() {
                    super(0);
                }
            }
        });
    }

    private final void readTagId() {
        String tagIdExtra = this.getIntent().getStringExtra("keyId");
        // Only a non-null extra is stored; an empty string is still accepted as an id.
        if (tagIdExtra != null) {
            tagId = tagIdExtra;
        } else {
            this.finish();
        }

    }

    @Override
    protected int getLayoutId() {
        return cn.branonex.violationqueryverycool.R.layout.activity_question_label_detail2;
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void launch(Context context, String id, String title) {
            // These extra keys must match the ones read in readTagId and initViews.
            Intent intent = new Intent(context, QuestionLabelDetailActivity.class);
            intent.putExtra("keyId", id);
            intent.putExtra("keyTitle", title);
            context.startActivity(intent);
        }
    }
}
