/*
 * Gson model for one analytics log record. Fields marked with @Expose are written under the short
 * keys given by @SerializedName. The four fields at the end carry no annotations, so they stay out
 * of the JSON whenever Gson is built to require @Expose.
 */
package cn.branonex.analytics.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogModel {

    /** t， 时间 **/
    @SerializedName("t")
    @Expose
    public long createTime;
    /** ac， app渠道 **/
    @SerializedName("ac")
    @Expose
    public String appChannel;
    /** av， app版本 **/
    @SerializedName("av")
    @Expose
    public String appVersion;
    /** en， 事件名称 **/
    @SerializedName("en")
    @Expose
    public String eventName;
    @SerializedName("netd")
    @Expose
    public String netd;

    /** uid，用户uid **/
    @SerializedName("uid")
    @Expose
    public long uid;
    // 是否是冷启动
    @SerializedName("cold")
    @Expose
    public int cold;
    // 是否是新安装，  1：表示新安装,
    @SerializedName("new")
    @Expose
    public int newInstall;
    // 是否是新版本，  1：表示新版本
    @SerializedName("newv")
    @Expose
    public int newv;
    // 是否登录，  1：表示登录
    @SerializedName("login")
    @Expose
    public int login;

    /** g， Guid **/
    @SerializedName("g")
    @Expose
    public String guid;
    @SerializedName("sdkv")
    @Expose
    public String sdkVersion;
    @SerializedName("sv")
    @Expose
    public String osVersion;
    /**
     * Holds an arbitrary JSON tree, so an event payload of any shape is serialized as it is under
     * key p.
     */
    @SerializedName("p")
    @Expose
    public JsonElement p;
    @SerializedName("net")
    @Expose
    public String netWork;

    public long id;
    public String pjson;
    public int uploadStatus;
    public int uploadCount;
}
