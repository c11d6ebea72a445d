/*
 * Adapter for the used-car detail page, built on SimpleMultiAdapter's item list. Its constructor
 * maps each model class that can appear on the page to the provider that binds items of that
 * class. The section order is whatever order the caller puts into setItems. Callbacks from the
 * hosting screen go only to the providers that use them: image clicks reach both image providers,
 * the view model and phone callback reach the header, and the cut-price action reaches the
 * partner-offer section.
 */
package com.dratetia.module.usedcartrader.adpter;

import com.dratetia.module.usedcartrader.adpter.provider.CarDetailStoreProvider;
import com.dratetia.module.usedcartrader.adpter.provider.CarReportViewProvider;
import com.dratetia.module.usedcartrader.adpter.provider.CommonQuestionProvider;
import com.dratetia.module.usedcartrader.adpter.provider.CutPriceProvider;
import com.dratetia.module.usedcartrader.adpter.provider.MoreBeanProvider;
import com.dratetia.module.usedcartrader.adpter.provider.ReportCarEntranceProvider;
import com.dratetia.module.usedcartrader.adpter.provider.SameBrandCarSourceProvider;
import com.dratetia.module.usedcartrader.adpter.provider.SamePriceCarSourceProvider;
import com.dratetia.module.usedcartrader.adpter.provider.TitleModelProvider;
import com.dratetia.module.usedcartrader.adpter.provider.TypeGridProvider;
import com.dratetia.module.usedcartrader.adpter.provider.UsedCarHeaderProvider;
import com.dratetia.module.usedcartrader.adpter.provider.UsedCarImageProvider;
import com.dratetia.module.usedcartrader.adpter.provider.UsedCarMoreImageProvider;
import com.dratetia.module.usedcartrader.model.MerchantInfo;
import com.dratetia.module.usedcartrader.model.MoreBean;
import com.dratetia.module.usedcartrader.model.PartnerOffer;
import com.dratetia.module.usedcartrader.model.QuestionGroup;
import com.dratetia.module.usedcartrader.model.ReportCarEntranceModel;
import com.dratetia.module.usedcartrader.model.ReportImagesBean;
import com.dratetia.module.usedcartrader.model.ReportMoreImageModel;
import com.dratetia.module.usedcartrader.model.SameBrandUsedCarSource;
import com.dratetia.module.usedcartrader.model.SamePriceUsedCarSource;
import com.dratetia.module.usedcartrader.model.TypedTitle;
import com.dratetia.module.usedcartrader.model.UsedCarDetailModel;
import com.dratetia.module.usedcartrader.viewmodel.UsedCarDetailViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * @Description : 二手车资源详情Adapter
 */
public final class UsedCarDetailAdapter extends SimpleMultiAdapter {

    /**
     * callPhone is a Kotlin function of one Integer, and cutPriceClick takes no argument. Both are
     * handed unchanged to the providers below.
     */
    public UsedCarDetailAdapter(UsedCarImageProvider.DetailClickListener detailClick,
                                UsedCarDetailViewModel usedCarDetailViewModel,
                                Function1<? super Integer, Unit> callPhone,
                                Function0<Unit> cutPriceClick) {
        super();
        // This header provider is the only one here that receives the view model and the phone
        // callback.
        register(UsedCarDetailModel.class, new UsedCarHeaderProvider(usedCarDetailViewModel, callPhone));
        // 车辆参数
        register(CarBasicInfoMessage.class, new TypeGridProvider());
        // 商家信息
        register(MerchantInfo.class, new CarDetailStoreProvider());
        // 砍价
        register(PartnerOffer.class, new CutPriceProvider(cutPriceClick));
        // 常见问题
        register(QuestionGroup.class, new CommonQuestionProvider());
        // 车况报告入口
        register(ReportCarEntranceModel.class, new ReportCarEntranceProvider());
        // 车况检测报告
        register(CarReport.class, new CarReportViewProvider());
        // 车源图片
        register(ReportImagesBean.class, new UsedCarImageProvider(detailClick));
        // The same detailClick listener is shared with the image provider above, so clicks from
        // either image section reach one handler.
        register(ReportMoreImageModel.class, new UsedCarMoreImageProvider(detailClick));
        // 相似车源
        register(SamePriceUsedCarSource.class, new SamePriceCarSourceProvider());
        // 同品牌车源
        register(SameBrandUsedCarSource.class, new SameBrandCarSourceProvider());

        // Registrations are per adapter, so here TypedTitle is bound by TitleModelProvider, while
        // the list adapter binds it with HomeTitleProvider.
        register(TypedTitle.class, new TitleModelProvider());
        // The argument is 2 here, whereas UsedCarListAdapter passes 1 for the same MoreBean class.
        // Each adapter builds its own provider instance.
        register(MoreBean.class, new MoreBeanProvider(2));
    }

}
