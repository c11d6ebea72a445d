/*
 * Shows two top-up pages in a ViewPager, bill at index 0 and flow at index 1, with two tab views
 * and a sliding indicator. initViews sets up the toolbar with an orders item, wires the pager and
 * tabs, and starts the network load behind a progress dialog. It then posts a page switch to the
 * index passed in the "type" extra. A successful response fills topUpInfos with the bill list and
 * then the flow list, and stores on/off flags and tip texts in fields the pager adapter reads when
 * it builds each page. The adapter is attached only after a successful response, so the pager
 * stays empty on failure. Each page is a TelephoneTopUpFragment, or a TopUpUnavailableFragment
 * when that page's flag is set to something other than 1.
 */
package com.dratetia.module.carservice.ui.activity.telephone_top_up;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.prefs.UserInfoPrefs;
import com.dratetia.module.carservice.R;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.CarServiceTelephoneTopUpProviderModel;
import com.dratetia.module.carservice.ui.activity.BaseActivity;
import com.dratetia.module.carservice.ui.fragment.telephone_top_up.TelephoneTopUpFragment;
import com.dratetia.module.carservice.ui.fragment.telephone_top_up.TopUpUnavailableFragment;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.support.cloperationview.OperationView;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

public class TelephoneTopUpActivity extends BaseActivity {

    /**
     * type is read in initViews as the page to show first: 0 for bill, 1 for flow.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TelephoneTopUpActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private ViewPager viewPager;
    private TextView expenseTab, creditTab;
    private View indicator;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TopUpPagerAdapter pagerAdapter;

    private CustomProgressFragment progressFragment;
    /**
     * Index 0 holds the bill list and index 1 the flow list. The list's size is the adapter's page
     * count, and the response handler fills it in that order before it creates the adapter.
     */
    private ArrayList<ArrayList<CarServiceTelephoneTopUpProviderModel.TelephoneTopUpInfo>> topUpInfos;

    private OperationView operationView;

    /**
     * Both flags stay null until data arrives. A null flag leaves its page enabled, and any value
     * other than 1 swaps in the unavailable page.
     */
    private Integer isRechargeOn;
    private Integer isFlowOn;
    /**
     * Bill tips map integer keys to string lists and go whole to the bill page as a Serializable;
     * flow tips go to the flow page as a string list.
     */
    private HashMap<Integer, ArrayList<String>> billTips;
    private ArrayList<String> flowTips;
    private ArrayList<String> otherTips;

    public TelephoneTopUpActivity() {
        topUpInfos = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clcs_activity_telephone_top_up;
    }

