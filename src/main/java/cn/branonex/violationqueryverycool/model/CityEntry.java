package cn.branonex.violationqueryverycool.model;

/**
 * Holds the server's picture link: a picture and the address it opens.
 */
public class CityEntry {

    public static class PicLink {
        public String pic;
        public String link;
    }
}
