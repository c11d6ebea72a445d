/*
 * Maps each model class that can appear in the loan list to the provider that creates and binds
 * its row. The constructor makes all eight registrations before any data reaches the adapter. An
 * item's class picks its row type, so BannerData, its nested LoanTitleModel, BottomLoanModel,
 * CreditCardModel and BottomFooterModel, and CarServiceList, CarServiceConstants and TitleSubtitle
 * each get their own layout. Only the show-more provider receives the view model.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.adapter;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.base.SimpleMultiAdapter;
import cn.branonex.violationqueryverycool.model.carservice.BannerData;
import cn.branonex.violationqueryverycool.model.carservice.CarServiceList;
import cn.branonex.violationqueryverycool.model.carservice.CarServiceConstants;
import cn.branonex.violationqueryverycool.model.carservice.TitleSubtitle;
import cn.branonex.violationqueryverycool.ui.tab_loan.provider.BorrowItemHeaderProvider;
import cn.branonex.violationqueryverycool.ui.tab_loan.provider.CreditCardProvider;
import cn.branonex.violationqueryverycool.ui.tab_loan.provider.BorrowShowMoreProvider;
import cn.branonex.violationqueryverycool.ui.tab_loan.provider.BottomLoanProvider;
import cn.branonex.violationqueryverycool.ui.tab_loan.provider.TopLoanProvider;
import cn.branonex.violationqueryverycool.ui.tab_loan.provider.LoanTitleProvider;
import cn.branonex.violationqueryverycool.ui.tab_loan.provider.BorrowItemBoxProvider;
import cn.branonex.violationqueryverycool.ui.tab_loan.provider.BorrowBottomProvider;
import cn.branonex.violationqueryverycool.viewModel.tab_loan.LoanPlatformViewModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class LoanBorrowAdapter extends SimpleMultiAdapter {

    /**
     * Takes a non-null view model and registers a fresh provider for each model class. Every
     * adapter instance therefore owns its own providers.
     */
    public LoanBorrowAdapter(LoanPlatformViewModel viewModel) {
        super();
        // A null view model throws here, before any provider is registered.
        Intrinsics.checkParameterIsNotNull(viewModel, "viewModel");
        register(BannerData.class, (ItemProvider) new BorrowItemHeaderProvider());
        register(BannerData.LoanTitleModel.class, (ItemProvider) new TopLoanProvider());
        register(BannerData.BottomLoanModel.class, (ItemProvider) new BottomLoanProvider());
        register(CarServiceList.class, (ItemProvider) new BorrowItemBoxProvider());
        register(BannerData.CreditCardGroup.CreditCardModel.class, (ItemProvider) new CreditCardProvider());
        // The view model goes only to BorrowShowMoreProvider, so rows of that type are the only
        // ones wired to it.
        register(CarServiceConstants.class, (ItemProvider) new BorrowShowMoreProvider(viewModel));
        register(BannerData.BottomFooterModel.class, (ItemProvider) new BorrowBottomProvider());
        register(TitleSubtitle.class, (ItemProvider) new LoanTitleProvider());

    }
}
