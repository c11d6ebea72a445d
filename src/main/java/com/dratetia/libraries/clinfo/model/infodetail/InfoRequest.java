/*
 * Tracks one detail request by its data id and whether it succeeded; the flag starts false.
 */
package com.dratetia.libraries.clinfo.model.infodetail;

/**
 * 资讯详情页面的请求
 *
 */
public class InfoRequest {

    public String id;                            //数据id

    public boolean isReqSuccessful = false;      //是否请求数据成功

    public InfoRequest(String id) {
        this.id = id;
    }
}
