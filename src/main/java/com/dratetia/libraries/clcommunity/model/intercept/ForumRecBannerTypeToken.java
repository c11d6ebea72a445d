/*
 * Gson type token for a list of BlockTopicUser, used to read the forum recommendation banner
 * array.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ForumRecBannerTypeToken extends TypeToken<List<? extends BlockTopicUser>> {
    ForumRecBannerTypeToken() {
    }
}
