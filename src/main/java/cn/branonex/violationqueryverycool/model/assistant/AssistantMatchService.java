package cn.branonex.violationqueryverycool.model.assistant;

/**
 * A service offered in the assistant's match list, with its button and link.
 */
public class AssistantMatchService {
    private String pic;
    private String title;
    private String desc;
    private String button_txt;
    private String pic_link;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButton_txt() {
        return button_txt;
    }

    public String getPic_link() {
        return pic_link;
    }
}
