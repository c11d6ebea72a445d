/*
 * Registers a CarServiceCourierServer under clcarservice and eleven routes, each with an empty
 * group string, in a static initializer that runs once, on class initialization. The names fall
 * into violation and ticket payment, annual inspection, car wash and phone recharge, and most of
 * these have an OrderDetail route.
 */
package com.dratetia.support.courier;

import com.dratetia.module.carservice.courier.CarServiceCourierServer;

public final class ClcarserviceCourierIndex {

    static {
        CourierManager mgr = CourierManager.getInstance();
        mgr.registerModule("clcarservice", new CarServiceCourierServer());
        // PayViolation and PayViolationOrderDetail are both in the violation_pay package but open
        // different activities.
        mgr.addRoute(new CourierRoute("PayViolation", "com.dratetia.module.carservice.ui.activity.violation_pay.PaymentOrderActivity", ""));
        mgr.addRoute(new CourierRoute("PayTicketFillIn", "com.dratetia.module.carservice.ui.activity.violation_pay.CarServiceFillInTicketActivity", ""));
        // Each of the three annual-inspection order-detail names (free, remote, take-car) maps to
        // its own activity.
        mgr.addRoute(new CourierRoute("AnnualInspectionFreeOrderDetail", "com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionFreeCheckActivity", ""));
        mgr.addRoute(new CourierRoute("AnnualInspectionRemoteOrderDetail", "com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionMandateActivity", ""));
        mgr.addRoute(new CourierRoute("WashCarOrderDetail", "com.dratetia.module.carservice.ui.activity.carwash.CarWashOrderDetailActivity", ""));
        mgr.addRoute(new CourierRoute("PayTicketOrderDetail", "com.dratetia.module.carservice.ui.activity.violation_pay.TicketPaymentDetailActivity", ""));
        mgr.addRoute(new CourierRoute("PayViolationOrderDetail", "com.dratetia.module.carservice.ui.activity.violation_pay.PaymentOrderDetailActivity", ""));
        mgr.addRoute(new CourierRoute("PhoneRecharge", "com.dratetia.module.carservice.ui.activity.telephone_top_up.TelephoneTopUpActivity", ""));
        mgr.addRoute(new CourierRoute("AnnualInspectionTakeCarOrderDetail", "com.dratetia.module.carservice.ui.activity.yearly_inspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionActivity", ""));
        // AnnualInspectionHome targets the new_yearly_inspection package, while the inspection
        // order-detail routes use yearly_inspection.
        mgr.addRoute(new CourierRoute("AnnualInspectionHome", "com.dratetia.module.carservice.ui.activity.new_yearly_inspection.CLCSInspectionStartActivity", ""));
        mgr.addRoute(new CourierRoute("PhoneRechargeOrderDetail", "com.dratetia.module.carservice.ui.activity.telephone_top_up.TelephoneTopUpDetailActivity", ""));
    }

}
