/*
 * Maps a submitCaptcha RepoResult to its pay info, or to null when the request failed;
 * MsgPayViewModel uses the shared INSTANCE for violationResult.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm;

import androidx.arch.core.util.Function;

import cn.branonex.violationqueryverycool.model.violation.ViolationRemindAutoRenewPayInfo;

import com.dratetia.architecture.repo.RepoResult;

final class PayInfoExtractor<I, O> implements Function {
    public static final PayInfoExtractor INSTANCE = new PayInfoExtractor(
    );

    @Override
    public Object apply(Object o) {
        return map((RepoResult) o);
    }

    public final ViolationRemindAutoRenewPayInfo map(
            RepoResult<ViolationRemindAutoRenewPayInfo> it
            ) {
        // The one-element array only selects the value, and a successful result with a null value
        // also yields null.
        return (ViolationRemindAutoRenewPayInfo)(it.isFailure() ? new Object[]{ null } : new Object[]{ it.getValue() })[0];
    }
}
