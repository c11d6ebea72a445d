/*
 * Names one scored review item with its detail text; the score starts at -1 until it is set.
 */
package cn.branonex.baojia.model.praise;

public class ScoreDetail {
    public String item_id;
    public String name;
    public String detail;
    public float score = -1;
}
