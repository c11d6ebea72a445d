package com.branonex.libries.send.api;

import com.dratetia.support.http.ApiHost;
import com.branonex.libries.send.model.ForumListResponse;
import com.branonex.libries.send.model.ResponseModel;
import com.google.gson.JsonObject;

import java.util.Map;

import O00000o0.O00000Oo_2;
import O00000o0.O00000Oo.O00000o;
import O00000o0.O00000Oo.O0000O0o;
import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo.O0000o00;
import O00000o0.O00000Oo.O000O0o0;
import O00000o0.O00000Oo.O000OOOo;

/**
 * Host set for forum calls; ApiClient picks url, preUrl or testUrl by environment and groups the
 * host under the name "dratetia_https".
 */
@ApiHost(
        url = "https://forum.example/",
        preUrl = "https://forum-pre.example/",
        testUrl = "https://forum-test.example/",
        name = "dratetia_https",
        type = 1)
public interface ForumApi {

    /**
     * Paged forum list: limit caps the count, and pos and start are passed through as string query
     * values.
     */
    @O0000OOo(O000000o = "forum/get_forums")
    O00000Oo_2<ForumListResponse> getForums(@O000OOOo(O000000o = "limit") int limit, @O000OOOo(O000000o = "pos") String pos, @O000OOOo(O000000o = "start") String start);

    /**
     * 发表帖子
     * <p>
     * 上传图片字段是img[]
     * 上传音频 字段是sound
     *
     * @param fields:
     *                title 标题
     *                content 内容
     *                classifty 分类
     */
    @O0000O0o
    @O000O0o0(O000000o = "topic/newtopic")
    O00000Oo_2<ResponseModel<JsonObject>> newTopic(@O00000o Map<String, String> fields);

    /**
     * 发表回复
     * <p>
     * 上传图片字段是img[]
     * 上传音频 字段是sound
     *
     * @param fields:
     *                tid 帖子id
     *                content 回复内容
     *                quote 被引用的回复id
     */
    @O0000O0o
    @O000O0o0(O000000o = "post/newpost")
    O00000Oo_2<ResponseModel<JsonObject>> newPost(@O00000o Map<String, String> fields, @O0000o00(O000000o = "push_from") String pushFrom);

    /**
     * 发表回复，不带push_from
     */
    @O0000O0o
    @O000O0o0(O000000o = "post/newpost")
    O00000Oo_2<ResponseModel<JsonObject>> newPost(@O00000o Map<String, String> fields);

    /**
     * 发表评论回复
     *
     * @param fields:
     *                auth_id
     *                tid 帖子tid
     *                content 内容
     *                quote 被引用的回复id（0则为发表评论）
     */
    @O0000O0o
    @O000O0o0(O000000o = "post/user_card_post")
    O00000Oo_2<ResponseModel<JsonObject>> userCardPost(@O00000o Map<String, String> fields);

}
