/*
 * Reply wrapper holding one Topic, whose nested types describe its images and related topics;
 * every field is public and there is no behaviour.
 */
package com.dratetia.libraries.clinfo.model.topic;

import java.util.List;

public class TopicResponse {

    public Topic topic;

    public static class Topic {

        public String ctime;
        public String tid;
        public String type;
        public String uid;
        public String fid;

        public String title;
        public String content;

        /**
         * imgs is a single string kept beside the img list of TopicImage records.
         */
        public String imgs;
        public String pv;
        public int posts;
        public int admires;

        public List<TopicImage> img;
        public List<RelatedTopic> more_topics;

        public int is_son_manager;
        public int is_manager;
        public int is_admire;

        public static class TopicImage {

            public String tid;
            public String pid;
            public String uid;
            public String fid;

            public String ctime;
            public String type;
            public String description;

            public String url;
            /**
             * Width and height are strings here, not numbers.
             */
            public String width;
            public String height;
            public String admires;
        }

        public static class RelatedTopic {
            public String pic;
            public String tid;
            /**
             * Carries both tid and info_tid, with a link alongside them.
             */
            public String info_tid;
            public String title;
            public String content;
            public String link;
        }
    }
}
