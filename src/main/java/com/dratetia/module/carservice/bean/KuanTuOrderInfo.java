package com.dratetia.module.carservice.bean;

/**
 * The order info of the KuanTu service; no caller reads its fields.
 */
public class KuanTuOrderInfo {
}
