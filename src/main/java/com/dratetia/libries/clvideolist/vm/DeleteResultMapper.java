/*
 * Converts a delete request's Resource into a plain DeleteVideoResult, so the view model can
 * expose delete outcomes without load states; the shared INSTANCE serves as the mapping function.
 */
package com.dratetia.libries.clvideolist.vm;

import androidx.arch.core.util.Function;

import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.helper.ResourceStatus;
import com.dratetia.libries.clvideolist.model.DeleteVideoResult;

final class DeleteResultMapper<I, O> implements Function<Resource<DeleteVideoResult>, DeleteVideoResult> {
    public static final DeleteResultMapper INSTANCE = new DeleteResultMapper<>();

    @Override
    public DeleteVideoResult apply(Resource<DeleteVideoResult> it) {
        return mapDelete(it);
    }

    public final DeleteVideoResult mapDelete(Resource<DeleteVideoResult> it) {
        // Any other status, loading included, becomes a result with an empty first field, false
        // and the resource's message.
        if (it.getStatus() == ResourceStatus.LoadStatus.SUCCESS) {
            return (DeleteVideoResult) it.getData();
        }
        return new DeleteVideoResult("", false, it.getMessage());
    }
}
