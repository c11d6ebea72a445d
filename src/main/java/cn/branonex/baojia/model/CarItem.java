/*
 * One car entry with car and series ids and names, an image, a link and a price range held as
 * text.
 */
package cn.branonex.baojia.model;

public class CarItem {
    public String carID;
    public String carName;
    public String carImage;
    public String serialID;
    public String serialName;
    public String minPrice;
    public String maxPrice;
    public String link;
}
