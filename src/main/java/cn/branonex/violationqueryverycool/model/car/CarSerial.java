/*
 * Mutable bean with five string fields: alias name, dealer price, picture, serial id and url. Each
 * field has a getter and setter, with no checks. The fields keep their capitalised spelling, so
 * anything that maps fields by name sees AliasName rather than aliasName.
 */
package cn.branonex.violationqueryverycool.model.car;

public class CarSerial {
    private String AliasName;
    /**
     * The price is kept as text, so a caller must parse it before comparing it.
     */
    private String DealerPrice;
    private String Picture;
    private String SerialId;
    private String url;

    public String getPicture() {
        return this.Picture;
    }

    public void setPicture(String picture) {
        this.Picture = picture;
    }

    public String getAliasName() {
        return this.AliasName;
    }

    public void setAliasName(String aliasName) {
        this.AliasName = aliasName;
    }

    public String getDealerPrice() {
        return this.DealerPrice;
    }

    public void setDealerPrice(String dealerPrice) {
        this.DealerPrice = dealerPrice;
    }

    public String getSerialId() {
        return this.SerialId;
    }

    public void setSerialId(String serialId) {
        this.SerialId = serialId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
