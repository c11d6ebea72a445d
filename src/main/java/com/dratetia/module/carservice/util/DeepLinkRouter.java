/*
 * Routes a deep-link Uri to a car-service screen by branching first on its host (toolkit, payorder
 * or carservice), then on the first path segment and often on the last one. Query parameters such
 * as carno, orderid, orderType and type are read and handed to the screen starters. Several routes
 * record the orderFrom parameter with SourceTracker under an order-type key. The boolean result
 * tells the caller whether the link was consumed; every unmatched combination ends at the final
 * return false.
 */
package com.dratetia.module.carservice.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.module.carservice.ui.activity.carwash.CarWashOrderDetailActivity;
import com.dratetia.module.carservice.ui.activity.new_yearly_inspection.CLCSInspectionStartActivity;
import com.dratetia.module.carservice.ui.activity.telephone_top_up.TelephoneTopUpActivity;
import com.dratetia.module.carservice.ui.activity.telephone_top_up.TelephoneTopUpDetailActivity;
import com.dratetia.module.carservice.ui.activity.violation_pay.CarServiceFillInTicketActivity;
import com.dratetia.module.carservice.ui.activity.violation_pay.PaymentOrderActivity;
import com.dratetia.module.carservice.ui.activity.violation_pay.PaymentOrderDetailActivity;
import com.dratetia.module.carservice.ui.activity.violation_pay.TicketPaymentDetailActivity;
import com.dratetia.module.carservice.ui.activity.violation_pay.TicketPaymentOrderActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionFreeCheckActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionMandateActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionActivity;
import com.dratetia.support.sourcetracker.SourceTracker;

import java.util.List;

