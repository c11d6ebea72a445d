/*
 * Wraps a result code and a nested list of a user's vehicle cards: UserCardResponse holds
 * UserCardData, which holds the UserCard list. All three are plain holders with getters and
 * setters and no logic. Because the nested classes are static, each level can be created on its
 * own.
 */
package cn.branonex.violationqueryverycool.model;

import java.util.List;

/**
 * 用户车辆
 */
public class UserCardResponse {

    /**
     * An int, so it reads 0 when never set; the class gives no meaning to its values.
     */
    private int code;

    /**
     * Null until set, so check it before calling getUsercard.
     */
    private UserCardData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UserCardData getData() {
        return data;
    }

    public void setData(UserCardData data) {
        this.data = data;
    }

    public static class UserCardData {

        /**
         * May be null or empty; getUsercard returns the stored list itself, so a caller's edits
         * change this object.
         */
        private List<UserCard> usercard;

        public List<UserCard> getUsercard() {
            return usercard;
        }

        public void setUsercard(List<UserCard> usercard) {
            this.usercard = usercard;
        }

        /**
         * One vehicle entry. It shares many fields with CarCard, but several types differ: status,
         * colorid, msg_power and view_power are Strings here and ints in CarCard, while
         * popularity, view_count and msg_count are ints here and Strings there. Any code that
         * moves values between the two must convert each of these.
         */
        public static class UserCard {
            private String auth_id;
            private String uid;
            private String tid;
            /**
             * carno and makr_carno are separate fields with no link between them here; CarCard
             * keeps only makr_carno.
             */
            private String carno;
            private String makr_carno;
            private String if_default;
            /**
             * Status as text; CarCard.isAuth tests an int status of 2, so the same check here
             * needs a comparison with "2" or a parse first.
             */
            private String status;
            private String if_check;
            /**
             * A plain id string, where CarCard keeps an OwnerWanted object instead.
             */
            private String wanted_id;
            private String ctime;
            /**
             * Only UserCard has uptime; CarCard keeps ctime alone.
             */
            private String uptime;
            /**
             * Permission values stored as Strings, which read as null when unset.
             */
            private String msg_power;
            private String view_power;
            /**
             * These int counters default to 0 when absent, so a 0 cannot tell a real zero from a
             * missing value.
             */
            private int popularity;
            private int view_count;
            private int msg_count;
            private String car_name;
            private String colorid;
            private String small_logo;
            private String small_logo_w;
            private String small_logo_h;
            private String carid;

            public String getAuth_id() {
                return auth_id;
            }

            public void setAuth_id(String auth_id) {
                this.auth_id = auth_id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getCarno() {
                return carno;
            }

            public void setCarno(String carno) {
                this.carno = carno;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getCarid() {
                return carid;
            }

            public void setCarid(String carid) {
                this.carid = carid;
            }

            public String getIf_default() {
                return if_default;
            }

            public void setIf_default(String if_default) {
                this.if_default = if_default;
            }

            /**
             * Returns the raw string with no parsing, so a null status stays null.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getIf_check() {
                return if_check;
            }

            public void setIf_check(String if_check) {
                this.if_check = if_check;
            }

            public String getUptime() {
                return uptime;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getMsg_power() {
                return msg_power;
            }

            public void setMsg_power(String msg_power) {
                this.msg_power = msg_power;
            }

            /**
             * Colour id as text, whereas CarCard.getColorid returns an int.
             */
            public String getColorid() {
                return colorid;
            }

            public void setColorid(String colorid) {
                this.colorid = colorid;
            }

            public String getView_power() {
                return view_power;
            }

            public void setView_power(String view_power) {
                this.view_power = view_power;
            }


            public String getWanted_id() {
                return wanted_id;
            }

            public void setWanted_id(String wanted_id) {
                this.wanted_id = wanted_id;
            }

            public String getMakr_carno() {
                return makr_carno;
            }

            public void setMakr_carno(String makr_carno) {
                this.makr_carno = makr_carno;
            }

            /**
             * Returns 0 when popularity was never set, as view_count and msg_count do.
             */
            public int getPopularity() {
                return popularity;
            }

            public void setPopularity(int popularity) {
                this.popularity = popularity;
            }

            public int getView_count() {
                return view_count;
            }

            public void setView_count(int view_count) {
                this.view_count = view_count;
            }

            public int getMsg_count() {
                return msg_count;
            }

            public void setMsg_count(int msg_count) {
                this.msg_count = msg_count;
            }

            public String getCar_name() {
                return car_name;
            }

            public void setCar_name(String car_name) {
                this.car_name = car_name;
            }

            public String getSmall_logo() {
                return small_logo;
            }

            public void setSmall_logo(String small_logo) {
                this.small_logo = small_logo;
            }

            public String getSmall_logo_w() {
                return small_logo_w;
            }

            public void setSmall_logo_w(String small_logo_w) {
                this.small_logo_w = small_logo_w;
            }

            public String getSmall_logo_h() {
                return small_logo_h;
            }

            public void setSmall_logo_h(String small_logo_h) {
                this.small_logo_h = small_logo_h;
            }
        }
    }
}
