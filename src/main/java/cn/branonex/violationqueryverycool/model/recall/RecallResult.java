package cn.branonex.violationqueryverycool.model.recall;

import java.util.List;

/**
 * A car's recall check: whether there is news (hasNew 1), whether the car is in a recall (-1 still
 * checking, 1 recalled, else none), the status title and text, the SMS notice switch (1 on) and the
 * recall records.
 */
public class RecallResult {

    private int hasNew;
    private int isInRecall;
    private String title;
    private String content;
    private int smsNotice;
    private List<RecallRecord> list;

    public int getHasNew() {
        return hasNew;
    }

    public int getIsInRecall() {
        return isInRecall;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getSmsNotice() {
        return smsNotice;
    }

    public List<RecallRecord> getList() {
        return list;
    }

    /** One recall: its title, date, whether the car is in it (-1 checking, 1 yes) and its page. */
    public static class RecallRecord {

        private String title;
        private String date;
        private int isIn;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public int getIsIn() {
            return isIn;
        }

        public String getUrl() {
            return url;
        }
    }
}
