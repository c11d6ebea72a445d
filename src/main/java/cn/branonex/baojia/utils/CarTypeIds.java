/*
 * Holds seven constant groups of car type ids, kept as strings, with one to three ids per group.
 */
package cn.branonex.baojia.utils;

public class CarTypeIds {
    public static final String[] firstGroupIds    = new String[] {"1212", "1266"};
    public static final String[] secondGroupIds   = new String[] {"1278", "1279"};
    public static final String[] thirdGroupIds    = new String[] {"1214", "1274", "1428"};
    public static final String[] fourthGroupIds   = new String[] {"4024"};
    public static final String[] fifthGroupIds    = new String[] {"1039", "1268"};
    public static final String[] sixthGroupIds    = new String[] {"1282", "1283"};
    public static final String[] seventhGroupIds    = new String[] {"579", "1276"};
}
