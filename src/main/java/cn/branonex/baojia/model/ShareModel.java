package cn.branonex.baojia.model;

/**
 * Price-decline answer of CarApi.getPriceDecline, shared to others.
 */
public class ShareModel {
}
