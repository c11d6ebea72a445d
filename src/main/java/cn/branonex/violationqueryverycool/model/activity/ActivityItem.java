package cn.branonex.violationqueryverycool.model.activity;

/**
 * One hot activity: title, picture, end date, whether it runs (status 1), and where it leads
 * (type 1 a forum tid, type 2 a web address).
 */
public class ActivityItem {
    private String title;
    private String pic;
    private long end_time;
    private int status;
    private int type;
    private String tid;
    private String jumpurl;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getTid() {
        return tid;
    }

    public String getJumpurl() {
        return jumpurl;
    }
}
