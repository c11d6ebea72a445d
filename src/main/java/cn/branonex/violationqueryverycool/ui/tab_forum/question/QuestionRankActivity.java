/*
 * Ranks answerers by week and by month in a two-tab pager, with a panel below it showing the
 * signed-in user's own standing. bindViews builds the two FragmentQuestionRank pages, finds every
 * view and links the tab strip and the pager in both directions. setUser is the UserListener
 * callback: it decides whether the panel shows and which margins the pager gets. bindUserInfo then
 * fills in the avatar, texts, badges, today's rank and the car logo, using views that bindViews
 * must already have found.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.widget.CustomViewPager;

import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.tab.ClTabsView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionRankActivity  extends BaseActivity implements FragmentQuestionRank.UserListener {
    private CustomViewPager viewPager;
    private ClTabsView tabsView;
    private List<String> tabTitles;
    private RelativeLayout myRankLayout;
    private PersonHeadImageView headView;
    private TextView nameView,rankView,labelRedView,labelBlueView,signatureView,adoptNumView
            ,upView,onListView;
    private ImageView carLogoView,rankImageView;
    private void bindUserInfo(final UserInfo info) {
        bindRankHint(info);
        headView.setAvatar(info.getAvatar(), info.getAuth() == 1);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (headView != null) {
                    // The profile opened is the one whose uid is stored in UserInfoPrefs, not a
                    // uid read from info.
                    Intent intent = new Intent(QuestionRankActivity.this, PersonCenterActivity.class);
                    intent.putExtra("extra_uid", UserInfoPrefs.getUID(QuestionRankActivity.this));
                    startActivity(intent);
                }
            }
        });
        signatureView.setText(
                info.getSign());
        nameView.setText(info.getNick());
        // Concatenating with an empty string turns the int into text, so setText gets a
        // CharSequence instead of treating the int as a resource id.
        adoptNumView.setText(""+info.getAdopts());

        // The red badge shows only when the object exists, its hide flag is 0 and its name is
        // non-empty; otherwise it is set to GONE.
        if (info.getAsk_daren() != null && info.getAsk_daren().getIf_hide() == 0 && !TextUtils.isEmpty(info.getAsk_daren().getName())) {
            labelRedView.setVisibility(View.VISIBLE);
            labelRedView.setText(info.getAsk_daren().getName());
            try {
                // A color string from info overrides the default red, and the try stops any
                // styling failure from halting the rest of the binding.
                applyBadgeStyle(labelRedView, info.getAsk_daren().getColor(), getResources().getColor(R.color.tv_rank_red));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            labelRedView.setVisibility(View.GONE);
        }

        // This uses the same rule as the red badge, but the text comes from content and the
        // fallback color is blue.
        if (info.getIdentity_auth() != null && !TextUtils.isEmpty(info.getIdentity_auth().getContent())
                && info.getIdentity_auth().getIf_hide() == 0) {
            labelBlueView.setVisibility(View.VISIBLE);

            labelBlueView.setText(info.getIdentity_auth().getContent());
            try {
                applyBadgeStyle(labelBlueView, info.getIdentity_auth().getColor(), getResources().getColor(R.color.tv_rank_blue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            labelBlueView.setVisibility(View.GONE);
        }

        int currentRanking = info.getToday();
        // Values above 2 show as text one higher, so 5 shows "6" at 20sp. A value of 0 shows the
        // no-rank text at 16sp. A value of 1 or 2 hides the text and shows rankIcons at that
        // index.
        if (currentRanking > 2) {
            rankView.setText(""+(currentRanking+1));
            rankView.setVisibility(View.VISIBLE);
            rankImageView.setVisibility(View.GONE);
            rankView.setTextSize(20);
        } else if (currentRanking == 0) {
            rankView.setVisibility(View.VISIBLE);
            rankImageView.setVisibility(View.GONE);
            rankView.setText("暂无");
            rankView.setTextSize(16);
        }else {
            rankImageView.setImageResource(rankIcons[currentRanking]);
            rankView.setVisibility(View.GONE);
            rankImageView.setVisibility(View.VISIBLE);
        }
        ImageLoader.load(this, new ImageRequest.ImageRequestBuilder().setUrl(info.getSmall_logo()).setTarget(carLogoView).build());
        try {
            // The logo size comes from width and height strings in pixels. A missing or
            // non-numeric value throws NumberFormatException, which leaves the view's earlier
            // layout params in place.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Integer.parseInt(info.getSmall_logo_w()), Integer.parseInt(info.getSmall_logo_h()));
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.tvName);
            lp.setMargins(DensityUtils.dpToPx(5), DensityUtils.dpToPx(17), 0, 0);
            carLogoView.setLayoutParams(lp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a background with 2dp rounded corners, filled with stringColor when Color.parseColor
     * accepts it and with the given fallback color otherwise; both badge views pass through here.
     */
    private void applyBadgeStyle(TextView labelBlueView, String stringColor, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(2));

        if (!TextUtils.isEmpty(stringColor)) {
            // Catching Throwable makes an invalid color string, which parseColor rejects with an
            // exception, fall back quietly to the default color.
            try {
                color = Color.parseColor(stringColor);
            } catch (Throwable th) {
                // ignore
            }
            gradientDrawable.setColor(color);
        } else {
            gradientDrawable.setColor(color);
        }

        labelBlueView.setBackgroundDrawable(gradientDrawable);
    }
    /**
     * Compares today's rank with yesterday's. Today 0 gives a fixed text containing 0, and
     * yesterday 0 keeps the default text. Today 4 with yesterday 10 gives an overtook-6 text, and
     * today 10 with yesterday 4 gives a 6-overtook-you text.
     */
    private void bindRankHint(UserInfo info) {
        int currentRanking = info.getToday();
        int lastRanking = info.getYesterday();
        String showText = "榜上有名,继续保持";
        if (currentRanking == 0) {
            showText = "昨日你超越了0车友";
        } else if (currentRanking != 0 && lastRanking == 0) {
            // nothing to do
        } else if (currentRanking <= lastRanking) {
            showText = "昨日你超越了" + (lastRanking - currentRanking) + "车友";
        } else if (currentRanking > lastRanking) {
            showText = "昨日有" + (currentRanking - lastRanking) + "车友超越你";
        }
        upView.setText(showText);
        // The on-list link opens QuestionUnSolveActivity; the listener is set again each time user
        // info is bound.
        onListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionUnSolveActivity.start(QuestionRankActivity.this);
            }
        });
    }
    private int[] rankIcons = new int[]{R.drawable.question_rank_0,R.drawable.question_rank_1,R.drawable.question_rank_2};
    /**
     * Built once in bindViews and served by CustomAdapter by position.
     */
    private Fragment[] fragments;
    public static void start(Context context){
        Intent intent=new Intent();
        intent.setClass(context,QuestionRankActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void init() {
        setToolbarTitle();
        bindViews();
    }

    private void setToolbarTitle() {
        getToolbar().setTitle("排行榜");
    }

    private void bindViews() {
        tabTitles=new ArrayList<>();
        tabTitles.add("周排名");
        tabTitles.add("月排名");
        fragments=new Fragment[2];
        // Type 1 backs the weekly tab and type 2 the monthly tab, so this order must match
        // tabTitles.
        fragments[0]= FragmentQuestionRank.createWithType(1);
        fragments[1]=FragmentQuestionRank.createWithType(2);
        tabsView=findViewById(R.id.clTabsView);
        viewPager = findViewById(R.id.vpContent);

        myRankLayout=findViewById(R.id.rlMyRank);
        headView=findViewById(R.id.ivHead);
        nameView=findViewById(R.id.tvName);
        rankView=findViewById(R.id.tvRank);
        labelRedView=findViewById(R.id.tvLabelRed);
        labelBlueView=findViewById(R.id.tvLabelBlue);
        carLogoView=findViewById(R.id.ivCarLogo);
        signatureView=findViewById(R.id.tvSignature);
        adoptNumView=findViewById(R.id.tvAdoptNum);
        rankImageView=findViewById(R.id.ivRank);
        upView=findViewById(R.id.tvUp);
        onListView=findViewById(R.id.tvOnList);
        viewPager.setAdapter(new CustomAdapter(getSupportFragmentManager()));
        tabsView.setTabs(tabTitles,0);
        tabsView.setupWithViewPager(viewPager);
        tabsView.setOnItemSelectListener(new ClTabsView.OnItemSelectListener() {
            @Override
            public void onSelect(int i, String s) {
                viewPager.setCurrentItem(i);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_rank;
    }

    @Override
    public void setUser(UserInfo info) {
        // A fresh full-size params object is set on the pager and then given margins: 86dp on top
        // in every case, plus 125dp at the bottom when the rank panel is visible, leaving room for
        // it.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(layoutParams);
       // Signed-out users never see the panel, whatever info holds.
       if(!UserInfoPrefs.isLogin(this)){
           myRankLayout.setVisibility(View.GONE);
           layoutParams.setMargins(0,DensityUtils.dpToPx(86),0,0);
            return;
        }
        if (info!=null){
            myRankLayout.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0,DensityUtils.dpToPx(86),0,DensityUtils.dpToPx(125));
            bindUserInfo(info);
            return;
        }else {
            myRankLayout.setVisibility(View.GONE);
            layoutParams.setMargins(0,DensityUtils.dpToPx(86),0,0);
        }
    }
    /**
     * Serves the prebuilt fragments array instead of creating pages in getItem, so the page count
     * and order follow that array, which holds two pages.
     */
    public class CustomAdapter extends FragmentStatePagerAdapter {

        public CustomAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
