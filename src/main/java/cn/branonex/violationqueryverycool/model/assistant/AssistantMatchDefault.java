package cn.branonex.violationqueryverycool.model.assistant;

/**
 * A default answer of the assistant's match list: icon, title and description.
 */
public class AssistantMatchDefault {
    private String pic;
    private String title;
    private String desc;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
