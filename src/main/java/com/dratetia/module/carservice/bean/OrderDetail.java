package com.dratetia.module.carservice.bean;

/**
 * A violation or ticket pay order as pay/orderDetail answers it.
 */
public class OrderDetail {
}
