/*
 * Gson-mapped card. The fields name, pic and pubish map by their own names, and topics and views
 * are read through the renamed keys below.
 */
package com.dratetia.libraries.clcommunity.model.feature;

import com.branonex.libries.topic.model.Pubish;
import com.google.gson.annotations.SerializedName;

public class FeatureCard {

    public String name;
    public String pic;
    public Pubish pubish;
    /**
     * Accepts either topic_number or the alternate key topics; the views field below is read from
     * key pv.
     */
    @SerializedName(value = "topic_number", alternate = {"topics"})
    public String topics;
    @SerializedName("pv")
    public String views;
}
