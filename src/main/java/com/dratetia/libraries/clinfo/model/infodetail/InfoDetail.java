/*
 * Plain data record for one information item: ids, title, time, body or page address, images,
 * videos, topic, author and list-layout fields, all public and unchecked.
 */
package com.dratetia.libraries.clinfo.model.infodetail;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.base.ClInfoTopicModel;

import java.util.List;
import java.util.Map;

public class InfoDetail {

    /**
     * The four source constants 1 to 4 and NATIVE_DATA_TYPE are bare ints, and this class never
     * compares them with type or content_type.
     */
    public static final int INFORMATION_FROM_SERVICE = 1;
    public static final int INFORMATION_FROM_TOPIC = 2;
    public static final int INFORMATION_FROM_WEB = 3;//H5
    public static final int INFORMATION_FROM_DRATETIA = 4;
    public static final int NATIVE_DATA_TYPE = 10000;//原生
    public String type;
    public String id;//跳转详情id
    public String tid;//相关话题
    public String status;
    public String uid;
    public String title;//标题
    public String ctime;//时间
    public String content_url;//H5正文页
    public List<String> imgs;//图片
    public List<String> video;//视频
    public String content;//正文
    public ClInfoTopicModel topic;//话题
    public int content_type;
    public String info_uid;
    public String info_tid;
    /**
     * Carries extra keys as untyped values.
     */
    public Map<String, Object> json;
    public ClInfoUserInfo user;
    public boolean read;//是否已读
    public String src_url;
    public String src_name;
    public String template;      //列表模板
    public long template_uptime; //排版时间

}
