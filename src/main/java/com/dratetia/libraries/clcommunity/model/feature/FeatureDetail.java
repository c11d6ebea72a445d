/*
 * Public-field data object holding a feature_id, its ForumsItem list and a LiveRoom. All LiveRoom
 * fields are strings except the integer status.
 */
package com.dratetia.libraries.clcommunity.model.feature;

import com.dratetia.libraries.clcommunity.model.flag.ForumsItem;

import java.util.List;

public class FeatureDetail {

    public String feature_id;
    public List<ForumsItem>  forums;
    public LiveRoom live;

    public static class LiveRoom{
        public String cover;
        public String room_id;
        public String room_name;
        public String comments;
        public String onlines;
        public String live_id;
        public int status;
    }
}
