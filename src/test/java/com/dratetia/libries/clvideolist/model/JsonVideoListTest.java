package com.dratetia.libries.clvideolist.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class JsonVideoListTest {

    /** A video page joins each topic with its user and long video; topics without either are left out. */
    @Test
    public void videoPageKeepsTopicsWithVideoAndUser() {
        String json = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"pos\":\"20\","
                + "\"user\":{\"u1\":{\"uid\":\"u1\",\"nick\":\"Ann\"}},"
                + "\"topic\":["
                + "{\"tid\":\"t1\",\"uid\":\"u1\",\"long_video\":[{\"url\":\"http://v/1.mp4\"}]},"
                + "{\"tid\":\"t2\",\"uid\":\"u9\",\"long_video\":[{\"url\":\"http://v/2.mp4\"}]},"
                + "{\"tid\":\"t3\",\"uid\":\"u1\"}],"
                + "\"feature_info\":{\"title\":\"Cars\"}}}";
        JsonVideoList list = new Gson().fromJson(json, JsonVideoList.class);

        assertEquals(1, list.getCode());
        assertEquals("20", list.getPage().getPos());
        assertEquals(1, list.getPage().getData().size());
        VideoTopic topic = list.getPage().getData().get(0);
        assertEquals("Ann", topic.getUser().getNick());
        assertEquals("http://v/1.mp4", topic.getVideo().getUrl());
        assertEquals("Cars", list.getPage().getInfo().getTitle());
    }
}
