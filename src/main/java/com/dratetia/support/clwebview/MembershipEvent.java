package com.dratetia.support.clwebview;

/**
 * Posted on EventBus when a page (web or pay) reports something to the screens that listen:
 * the action ("action_pay_membership_success", "action_refresh_car_guardian_info" ...), its type,
 * and the page's data as JSON (payload, json).
 */
public class MembershipEvent {
    public String action;
    public String type;
    public String payload;
    public String json;
}
