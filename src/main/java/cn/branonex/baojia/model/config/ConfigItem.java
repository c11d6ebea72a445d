/*
 * Describes one configuration option with strings for id, name, code, type, hint flag, explanatory
 * text and link, plus an optional list of child items of the same type. Copies come from clone,
 * and two items compare equal by id alone.
 */
package cn.branonex.baojia.model.config;

import android.text.TextUtils;

import java.util.List;

public class ConfigItem implements Cloneable {

    /**
     * id : 1
     * name : 三元催化器
     * code : 4
     * type : 1
     * Show_hint : null
     * activity_text :  null
     * activity_url : null
     * order : 1
     * ctime : null
     * deleted : 0
     * params : null
     */
    private String id;
    private String name;
    private String code;  // 参数id
    private String type; // 2为单独的选项

    private String show_hint; // 是否显示说明
    private String activity_text; // 说明文字
    private String activity_url; // 说明
    private String order;
    private String ctime;
    private String deleted;
    /**
     * Child items of the same type, so options can nest; the sample above shows it as null.
     */
    private List<ConfigItem> params;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setShow_hint(String show_hint) {
        this.show_hint = show_hint;
    }

    public void setActivity_text(String activity_text) {
        this.activity_text = activity_text;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setParams(List<ConfigItem> params) {
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    /**
     * Reads the stored flag as a boolean: true only when the string is exactly "1"; null, "0" or
     * any other text give false.
     */
    public boolean getShow_hint() {
        return TextUtils.equals(show_hint, "1");
    }

    public String getActivity_text() {
        return activity_text;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public String getOrder() {
        return order;
    }

    public String getCtime() {
        return ctime;
    }

    public String getDeleted() {
        return deleted;
    }

    public List<ConfigItem> getParams() {
        return params;
    }

    @Override
    public ConfigItem clone() {
        ConfigItem item = null;
        try {
            item = (ConfigItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here; this catch only
            // covers the checked exception and would leave null as the result.
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConfigItem) {
            ConfigItem item = (ConfigItem) obj;
            // Items are equal when their ids match by TextUtils.equals, which includes both ids
            // being null; all other fields are ignored.
            return TextUtils.equals(getId(), item.getId());
        }
        // For any object that is not a ConfigItem, including null, this falls back to Object
        // identity, which gives false.
        return super.equals(obj);
    }
}
