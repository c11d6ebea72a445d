/*
 * Adds a "classifty" request parameter for a draft being submitted. Draft type 3 maps to "2" and
 * type 11 maps to "11". Any other type, a null draft or a null map leaves the params unchanged.
 */
package com.dratetia.libraries.clcommunity.ui.send;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.service.callback.DraftHandler;

import java.util.Map;

final class ClassifyParamsHandler implements DraftHandler {

	public static final ClassifyParamsHandler instance = new ClassifyParamsHandler();

	@Override
	public final void handle(ForumDraftModel draftModel, Map<String, String> params) {
		if (params != null && null != draftModel) {
			if (draftModel.getType() == 3) {
				params.put("classifty", "2");
			} else if (draftModel.getType() == 11) {
				params.put("classifty", "11");
			}
		}
	}

}
