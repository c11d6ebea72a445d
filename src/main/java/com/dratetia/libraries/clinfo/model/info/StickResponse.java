/*
 * ApiResponse holding wrapped stick items; @JsonAdapter makes Gson parse it with
 * InfoStickTypeAdapter instead of by reflection.
 */
package com.dratetia.libraries.clinfo.model.info;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

@JsonAdapter(value = InfoStickTypeAdapter.class)
public final class StickResponse extends ApiResponse<List<? extends InfoStickWrapperModel>> {
}
