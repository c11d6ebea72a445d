package com.dratetia.module.carservice.bean;

import java.util.List;

/**
 * The pay channels (weixin, alipay, wallet ...) that Order/GetPayChannel allows for an order type.
 */
public class ChannelList {
    private List<String> channels;

    public List<String> getChannels() {
        return channels;
    }
}
