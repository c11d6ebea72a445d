/*
 * Holds one rating item's name, rate text and good and bad vote counts, and derives a verdict and
 * a capped total from those counts.
 */
package cn.branonex.baojia.model.praise;

/**
 * Class: 口碑评分
 */
public class RateItem {

    public static final int BAD_POINT = -1;
    public static final int GOOD_POINT = 1;
    public static final int NO_POINT = 0;
    public static final int SAME_POINT = 2;

    public int good_num;
    public int bad_num;
    public String name;
    public String rate;

    /**
     * Example: 3 good and 3 bad give SAME_POINT, while 0 and 0 give NO_POINT.
     */
    public int isGood(){
        if (good_num > bad_num) {
            return GOOD_POINT;
        } else if (good_num < bad_num){
            return BAD_POINT;
        } else {
            if (good_num==0)
                return NO_POINT;
            return SAME_POINT;
        }
    }

    public String getAllCount(){
        int count = good_num + bad_num;
        // Example: 60 + 50 = 110 shows "99+", while 60 + 39 shows "99".
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