public abstract class DeepLinkRouter {
    /**
     * data is dereferenced at once, so it must not be null; context is only passed on to the
     * screen starters.
     */
    public static boolean handleUri(Context context, Uri data) {
        String host = data.getHost();
        List<String> pathSegments = data.getPathSegments();

        // segment0 is the first path segment, segment2 the last and segment3 the second, and all
        // stay null for an empty path. Example: path /order/phone gives segment0 "order" and both
        // segment2 and segment3 "phone"; a one-segment path makes segment0 and segment2 equal and
        // leaves segment3 null.
        String segment0 = null;
        String segment2 = null;
        String segment3 = null;
        if (pathSegments != null && pathSegments.size() > 0) {
            segment0 = pathSegments.get(0);
            segment2 = pathSegments.get(pathSegments.size() - 1);
            if (pathSegments.size() > 1) {
                segment3 = pathSegments.get(1);
            }
        }

        if (TextUtils.equals(host, "toolkit")) {
            // toolkit
            if (TextUtils.equals(segment0, "ticketorder")) {
                // toolkit://ticketorder
                trackSource("order_type_pay_ticket", data.getQueryParameter("orderFrom"));
                // The fadanhao value is passed as read, which is null when the query lacks it.
                CarServiceFillInTicketActivity.start(context, data.getQueryParameter("fadanhao"));
                return true;
            }
        } else if (TextUtils.equals(host, "payorder")) {
            // payorder
            if (TextUtils.equals(segment0, "detail")) {
                // payorder://detail 违章代缴
                PaymentOrderDetailActivity.launch(context, segment2, null, "fromSystemMessage");
                return true;
            } else if (TextUtils.equals(segment0, "ticket")) {
                // payorder://ticket 罚单代缴
                TicketPaymentDetailActivity.start(context, segment2, null, "");
                // Like the detail route, this takes the order id from segment2, the last path
                // segment.
                return true;
            }
        } else if (TextUtils.equals(host, "carservice")) {
            // Source tracking runs before the sub-route is chosen, so orderFrom is recorded even
            // when no screen opens and false is returned.
            if (TextUtils.equals(segment0, "inspection")) {
                // 年检
                trackSource("order_type_yearly_inspection", data.getQueryParameter("orderFrom"));
                if (TextUtils.equals(segment2, "filldata")) {
                    String carNumber = data.getQueryParameter("carno");
                    if (!TextUtils.isEmpty(carNumber)) {
                        CLCSInspectionStartActivity.start(context, carNumber);
                    }
                    // filldata is consumed even when carno is empty and nothing opens.
                    return true;
                } else if (TextUtils.equals(segment2, "subscribe")) {
                    String carNumber = data.getQueryParameter("carno");
                    if (!TextUtils.isEmpty(carNumber)) {
                        CLCSInspectionStartActivity.start(context, carNumber);
                        // Unlike filldata, subscribe with an empty carno is not consumed and falls
                        // through to the final false.
                        return true;
                    }
                } else if (TextUtils.equals(segment2, "home")) {
                    CLCSInspectionStartActivity.start(context);
                    return true;
                } else {
                    // Any other last segment matches only when there is no second segment, as with
                    // path /inspection alone; deeper unknown paths return false. carno may be null
                    // here.
                    if (TextUtils.isEmpty(segment3)) {
                        // carservice://inspection?carno={} 进年检服务首页
                        CLCSInspectionStartActivity.start(context, data.getQueryParameter("carno"));
                        return true;
                    }
                }
            } else if (TextUtils.equals(segment0, "order")) {
                if (TextUtils.equals(segment2, "inspection")) {
                    // 进入年检各个产品的订单详情页
                    String orderId = data.getQueryParameter("orderid");
                    String orderType = data.getQueryParameter("orderType");
                    // Both orderType and orderid must be present; missing either returns false at
                    // once.
                    if (TextUtils.isEmpty(orderType) || TextUtils.isEmpty(orderId)) {
                        return false;
                    }
                    // orderType 20, 21 and 22 each pick a different order screen; any other value
                    // falls through to false.
                    if (TextUtils.equals(orderType, "20")) {
                        CLCSInspectionFreeCheckActivity.start(context, orderId);
                        return true;
                    } else if (TextUtils.equals(orderType, "21")) {
                        // 年检代办
                        CLCSInspectionMandateActivity.start(context, orderId);
                        return true;
                    } else if (TextUtils.equals(orderType, "22")) {
                        // 上门验车
                        CarServiceTakeCarRemoteInspectionActivity.startByOrderId(context, orderId);
                        return true;
                    }
                } else if (TextUtils.equals(segment2, "phone")) {
                    // 进入话费订单详情页
                    TelephoneTopUpDetailActivity.start(context, data.getQueryParameter("orderid"), false);
                    // phone and washcar pass orderid as read, null if absent, and are always
                    // consumed.
                    return true;
                } else if (TextUtils.equals(segment2, "washcar")) {
                    // 进入洗车订单详情页
                    CarWashOrderDetailActivity.start(context, data.getQueryParameter("orderid"));
                    return true;
                }
            } else if (TextUtils.equals(segment0, "quickinspection")) {
                // carservice://quickinspection?carno=
                // 进入年检服务首页
                String carNumber = data.getQueryParameter("carno");
                // Empty carno is consumed without opening anything; a successful start also returns
                // true.
                if (TextUtils.isEmpty(carNumber)) {
                    return true;
                }
                CLCSInspectionStartActivity.start(context, carNumber);
                return true;
            } else if (TextUtils.equals(segment0, "recharge")) {
                // carservice://recharge?type=
                // 进入话费充值页
                String type = data.getQueryParameter("type");
                // The default 1 survives a missing or non-numeric type, since parseInt throws
                // NumberFormatException for null as well. The 1-based type becomes a 0-based
                // index: type=3 opens index 2, and no type opens index 0.
                int channelType = 1;
                try {
                    channelType = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                }
                trackSource("order_type_telephone_recharge", data.getQueryParameter("orderFrom"));
                TelephoneTopUpActivity.start(context, channelType - 1); // type从1开始，列表下标从0开始
                return true;
            } else if (TextUtils.equals(segment0, "ticket")) {
                if (TextUtils.equals(segment2, "pay")) {
                    // The ticket/pay and violation/pay routes open a screen and return true.
                    TicketPaymentOrderActivity.start(context);
                    // Here the source is recorded after the screen is started, the reverse of the
                    // other tracked routes.
                    trackSource("order_type_pay_ticket", data.getQueryParameter("orderFrom"));
                    return true;
                }
            } else if (TextUtils.equals(segment0, "violation")) {
                if (TextUtils.equals(segment2, "pay")) {
                    PaymentOrderActivity.launch(context);
                    trackSource("order_type_pay_violation", data.getQueryParameter("orderFrom"));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records the source only when orderFrom is non-empty, so links without it leave the tracker
     * untouched; each route passes its own order-type key.
     */
    private static void trackSource(String orderType, String orderFrom) {
        if (!TextUtils.isEmpty(orderFrom)) {
            SourceTracker.getInstance().recordSource(orderType, orderFrom);
        }
    }
}
