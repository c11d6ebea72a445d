/*
 * Shows the user's wallet screen. After a login check, it loads the wallet summary and then the
 * service list, and collects both in a shared MultiTypeList. That list is handed to one
 * ListAdapter whose class-keyed providers render each row. The two requests are chained:
 * initBodyData starts only from a wallet callback, so the wallet entry comes before the services
 * entry. The activity listens for FlagHolder events on EventBus between init and onDestroy, and an
 * enabled event refetches the wallet into the first row. Each network callback returns early once
 * the activity is dead.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.PayService;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.payment.WalletResponse;
import cn.branonex.violationqueryverycool.model.payment.ServiceListResponse;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.adapter2.MainTopAdapter;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.adapter2.MainBodyAdapter;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.clpay.model.FlagHolder;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserWalletActivity extends BaseActivity {
    private PageAlertView alertView;
    private RecyclerView recWallet;
    private TextView textQa;
    /**
     * Collects the rows from the wallet and service responses before they are passed to
     * listAdapter.
     */
    private MultiTypeList items;
    private ListAdapter listAdapter;

    /**
     * Starts the screen with an explicit intent and no extras.
     */
    public static void enterWalletMainActivity(Context context) {
        context.startActivity(new Intent(context, UserWalletActivity.class));
    }

    @Override
    protected void init() {

        // A user who is not logged in gets a prompt and the screen closes. The return skips the
        // EventBus registration and all loading.
        if(!LoginUtils.getInstance().checkLogin(this)){
            Toast.makeText(this, R.string.login_prompt_message,Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Makes the status bar translucent and transparent so the page content shows under it.
        StatusBarUtils.setTranslucentStatusBar(this,true);
        StatusBarUtils.setStatusBarColorAndStyle(this,getResources().getColor(R.color.transparent),false);
        ClToolbar.bindToolbar(this,getToolbar());
        EventLogger.logEventWithKey(this,"","");
        // Registered only after the login check passes; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        items = new MultiTypeList();
        textQa = findViewById(R.id.tv_qa);
        recWallet = findViewById(R.id.rec_wallet);
        alertView = findViewById(R.id.alert);
        listAdapter = new ListAdapter();
        listAdapter.setHasMore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recWallet.setLayoutManager(layoutManager);
        recWallet.setAdapter(listAdapter);

        // Providers are registered before initTopData starts the requests, so every row class has
        // a renderer when data arrives.
        initToolBar();
        registerProvider();
        initTopData();
    }

    private void initToolBar() {
        getToolbar().setTitle("");
        // Adds a menu item with id 1, which the click listener below matches to open the balance
        // detail screen.
        getToolbar().addTextItemWithIds(Menu.NONE, 1, 1, "").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        getToolbar().setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                WalletContainActivity.enterToBalanceDetailListActivity(UserWalletActivity.this);
            }
            return false;
        });
        getToolbar().setToolBarBackground(R.color.transparent);
        getToolbar().setDividerVisibility(View.GONE);
    }

    private void registerProvider() {
        // Rows are matched by class: WalletData goes to MainTopAdapter and ServiceListData to
        // MainBodyAdapter.
        listAdapter.register(WalletResponse.WalletData.class, new MainTopAdapter(getSupportFragmentManager()));
        listAdapter.register(ServiceListResponse.ServiceListData.class, new MainBodyAdapter());
    }

    private void initTopData() {
        // This loading indicator is hidden only in the initBodyData callbacks, which run after the
        // wallet request on both success and failure.
        alertView.showLoading();
        items.clear();
        ApiClient
                .createService(PayService.class)
                .getUserWallet()
                .enqueue(new Callback<WalletResponse>() {
                    @Override
                    public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response2) {
                        if (isActivityDead()) return;
                        WalletResponse response = response2.body();
                        if (response != null) {
                            // When data is present and wallet_enabled differs from the compared
                            // value, the screen closes at once. This path returns before
                            // initBodyData, so no service list is requested.
                            if (response.data != null && !TextUtils.equals("", response.data.wallet_enabled)) {
                                UserWalletActivity.this.finish();
                                Toast.makeText(UserWalletActivity.this, "", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (response.data != null) {
                                // A code of 0 adds the wallet data as the first row; any other
                                // code only shows the server message, if there is one.
                                if (response.getCode() == 0) {
                                    items.add(response.data);
                                } else if (!TextUtils.isEmpty(response.getMsg())) {
                                    Toast.makeText(getApplicationContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else if (!TextUtils.isEmpty(response.getMsg())) {
                                Toast.makeText(getApplicationContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A null body, as Retrofit gives for non-2xx responses, shows the
                            // network error toast instead.
                            Toast.makeText(UserWalletActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on every path except the early close above, so the services can
                        // show even without a wallet row.
                        initBodyData();

                    }

                    @Override
                    public void onFailure(Call<WalletResponse> call, Throwable e) {
                        if (isActivityDead()) return;
                        Toast.makeText(UserWalletActivity.this, "", Toast.LENGTH_SHORT).show();
                        // A failed wallet request still goes on to load the service list.
                        initBodyData();
                    }
                });
    }

    private void initBodyData() {
        ApiClient
                .createService(PayService.class)
                .getServiceList()
                .enqueue(new Callback<ServiceListResponse>() {
                    @Override
                    public void onResponse(Call<ServiceListResponse> call, Response<ServiceListResponse> response2) {
                        if (isActivityDead()) return;
                        alertView.hideLoading();
                        ServiceListResponse response = response2.body();
                        if (response != null && response.data != null) {
                            // The Q&A link is wired only when service data arrived, so without it
                            // tv_qa has no click handler.
                            textQa.setOnClickListener(view -> openQa(response, view));
                            if (response.getCode() == 0) {
                                // When both calls succeed, the adapter gets two rows: WalletData,
                                // then ServiceListData.
                                items.add(response.data);
                                listAdapter.replaceItems(items);
                                items.clear();
                            } else {
                                // On a non-zero code the adapter still gets whatever wallet row
                                // was collected.
                                listAdapter.replaceItems(items);
                                items.clear();
                                if (!TextUtils.isEmpty(response.getMsg())) {
                                    Toast.makeText(UserWalletActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }

                    // Opens the qa_url from this same response in the in-app browser.
                    private void openQa(ServiceListResponse response, View view) {
                        EventLogger.logEventWithKey(view.getContext(),"","");
                        CommonBrowserActivity.startWithUrl(view.getContext(), response.data.qa_url);
                    }

                    @Override
                    public void onFailure(Call<ServiceListResponse> call, Throwable e) {
                        if (isActivityDead()) return;
                        alertView.hideLoading();
                        Toast.makeText(UserWalletActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Refetches only the wallet and swaps it into the first row, leaving the service row
     * untouched.
     */
    private void refreshWalletInfo() {
        alertView.showLoading();
        ApiClient
                .createService(PayService.class)
                .getUserWallet()
                .enqueue(new Callback<WalletResponse>() {
                    @Override
                    public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                        if (isActivityDead()) return;
                        alertView.hideLoading();
                        // A missing body or data leaves the current first row as it is, with no
                        // toast.
                        if (response.body() != null && response.body().data != null) {
                            listAdapter.replaceItemAt(0, (response.body().data));
                        }
                    }

                    @Override
                    public void onFailure(Call<WalletResponse> call, Throwable e) {
                        if (isActivityDead()) return;
                        alertView.hideLoading();
                        Toast.makeText(UserWalletActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe
    public void onRefreshWalletEvent(FlagHolder event) {
        if (event.isEnabled())
            refreshWalletInfo();
    }

}