    @Override
    protected void initViews() {
        // clearInputMethodReferences sets the toolbar title, adds the orders menu item and
        // installs its click handler.
        clearInputMethodReferences();

        initViewPager();
        loadData();

        // position is final so the Runnable can capture it. The switch runs 150 ms later on the
        // handler instead of immediately.
        final int position = getIntent().getIntExtra("type", 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(position, true);
            }
        }, 150);
    }

    private void clearInputMethodReferences() {
        toolbar.setTitle("手机充值");

        Menu menu = toolbar.getMenu();
        // Item id 1 is the id the click listener checks for; SHOW_AS_ACTION_ALWAYS keeps the item
        // visible in the toolbar.
        menu.add(0, 1, 0, "订单")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    // A logged-out user gets a toast and, if the courier module is registered, the
                    // login flow; only a logged-in user reaches the orders URL. Every branch
                    // returns true, so each menu click is reported as handled.
                    boolean isLogin = UserInfoPrefs.isLogin(TelephoneTopUpActivity.this);
                    if (!isLogin) {
                        Toast.makeText(TelephoneTopUpActivity.this, R.string.clcs_login_prompt_message, Toast.LENGTH_SHORT).show();

                        AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                        if (courierClient != null) {
                            courierClient.doLogin(TelephoneTopUpActivity.this, "话费流量充值", true);
                        }
                        return true;
                    }

                    AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                    if (courierClient != null) {
                        courierClient.openUrl(TelephoneTopUpActivity.this, "autopaiwz://order/list/open", "");
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // operationView is found in initViewPager and is paused and resumed together with the
        // activity.
        operationView.pause();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 puts the indicator at the left edge. Page 1 shifts it right by the bill
                // tab's width, so it sits under the second tab when both tabs are equally wide.
                // Each tab's selected state follows the current page.
                if (position == 0) {
                    indicator.setTranslationX(0);
                    expenseTab.setSelected(true);
                    creditTab.setSelected(false);
                } else if (position == 1) {
                    indicator.setTranslationX(expenseTab.getWidth());
                    expenseTab.setSelected(false);
                    creditTab.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // A limit of 2 is at least the page count, so both pages stay alive once they have been
        // created.
        viewPager.setOffscreenPageLimit(2);
        indicator = findViewById(R.id.indicator);
        expenseTab = (TextView) findViewById(R.id.textview_telephone_expense);
        expenseTab.setOnClickListener(this);
        creditTab = (TextView) findViewById(R.id.textview_telephone_credit);
        creditTab.setOnClickListener(this);

        operationView = findViewById(R.id.exerciseView);
    }

    @Override
    public void onClick(View view) {
        // Tab clicks reuse the swipe path: changing the page fires onPageSelected, which moves the
        // indicator and updates the tabs' selected states.
        int id = view.getId();
        if (id == R.id.textview_telephone_expense) {
            viewPager.setCurrentItem(0, true);
        } else if (id == R.id.textview_telephone_credit) {
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        operationView.resume();
    }

    private void loadData() {
        // The progress fragment is created once and reused; both network callbacks dismiss it.
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
        }
        progressFragment.showSafely(getSupportFragmentManager());
        requestTopUpInfo();
    }

    private void requestTopUpInfo() {
        ApiClient.createService(CarServiceApi.class).getMobileRechargeInfo().enqueue(new Callback<ApiResponse<CarServiceTelephoneTopUpProviderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<CarServiceTelephoneTopUpProviderModel>> call, Response<ApiResponse<CarServiceTelephoneTopUpProviderModel>> response) {
                // A callback that arrives after the activity starts finishing returns early, so no
                // fragment or view is touched.
                if (isActivityFinishing()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                ApiResponse<CarServiceTelephoneTopUpProviderModel> apiResponse = response.body();
                // Only code 0 with non-null data fills the fields and attaches the adapter. Any
                // other outcome, including a null body, just closes the dialog and leaves the
                // pager without pages.
                if (apiResponse != null && apiResponse.getCode() == 0) {
                    CarServiceTelephoneTopUpProviderModel data = apiResponse.getData();
                    if (data != null) {
                        // The order matters: bill is added first so it becomes page 0, and flow
                        // becomes page 1, matching the positions in getItem.
                        topUpInfos.add(data.getBill());
                        topUpInfos.add(data.getFlow());
                        isRechargeOn = data.getIsRechargeOn();
                        isFlowOn = data.getIsFlowOn();
                        billTips = data.getBillTips();
                        flowTips = data.getFlowTips();
                        if(data.getOtherTips() != null) {
                            // otherTips is read from the entry for 56 only when the other-tips
                            // container is non-null. It stays null otherwise, and is passed only
                            // to the bill page.
                            otherTips = (ArrayList<String>) data.getOtherTips().get(56);
                        }

                        // The adapter is created only after the fields are filled, so getCount and
                        // getItem see the loaded lists and flags.
                        pagerAdapter = new TopUpPagerAdapter(getSupportFragmentManager());
                        viewPager.setAdapter(pagerAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CarServiceTelephoneTopUpProviderModel>> call, Throwable throwable) {
                if (isActivityFinishing()) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            // Removes the page listener, including the one that updates the indicator and tabs,
            // when the activity is destroyed.
            viewPager.clearOnPageChangeListeners();
        }
    }

    /**
     * Builds pages from the activity's fields and adds them through its own fragment transactions
     * instead of the base class's page handling.
     */
    private class TopUpPagerAdapter extends FragmentPagerAdapter {

        FragmentManager fragmentManager;

        public TopUpPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            TelephoneTopUpFragment topUpFragment;

            Bundle args = new Bundle();
            // The position's list is put into the arguments even when an unavailable page is
            // returned in its place.
            args.putParcelableArrayList("topUpInfo", topUpInfos.get(position));
            if (position == 0) {
                // Only an explicit flag other than 1 disables a page. For example, isRechargeOn 0
                // yields TopUpUnavailableFragment for page 0, while null or 1 yields the bill
                // page. The flow page follows the same rule with isFlowOn.
                if (isRechargeOn != null && isRechargeOn != 1) {
                    return new TopUpUnavailableFragment();
                }

                args.putInt("topUpType", 0);

                args.putSerializable("explainTextMap", billTips); //充值说明赋值
                args.putSerializable("backFishText", otherTips); //返鱼说明赋值
            } else if (position == 1) {
                if (isFlowOn != null && isFlowOn != 1) {
                    return new TopUpUnavailableFragment();
                }

                args.putInt("topUpType", 1);

                args.putStringArrayList("explainText", flowTips); //流量充值说明赋值
            }

            topUpFragment = new TelephoneTopUpFragment();
            topUpFragment.setArguments(args);

            return topUpFragment;
        }

        @Override
        public int getCount() {
            // Zero until a successful response, then two; the pager shows no pages while it is
            // zero.
            return topUpInfos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call builds a fresh fragment through getItem and adds it to the container with
            // an empty tag. commitAllowingStateLoss lets the transaction commit even after the
            // activity's state has been saved.
            Fragment fragment = getItem(position);
            fragmentManager.beginTransaction()
                    .add(container.getId(), fragment, "").commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = getItem(position);
            fragmentManager.beginTransaction()
                    .remove(fragment).commitAllowingStateLoss();
        }
    }
}
