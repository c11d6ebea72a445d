/*
 * Fixes the result listener's success payload type to SuccessModel.
 */
package com.branonex.libries.send.service.callback;

import com.branonex.libries.send.model.callback.SuccessModel;

public interface SuccessCallback extends ResultCallback<SuccessModel> {
}
