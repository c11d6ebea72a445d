/*
 * One parameter entry with a name, a value, an int type and a URL. All are stored as given by
 * plain setters, with no checks.
 */
package cn.branonex.baojia.model;

public class ParamItem {

	private String Name;

	private String Value;

	private int Type;

	private String Url;

	public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

}
