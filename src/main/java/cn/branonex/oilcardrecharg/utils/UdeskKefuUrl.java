package cn.branonex.oilcardrecharg.utils;

import android.content.Context;

import cn.branonex.oilcardrecharg.model.ServiceContactInfo;

import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.util.KefuParams;
import com.dratetia.module.carservice.util.KefuUrlBuilder;

/**
 * The help-desk (udesk) address of an oil-card page: carservice's KefuUrlBuilder, asked with the
 * page's contact (its service category is the carservice service of the same name).
 */
public class UdeskKefuUrl {

    public static String buildUrl(Context context, ServiceContactInfo info, String query) {
        ServiceType service = info.getServiceTag() == null ? null : ServiceType.valueOf(info.getServiceTag().name());
        return KefuUrlBuilder.buildKefuUrl(context, new KefuParams(info.getUid(), null, info.getPhone(), info.getCarNo(),
                service, info.getStatisticsEvent(), info.getStatisticsKey(), info.getStatisticsType()), query);
    }
}
