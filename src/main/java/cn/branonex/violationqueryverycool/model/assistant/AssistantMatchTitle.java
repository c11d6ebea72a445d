package cn.branonex.violationqueryverycool.model.assistant;

/**
 * A title row of the assistant's match list.
 */
public class AssistantMatchTitle {
    private final String title;

    public AssistantMatchTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
