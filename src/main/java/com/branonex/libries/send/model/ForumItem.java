package com.branonex.libries.send.model;

/**
 * 一个车轮会：fid、名字与图标地址。
 */
public class ForumItem {
    public String fid;
    public String name;
    public String picture;
}
