/*
 * Mutable page of main topics for Gson binding: a pos string, the topic list, and an extra block
 * of title, content, image, link, views and posts.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import java.util.List;

public class ForumTopicPage {
    public String pos;
    public List<MainTopicModel> topic;

    public TopicExtra extra;

    public class TopicExtra{
        public String title;
        public String content;
        public String img;
        public String link;
        public int views;
        public String posts;
        public String answerName;
    }
}
