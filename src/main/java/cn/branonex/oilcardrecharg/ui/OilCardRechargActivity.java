package cn.branonex.oilcardrecharg.ui;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.clbussinesscommon.adapter.SimpleMultiAdapter;
import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.model.OilCardBannerListModel;
import cn.branonex.oilcardrecharg.ui.provider.OilCardBannerViewProvider;
import cn.branonex.oilcardrecharg.ui.provider.OilCardHeaderViewProvider;
import cn.branonex.oilcardrecharg.ui.provider.OilCardToolKitViewProvider;
import cn.branonex.oilcardrecharg.viewmodel2.OilCardRechargeViewModel;
import cn.branonex.oilcardrecharg.viewmodel2.OilCardViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.carservice.bean.OilCard;
import com.dratetia.support.location.LocalCityHelper;

import java.util.List;

/**
 * The oil-card recharge page: the user's card with its balance, the face values to pay for (the
 * header row pays through business common's pay views), the promotion banner and the tool-kit
 * row (oil prices of the city, the card company's phone, the nearest station).
 */
public class OilCardRechargActivity extends ClRecBaseActivity {

    private final OilCardHeaderViewProvider headerProvider = new OilCardHeaderViewProvider();
    private final OilCardToolKitViewProvider toolKitProvider = new OilCardToolKitViewProvider();
    private final OilCardRechargeViewModel viewModel = new OilCardRechargeViewModel();
    private final OilCardViewModel cardViewModel = new OilCardViewModel();
    private final SimpleMultiAdapter adapter = new SimpleMultiAdapter();
    private final OilCardToolKitViewProvider.ToolKitItem toolKit = new OilCardToolKitViewProvider.ToolKitItem();
    private OilCardHeaderViewProvider.OilCardHeaderViewProviderModel header =
            new OilCardHeaderViewProvider.OilCardHeaderViewProviderModel(null);
    private OilCardBannerListModel banner;
    private RecyclerView list;
    private String cardType;

    public static void start(Context context) {
        context.startActivity(new Intent(context, OilCardRechargActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oc_activity_recharge;
    }

    @Override
    protected void initViews() {
        if (toolbar != null) {
            toolbar.setTitle("油卡充值");
        }
        list = findViewById(R.id.oc_recharge_list);
        adapter.register(OilCardHeaderViewProvider.OilCardHeaderViewProviderModel.class, headerProvider);
        adapter.register(OilCardBannerListModel.class, new OilCardBannerViewProvider());
        adapter.register(OilCardToolKitViewProvider.ToolKitItem.class, toolKitProvider);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        showRows();
        viewModel.fetchRechargeInfo().observe(this, info -> {
            header = new OilCardHeaderViewProvider.OilCardHeaderViewProviderModel(info);
            showRows();
            loadCards();
        });
        viewModel.fetchStrategy().observe(this, strategy -> {
            banner = strategy;
            showRows();
        });
    }

    private void showRows() {
        MultiTypeList items = new MultiTypeList();
        items.add(header);
        if (banner != null && banner.getList() != null && !banner.getList().isEmpty()) {
            items.add(banner);
        }
        items.add(toolKit);
        adapter.setItems(items);
        list.post(() -> toolKitProvider.bindData(null, LocalCityHelper.getCity(this)));
    }

    /** The user's first card is the one topped up; without one the header offers to add a card. */
    private void loadCards() {
        viewModel.fetchCards().observe(this, cards -> list.post(() -> {
            OilCard card = cards == null || cards.isEmpty() ? null : cards.get(0);
            cardType = card == null ? null : card.getType();
            headerProvider.updateCard(cardType, card == null ? null : card.getCardOwnerName(),
                    card == null ? null : card.getCardNumber());
            if (cardType != null) {
                toolKitProvider.bindCompanyInfo(cardType);
            }
        }));
    }

    /** The header asks for the shown card's balance. */
    public void queryBalance(String cardNumber) {
        cardViewModel.fetchRecharge(cardNumber, cardType).observe(this, response -> {
            if (response != null && response.getData() != null) {
                headerProvider.updateBalance(response.getData());
            }
        });
    }
}
