package cn.branonex.violationqueryverycool.model.dratetia;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

/**
 * A paged reply: its rows and the cursor of the next page.
 */
public abstract class BasePageModel extends BaseResponse {
    private String pos;

    public abstract List<?> getListData();

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
