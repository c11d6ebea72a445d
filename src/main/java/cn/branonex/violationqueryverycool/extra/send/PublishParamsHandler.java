/*
 * Writes two fixed key-value pairs into the parameter map of each draft it handles, through one
 * shared instance.
 */
package cn.branonex.violationqueryverycool.extra.send;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.service.callback.DraftHandler;

import java.util.Map;

final class PublishParamsHandler implements DraftHandler {
    public static final PublishParamsHandler INSTANCE = new PublishParamsHandler();

    @Override
    public final void handle(ForumDraftModel forumDraftModel, Map<String, String> map) {
        map.put("pub", "1");
        map.put("classifty", "2");
    }
}
