package com.branonex.libries.send.model;

/**
 * 可发帖的车轮会列表（ForumApi.getForums）。
 */
public class ForumListResponse extends ResponseModel<ForumListData> {
}
