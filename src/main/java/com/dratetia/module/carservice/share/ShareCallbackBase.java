package com.dratetia.module.carservice.share;

import com.dratetia.clpay.listener.PayListener;

public abstract class ShareCallbackBase implements PayListener {
}
