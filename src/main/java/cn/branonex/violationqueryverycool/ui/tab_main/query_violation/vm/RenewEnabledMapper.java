/*
 * Turns a submitCaptcha RepoResult into the renewEnabled flag: null without a value, true for code
 * -6 or data type "2", and false otherwise.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;

import cn.branonex.violationqueryverycool.model.violation.ViolationRemindAutoRenewPayInfo;

import com.dratetia.architecture.repo.RepoResult;

final class RenewEnabledMapper<I, O> implements Function {
    public static final RenewEnabledMapper INSTANCE = new RenewEnabledMapper(
    );

    @Override
    public Object apply(Object o) {
        return map((RepoResult) o);
    }

    public final Boolean map(
            RepoResult<ViolationRemindAutoRenewPayInfo> it
            ) {
        ViolationRemindAutoRenewPayInfo info = it.isFailure() ? null : (ViolationRemindAutoRenewPayInfo) it.getValue();
        if (info == null) {
            return null;
        }
        else if (info.getCode() == null || ((int)info.getCode()) != -6) {
            if (Intrinsics.areEqual(info.getData() != null ? info.getData().getType() : null, "2")) {
                return true;
            }
            return false;
        }
        return true;
    }
}
