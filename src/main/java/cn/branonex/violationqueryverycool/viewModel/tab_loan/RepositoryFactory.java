/*
 * Supplies the Function0 that kotlin's lazy calls to build the loan repository from the
 * Application given at construction.
 */
package cn.branonex.violationqueryverycool.viewModel.tab_loan;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Application;

import cn.branonex.violationqueryverycool.viewmodel.query.LoanPlatformRepository;

// Creates the loan repository when the lazy delegate is first read
final class RepositoryFactory extends Lambda implements Function0 {
    final Application application;

    @Override
    public final LoanPlatformRepository invoke() {
        return new LoanPlatformRepository(this.application);
    }

    RepositoryFactory(Application application) {
        // super(0) gives the Lambda an arity of zero, matching Function0's invoke with no
        // arguments.
        super(0);
        this.application = application;
    }

}
