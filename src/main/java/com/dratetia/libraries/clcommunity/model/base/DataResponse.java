package com.dratetia.libraries.clcommunity.model.base;

/**
 * The name some services give ApiResponse: the envelope with its typed data.
 */
public class DataResponse<T> extends ApiResponse<T> {
}
