package com.dratetia.module.carservice.api;

import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo.O000OOOo;
import O00000o0.O00000Oo.O000OOo0;
import O00000o0.O00000Oo_2;

import com.dratetia.module.carservice.bean.CLCSJsonCheckNeedFillData;
import com.dratetia.module.carservice.bean.ApiResponse;
import com.dratetia.module.carservice.bean.TicketCommentList;
import com.dratetia.module.carservice.bean.CarServiceMoneySummary;
import com.dratetia.module.carservice.bean.UdeskServiceConfig;
import com.dratetia.module.carservice.bean.ViolationInfo;
import com.dratetia.module.carservice.bean.OrderDetail;
import com.dratetia.support.api.BaseUrl;
import com.dratetia.support.api.cache.CachePolicy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Paths here start without a slash, so they resolve against these hosts whether or not the host
 * ends with one.
 */
@BaseUrl(release = "https://ticket.example",
        preRelease = "http://ticket-staging.example/",
        test = "http://ticket-qa.example",
        type = 2)
public interface PayTicketApi {

    @O0000OOo(O000000o = "pay_ticket/initInfo")
    O00000Oo_2<ApiResponse<UdeskServiceConfig>> getPayTicketInitInfo();

    /**
     * CachePolicy keeps the comment list for one hour; policy 4 is read by the cache layer.
     */
    @O0000OOo(O000000o = "pay_ticket/comments")
    @CachePolicy(policy = 4, unit = TimeUnit.HOURS, duration = 1L)
    O00000Oo_2<ApiResponse<TicketCommentList>> getTicketComments(@O000OOOo(O000000o = "order_type") int type);

    /**
     * Returns Void, so the response body is not parsed; callers learn only success or failure.
     */
    @O0000OOo(O000000o = "pay_ticket/intentwithheldorder")
    O00000Oo_2<Void> submitIntentWithheldOrder(@O000OOOo(O000000o = "type") int type,
                                               @O000OOOo(O000000o = "violationMoney") String money,
                                               @O000OOOo(O000000o = "violationTime") String time,
                                               @O000OOOo(O000000o = "ticketNumber") String no,
                                               @O000OOOo(O000000o = "carno") String carNo,
                                               @O000OOOo(O000000o = "username") String userName);

    @O0000OOo(O000000o = "pay/orderDetail")
    O00000Oo_2<ApiResponse<OrderDetail>> getOrderDetail(@O000OOOo(O000000o = "orderNumber") String number);

    @O0000OOo(O000000o = "pay/refreshServiceMoneyParking")
    O00000Oo_2<ApiResponse<CarServiceMoneySummary>> refreshServiceMoneyParking(@O000OOOo(O000000o = "ticket_number") String parkingOrderNumber,
                                                                               @O000OOOo(O000000o = "violation_date") long parkingOrderSubmitTime,
                                                                               @O000OOOo(O000000o = "violation_money") double amount,
                                                                               @O000OOOo(O000000o = "cartype") String carType,
                                                                               @O000OOOo(O000000o = "carno") String carNo);

    /**
     * The selected and unselected lists are each sent as one string already joined by the caller.
     */
    @O0000OOo(O000000o = "pay/submitOrderStat")
    O00000Oo_2<Void> submitOrderStat(@O000OOOo(O000000o = "orderNumber") String orderNo, @O000OOOo(O000000o = "selectUniqueList") String selectUniqueList, @O000OOOo(O000000o = "unselectUniqueList") String unselectUniqueList);

    @O0000OOo(O000000o = "pay_ticket/getTicketInfo")
    O00000Oo_2<ApiResponse<ViolationInfo>> getTicketInfo(@O000OOOo(O000000o = "ticketNumber") String no,
                                                         @O000OOOo(O000000o = "violationMoney") String money,
                                                         @O000OOOo(O000000o = "violationTime") String time,
                                                         @O000OOOo(O000000o = "is_overlook_limit") int overlook);

    /**
     * Every entry in params is sent as its own field, so callers choose the exact key set.
     */
    @O0000OOo(O000000o = "pay/testOrderParking")
    O00000Oo_2<CLCSJsonCheckNeedFillData> testOrderParking(@O000OOo0 Map<String, String> params);

    @O0000OOo(O000000o = "pay/updateOrder")
    O00000Oo_2<CLCSJsonCheckNeedFillData> updateOrder(@O000OOOo(O000000o = "order_number") String orderNo);

    @O0000OOo(O000000o = "pay/refresh_service_money")
    O00000Oo_2<ApiResponse<CarServiceMoneySummary>> refreshServiceMoney(
            @O000OOOo(O000000o = "uniqueList") String uniqueList,
            @O000OOOo(O000000o = "cartype") String carType,
            @O000OOOo(O000000o = "carno") String carNo
    );

    /**
     * Ticket numbers go up as one string, and the answer is a list of strings.
     */
    @O0000OOo(O000000o = "pay_ticket/checkPaidNumber")
    O00000Oo_2<ApiResponse<List<String>>> checkPaidNumber(@O000OOOo(O000000o = "ticket_numbers") String numebrs);
}
