/*
 * An empty subclass of JPush's JCommonService; BasePush's stopPush and resumePush switch it off
 * and on.
 */
package com.dratetia.support.push.base;

import cn.jpush.android.service.JCommonService;

public class JiGuangService extends JCommonService {
}
