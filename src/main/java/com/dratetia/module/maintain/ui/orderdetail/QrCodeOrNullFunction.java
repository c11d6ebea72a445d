/*
 * Maps a RepoResult of the owner-service QR code to its model, or to null when the result failed,
 * for Transformations.map in MaintenanceOrderDetailViewModel; the stateless INSTANCE is shared by
 * every caller.
 */
package com.dratetia.module.maintain.ui.orderdetail;

import androidx.arch.core.util.Function;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.module.maintain.model.CLOSOwnerServiceQRCodeModel;

final class QrCodeOrNullFunction<I, O> implements Function {
    public final static QrCodeOrNullFunction INSTANCE = new QrCodeOrNullFunction();

    @Override
    public Object apply(Object value) {
        return this.getQrCodeOrNull((RepoResult) value);
    }

    public final CLOSOwnerServiceQRCodeModel getQrCodeOrNull(RepoResult<CLOSOwnerServiceQRCodeModel> it) {
        return it.isFailure() ? null : (CLOSOwnerServiceQRCodeModel) it.getValue();
    }
}
