/*
 * Represents one node in a car category tree whose sub list holds further CarCategory nodes of the
 * same type. It implements Serializable so a whole subtree can be put into an Intent or Bundle.
 * The transient parentCategoryName is dropped by Java serialization and is null after a round
 * trip.
 */
package cn.branonex.violationqueryverycool.module.mycar.model.category;

import java.io.Serializable;
import java.util.List;

public class CarCategory implements Serializable {

    private String category_id;
    private String category_name;
    private String code;
    private String small_logo;
    private String logo;
    /**
     * Child categories; because they are CarCategory too, serializing a node also serializes every
     * descendant.
     */
    private List<CarCategory> sub;
    private String pic;
    private String group;
    private String model_id;
    /**
     * Has a getter but no setter, so it is filled only by deserialization.
     */
    private String pic2;
    /** The name of the brand or series above this one, set by the picker; not sent by the server. */
    private transient String parentCategoryName;

    public String getPic2() {
        return pic2;
    }

    /**
     * Returns null unless setParentCategoryName was called on this instance, and that includes any
     * copy produced by deserialization.
     */
    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSmall_logo(String small_logo) {
        this.small_logo = small_logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSub(List<CarCategory> sub) {
        this.sub = sub;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCode() {
        return code;
    }

    public String getSmall_logo() {
        return small_logo;
    }

    public String getLogo() {
        return logo;
    }

    public List<CarCategory> getSub() {
        return sub;
    }

    public String getPic() {
        return pic;
    }

    public String getGroup() {
        return group;
    }

    public String getModel_id() {
        return model_id;
    }
}
