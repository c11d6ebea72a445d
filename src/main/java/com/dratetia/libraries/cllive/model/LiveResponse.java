/*
 * Ties this response type to LiveTypeAdapter, so Gson parses it with that adapter.
 */
package com.dratetia.libraries.cllive.model;

import com.dratetia.libraries.cllive.intercept.LiveTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(LiveTypeAdapter.class)
public final class LiveResponse extends DataResponse<PageResult<Object>> {
}
